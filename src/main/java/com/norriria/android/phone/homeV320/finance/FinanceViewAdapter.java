/*
 * RecyclerView adapter that gives each position its own view type and builds each row from a
 * generic container plus a data-binding layout chosen by the view model's class. On bind it
 * compares the model's JSON with what the holder last showed and skips unchanged rows. Otherwise
 * it logs exposure for the model's SPM action, binds the data and lets the model adjust the view.
 */
package com.norriria.android.phone.homeV320.finance;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.BaseTabFragmentViewAdapter;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.ReflectUtil;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;

import java.lang.reflect.Method;
import java.util.List;

public class FinanceViewAdapter extends BaseTabFragmentViewAdapter<FinanceViewHolder> {

    public FinanceViewAdapter(List<ViewModel> viewModels) {
        super(viewModels);
    }

    @Override
    public FinanceViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LOG.d("onCreateViewHolder:" + position);
        Context context = parent.getContext();

        FinanceViewHolder holder = new FinanceViewHolder(LayoutInflater.from(context).
                inflate(R.layout.finance_recycler_item, parent, false));

        //根据不同的viewModel动态绑定不同的视图
        ViewDataBinding viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context),
                mViewModels.get(position).getClass(), (ViewGroup) holder.itemView, true);

        holder.viewDataBinding = viewDataBinding;
        return holder;
    }

    @Override
    public void onBindViewHolder(FinanceViewHolder holder, int position) {
        LOG.d("onBindViewHolder:" + position);
        holder.setIsRecyclable(true);
        ViewModel viewModel = mViewModels.get(position);
        // The JSON snapshot stands for the row's content; if the holder already shows identical
        // JSON, exposure, binding and onViewRended are all skipped.
        String dataJsonString = JSON.toJSONString(viewModel);
        if (TextUtils.equals(dataJsonString, holder.data)) {
            return;
        }
        try {
            // Uses whichever of these getter names the model class exposes; any failure in lookup
            // or invocation falls into the empty catch, so exposure is skipped but binding still
            // runs.
            Method action = ReflectUtil.getPublicMethod(viewModel.getClass(), "getActionSPM",
                    "getTitleActionSPM", "getFooterActionSPM");
            Object spm = action.invoke(viewModel);
            if (spm instanceof Action) {
                exporse(holder.itemView, (Action) spm);
            }
        } catch (Exception e) {
        }
        // The snapshot is recorded before binding, so the next bind with the same content returns
        // early.
        holder.data = dataJsonString;
        //绑定数据
        ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, viewModel);

        //针对某些特殊ViewModel
        viewModel.onBindData(holder.itemView);

        onViewRended();
    }
}
