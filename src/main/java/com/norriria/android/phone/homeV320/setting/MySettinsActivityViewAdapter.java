/*
 * Adapter for the settings list: each row is a generic container layout, and the module layout for
 * its view model's class is inflated into it. On bind, the adapter serializes the view model to
 * JSON and skips rows whose holder already shows the same JSON. Otherwise it reports the row's SPM
 * action for exposure, binds the data and lets the view model fill its views. After each bind it
 * wires the activity's return_icon to finish the activity, through a SoftReference that may be
 * cleared.
 */
package com.norriria.android.phone.homeV320.setting;

import android.app.Activity;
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

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.List;

public class MySettinsActivityViewAdapter extends BaseTabFragmentViewAdapter<SettingViewHolder> {

    public SoftReference<Activity> mActivityRef = null;

    public MySettinsActivityViewAdapter(List<ViewModel> viewModels, Activity activity) {
        super(viewModels);
        mActivityRef = new SoftReference<>(activity);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LOG.d("onCreateViewHolder:" + viewType);
        Context context = parent.getContext();
        final SettingViewHolder holder =
                new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.finance_recycler_item, parent, false));
        // viewType is used as an index into mViewModels, so every view type must be a valid
        // position; the module view is attached to the container itemView.
        holder.viewDataBinding = ModuleInflater.from(context).inflate(
                LayoutInflater.from(context), mViewModels.get(viewType).getClass(), (ViewGroup) holder.itemView,
                true);
        return holder;
    }


    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        LOG.d("onBindViewHolder:" + position);
        holder.setIsRecyclable(true);
        ViewModel viewModel = mViewModels.get(position);

        String data = JSON.toJSONString(viewModel);
        // Identical JSON means this holder already shows the same content, so binding and exposure
        // are both skipped.
        if (TextUtils.equals(data, holder.data)) {
            return;
        }
        try {
            // Finds one of the listed getters by name; a view model with none of them throws, and
            // the catch skips only exposure, not binding.
            Method method = ReflectUtil.getPublicMethod(viewModel.getClass(), "getActionSPM",
                    "getTitleActionSPM", "getFooterActionSPM");
            Object spmAction = method.invoke(viewModel);
            if (spmAction instanceof Action && spmAction instanceof Action) {
                exporse(holder.itemView, (Action) spmAction);
            }
        } catch (Exception e) {
            //未添加注解或未定义
        }
        holder.data = data;
        ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, viewModel);
        viewModel.onBindData(holder.itemView);
        onViewRended();
    }

    @Override
    protected void onViewRended() {
        if (mActivityRef != null) {
            if (mActivityRef.get() == null) {
                return;
            }
            // return_icon is looked up in the activity, not the row; the listener that finishes
            // the activity is set now and again 1000 ms later on the view's queue.
            final View view = mActivityRef.get().findViewById(R.id.return_icon);
            if (view != null) {
                setOnClicked(view);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOnClicked(view);
                    }
                }, 1000);
            }

        }
    }

    private void setOnClicked(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityRef != null) {
                    if (mActivityRef.get() == null) {
                        return;
                    }
                    mActivityRef.get().finish();
                }

            }
        });
    }
}
