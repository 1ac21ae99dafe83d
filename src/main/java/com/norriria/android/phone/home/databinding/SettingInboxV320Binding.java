/*
 * Binds the setting_inbox_v320 layout. It maps the root LinearLayout and the icon, title and
 * subTitle views into public fields, and accepts a SettingInboxV320 as the section header under
 * variable id 32. Each static inflate and bind route ends in the constructor, which calls
 * mapBindings, links the root to this binding and calls invalidateAll. mDirtyFlags is guarded by
 * synchronizing on this: invalidateAll sets it and requests a rebind, hasPendingBindings tests it,
 * and executeBindings clears it. No view is written from the header, so a rebind only resets the
 * flags.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.SettingInboxV320;
import com.nortenix.dex2jar3;

public class SettingInboxV320Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives the id-only views their slots in the mapBindings array: icon 1, title 2, subTitle 3.
     * Slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView icon;
    /**
     * All bits are set until the constructor's invalidateAll stores 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private SettingInboxV320 mSectionHeader;
    @NonNull
    public final LinearLayout settingInboxRoot;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subTitle, 3);
    }

    public SettingInboxV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots in all, so the casts below rely on the numbering in sViewsWithIds. Adding a
        // view with an id means raising this count as well.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.settingInboxRoot = (LinearLayout) bindings[0];
        // The root's marker tag is cleared after mapping. setRootTag then stores this binding on
        // the root.
        this.settingInboxRoot.setTag(null);
        this.subTitle = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // Stores the full-invalidation bit. requestRebind schedules executeBindings, which
            // will clear it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // Reports true from construction until executeBindings first runs, and again after
            // every invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        boolean variableSet = true;
        // Accepts only id 32, the section header. Other ids return false without side effects. A
        // non-null object of another type throws ClassCastException.
        if (32 == variableId) {
            setSectionHeader((SettingInboxV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Just stores the header. It sets no dirty bit and requests no rebind, and executeBindings
     * never reads it.
     */
    public void setSectionHeader(@Nullable SettingInboxV320 SectionHeader) {
        this.mSectionHeader = SectionHeader;
    }

    @Nullable
    public SettingInboxV320 getSectionHeader() {
        return this.mSectionHeader;
    }

    protected void executeBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // The flags are read and zeroed under the lock shared with invalidateAll, and the read
            // value is then discarded.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SettingInboxV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingInboxV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates setting_inbox_v320 into root, attaching it only when
        // attachToRoot is true, and returns the binding cast to this class.
        return (SettingInboxV320Binding) DataBindingUtil.inflate(inflater, R.layout.setting_inbox_v320, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingInboxV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingInboxV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then passes the view to bind for validation.
        return bind(inflater.inflate(R.layout.setting_inbox_v320, null, false), bindingComponent);
    }

    @NonNull
    public static SettingInboxV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingInboxV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root tag passes. Any other view throws a RuntimeException naming the
        // tag it carried.
        if ("layout/setting_inbox_v320_0".equals(view.getTag())) {
            return new SettingInboxV320Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, because the constructor passes 0 to super, so this
        // always reports no change.
        return false;
    }
}
