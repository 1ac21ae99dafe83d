package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;

/**
 * Binding of home_section_setting_header_v320. The layout declares no variable: SettingHeader fills
 * its views by id in onBindData, so this binding only maps the root.
 */
public class HomeSectionSettingHeaderV320Binding extends android.databinding.ViewDataBinding {

    @NonNull
    private final android.view.View mboundView0;

    public HomeSectionSettingHeaderV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeSectionSettingHeaderV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionSettingHeaderV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeSectionSettingHeaderV320Binding>inflate(inflater, R.layout.home_section_setting_header_v320, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeSectionSettingHeaderV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionSettingHeaderV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/home_section_setting_header_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeSectionSettingHeaderV320Binding(bindingComponent, view);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
