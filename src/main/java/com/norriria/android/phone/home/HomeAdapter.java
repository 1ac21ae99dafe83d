/*
 * Shows a list of view models in a RecyclerView, each inside a generic container that holds the
 * binding layout for that model's class. Every position is its own view type and holders are
 * marked non-recyclable, so each row keeps the holder built for it. Binding serializes the model
 * to JSON and skips all work when the result equals the JSON last bound to that holder; otherwise
 * it reports an SPM exposure found by reflection, binds data, registers some model types with
 * ViewCallerObserver and calls the model's onBindData.
 */
package com.norriria.android.phone.home;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.homeV320.finance.base.ViewCallerObserver;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.ReflectUtil;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320;
import com.norriria.android.phone.mvvm.vm.FinancingDepositV320;
import com.norriria.android.phone.mvvm.vm.Spm;

import java.lang.reflect.Method;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private static final Logger LOG = LoggerFactory.getInstance("HomeAdapter");
    private List<ViewModel> mViewModels = null;

    public HomeAdapter(List<ViewModel> viewModels) {
        this.mViewModels = viewModels;
    }

    /**
     * Keeps the caller's list itself, not a snapshot, and redraws every row.
     */
    public void setData(List<ViewModel> viewModels) {
        this.mViewModels = viewModels;
        notifyDataSetChanged();
    }

    public List<ViewModel> getViewModels() {
        return this.mViewModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        LOG.d("onCreateViewHolder:" + viewType);
        Context context = parent.getContext();
        final MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout
            .home_recycler_item, parent, false));
        // viewType equals the position, so get(viewType) picks the model of the row being created;
        // its class selects the inner layout, which is attached into the container.
        viewHolder.viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context),
            mViewModels.get(viewType).getClass(), (ViewGroup) viewHolder.itemView, true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LOG.d("onBindViewHolder:" + position);
        holder.setIsRecyclable(false);
        ViewModel viewModel = mViewModels.get(position);

        // Equal JSON means the model is unchanged since this holder last bound it, so exposure,
        // binding, registration and onBindData are all skipped; a holder never bound has data null
        // and always proceeds.
        String v320String = JSON.toJSONString(viewModel);
        if (TextUtils.equals(v320String, holder.data)) {
            return;
        }

        try {
            // A model with none of the three public SPM getters has no method to invoke. Exposure is skipped,
            // but binding still runs.
            Method method = ReflectUtil.getPublicMethod(viewModel.getClass(), "getActionSPM",
                    "getTitleActionSPM", "getFooterActionSPM");

            if (method != null) {
                Object object = method.invoke(viewModel);
                if (object != null) {
                    if (object instanceof Action) {
                        Spm spm = ((Action)object).getSpm();
                        if (spm != null && !TextUtils.isEmpty(spm.getSpmId())) {
                            String spmID = spm.getSpmId();
                            // The regex drops a segment made of .d and 3 to 5 digits when a dot or
                            // the end follows, e.g. x.c1.d123 becomes x.c1, while .d12 and
                            // .d123456 stay.
                            SpmTracker.expose(holder.itemView, spmID.replaceAll("\\.d\\d{3,5}(?=\\.|$)", ""), spm
                                .getSpmBizCode(), ViewAdapter.getSpmMap(spm.getSpmParams()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection and tracking failures are printed and binding continues.
            e.printStackTrace();
        }
        // Recorded before binding so that the next bind of an unchanged model returns early.
        holder.data = v320String;
        ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, viewModel);

        // Only DhbWidgetViewV320 is marked closeable before registration; FinancingDepositV320 is
        // registered as is.
        if (viewModel instanceof DhbWidgetViewV320) {
            ((DhbWidgetViewV320) viewModel).setNeedCloseAble(true);
            ViewCallerObserver.INSTANCE.registerMainTab((DhbWidgetViewV320) viewModel);
        } else if (viewModel instanceof FinancingDepositV320) {
            ViewCallerObserver.INSTANCE.registerMainTab((FinancingDepositV320) viewModel);
        }

        viewModel.onBindData(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mViewModels != null ? mViewModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One type per position keeps RecyclerView from handing a holder inflated for one model
        // class to a row of another class.
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * JSON of the model last bound to this holder; null until the first bind.
         */
        String data;

        /**
         * 内部view的viewDataBinding
         */
        ViewDataBinding viewDataBinding;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
