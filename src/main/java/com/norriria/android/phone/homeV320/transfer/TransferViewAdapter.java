/*
 * A RecyclerView adapter for the transfer tab that gives each view model a generic item container
 * and fills it through ModuleInflater's data binding. The view type is used as an index into
 * mViewModels, so creation looks up the model class at that index. On binding, the model's JSON
 * form is compared with the last JSON bound to the holder, and binding, exposure tracking and
 * render notification are skipped when nothing has changed.
 */
package com.norriria.android.phone.homeV320.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class TransferViewAdapter extends BaseTabFragmentViewAdapter<TransferViewHolder> {

    public TransferViewAdapter(List<ViewModel> viewModels) {
        super(viewModels);
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LOG.d("onCreateViewHolder:" + viewType);
        Context ctx = parent.getContext();
        View rootView = LayoutInflater.from(ctx).inflate(R.layout.finance_recycler_item, parent, false);
        TransferViewHolder holder = new TransferViewHolder(rootView);
        // The module layout for the model's class is inflated straight into the holder's item
        // view, and the binding is kept on the holder for later bindingData calls.
        holder.viewDataBinding = ModuleInflater.from(ctx).inflate(
                LayoutInflater.from(ctx), mViewModels.get(viewType).getClass(), (ViewGroup) holder.itemView, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(TransferViewHolder holder, int position) {
        LOG.d("onBindViewHolder:" + position);
        holder.setIsRecyclable(true);

        ViewModel vm = mViewModels.get(position);
        // The serialized model acts as a change key, so a holder rebound with an equal model does
        // no work.
        String value = JSON.toJSONString(vm);
        if (TextUtils.equals(value, holder.data)) {
            return;
        }
        try {
            // Looks up a public method under any of these three names, calls it, and uses the
            // result for exposure tracking only when it is an Action. Any exception leaves binding
            // to continue.
            Method method = ReflectUtil.getPublicMethod(vm.getClass(), "getActionSPM",
                    "getTitleActionSPM", "getFooterActionSPM");
            Object action = method.invoke(vm);
            if (action instanceof Action) {
                if (action instanceof Action) {
                    exporse(holder.itemView, (Action) action);
                }
            }
        } catch (Exception e) {
        }

        // The key is stored before binding, so the next bind with the same content returns early.
        holder.data = value;
        ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, vm);
        vm.onBindData(holder.itemView);
        onViewRended();
    }
}
