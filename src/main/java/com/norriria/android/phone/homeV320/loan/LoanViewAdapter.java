/*
 * RecyclerView adapter for the loan tab. Each item's view model class decides which module layout
 * is inflated into a shared item container. Binding serialises the model to JSON so that an
 * unchanged model skips rebinding. Otherwise it reports the model's action, binds the data and
 * calls onViewRended.
 */
package com.norriria.android.phone.homeV320.loan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.BaseTabFragmentViewAdapter;
import com.norriria.android.phone.homeV320.finance.base.Closeable;
import com.norriria.android.phone.homeV320.finance.base.ViewCallerObserver;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.ReflectUtil;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.YulibaoViewModuleV320;

import java.lang.reflect.Method;
import java.util.List;

public class LoanViewAdapter extends BaseTabFragmentViewAdapter<LoanViewHolder> {


    public LoanViewAdapter(List<ViewModel> viewModels) {
        super(viewModels);
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LOG.d("onCreateViewHolder:" + viewType);
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.finance_recycler_item, parent, false);
        LoanViewHolder loanViewHolder = new LoanViewHolder(view);
        // viewType is used as an index into mViewModels, so it must be a valid position; the model
        // class there picks the layout that ModuleInflater attaches inside the item view.
        loanViewHolder.viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context), mViewModels.get(viewType).getClass(), (ViewGroup) loanViewHolder.itemView, true);
        return loanViewHolder;
    }

    @Override
    public void onBindViewHolder(LoanViewHolder holder, int position) {
        LOG.d("onBindViewHolder:" + position);
        holder.setIsRecyclable(true);
        ViewModel viewModel = mViewModels.get(position);
        String data = JSON.toJSONString(viewModel);
        // holder.data keeps the JSON last bound to this holder; binding an identical model again
        // returns here and leaves the view untouched.
        if (TextUtils.equals(data, holder.data)) {
            return;
        }
        try {
            Object action = null;
            // Looks up a public action getter under the listed names; any failure in lookup or
            // invocation is caught, and binding goes on without calling exporse.
            Method objectMethod = ReflectUtil.getPublicMethod(viewModel.getClass(), "getActionSPM",
                    "getTitleActionSPM", "getFooterActionSPM");
            action = objectMethod.invoke(viewModel);

            if (action != null && action instanceof Action) {
                exporse(holder.itemView, (Action) action);
            }
        } catch (Exception e) {
        }
        holder.data = data;
        ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, viewModel);
        viewModel.onBindData(holder.itemView);
        if (viewModel instanceof YulibaoViewModuleV320) {
            // The cast needs YulibaoViewModuleV320 to implement Closeable, or this throws
            // ClassCastException.
            ViewCallerObserver.INSTANCE.registerMainTab((Closeable) viewModel);
        }
        onViewRended();
    }
}
