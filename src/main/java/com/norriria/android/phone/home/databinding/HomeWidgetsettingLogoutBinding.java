/*
 * Binds the home_widgetsetting_logout layout, whose only mapped view is the root LinearLayout
 * exposed as settingItemLogout. It accepts a LogoutItemV320 under variable id 33. Every static
 * inflate and bind route ends in the constructor, which maps that view, links the root to this
 * binding and calls invalidateAll. mDirtyFlags is guarded by synchronizing on this. invalidateAll
 * sets it, hasPendingBindings tests it and executeBindings clears it, while writing nothing to the
 * view.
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
import android.widget.LinearLayout;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.LogoutItemV320;
import com.nortenix.dex2jar3;

public class HomeWidgetsettingLogoutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set until the constructor's invalidateAll stores 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private LogoutItemV320 mSingle;
    @NonNull
    public final LinearLayout settingItemLogout;

    /**
     * The constructor passes 0 to super, so no observable field is registered and no change is
     * ever reported.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // No view besides the root needs an id slot, so mapBindings gets null and fills only slot
        // 0.
        sViewsWithIds = null;
    }

    public HomeWidgetsettingLogoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot count 1: only the root, at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.settingItemLogout = (LinearLayout) bindings[0];
        // The root's marker tag is cleared once it has been mapped. setRootTag then stores this
        // binding on the root.
        this.settingItemLogout.setTag(null);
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
            // Bit 2 means rebind everything. requestRebind then schedules executeBindings.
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
            // Reports true from construction until the first executeBindings, and again after each
            // invalidateAll.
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
        // Id 33 is the only variable accepted. Other ids return false so a caller can tell the
        // value was refused. A non-null object that is not a LogoutItemV320 fails the cast.
        if (33 == variableId) {
            setSingle((LogoutItemV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference without setting a dirty bit or requesting a rebind. Nothing in
     * executeBindings reads it.
     */
    public void setSingle(@Nullable LogoutItemV320 Single) {
        this.mSingle = Single;
    }

    @Nullable
    public LogoutItemV320 getSingle() {
        return this.mSingle;
    }

    protected void executeBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // The snapshot is taken and the flags are zeroed inside the lock, and the snapshot is
            // then dropped.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates home_widgetsetting_logout into root, attaching it only if
        // attachToRoot is true, and the result is cast to this class.
        return (HomeWidgetsettingLogoutBinding) DataBindingUtil.inflate(inflater, R.layout.home_widgetsetting_logout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates the view through bind.
        return bind(inflater.inflate(R.layout.home_widgetsetting_logout, null, false), bindingComponent);
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLogoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag. Any other view throws a RuntimeException
        // that shows the tag it had.
        if ("layout/home_widgetsetting_logout_0".equals(view.getTag())) {
            return new HomeWidgetsettingLogoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
