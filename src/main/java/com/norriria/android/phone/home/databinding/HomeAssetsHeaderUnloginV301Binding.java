/*
 * Binds an AssetsUnloginHeaderV301 to a layout whose LinearLayout root includes the v301 front and
 * v301 button layouts, and forwards the header to both included bindings. setHeader sets a dirty
 * bit and requests a rebind; executeBindings passes the header down to both children when the bits
 * are set and then runs both children's own passes. invalidateAll and hasPendingBindings also
 * reach both children, so the parent reports and clears work for the whole tree.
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

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeaderV301;

public class HomeAssetsHeaderUnloginV301Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Guarded by synchronized(this): value 1 after setHeader, value 2 after invalidateAll, both
     * tested with the mask 3.
     */
    private long mDirtyFlags;
    @Nullable
    private AssetsUnloginHeaderV301 mHeader;
    @Nullable
    private final HomeAssetsHeaderUnloginFrontV301Binding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final HomeAssetsHeaderUnloginButtonV301Binding mboundView02;

    static {
        // Slot 0 holds the root LinearLayout, which includes the front layout into slot 1 and the
        // button layout into slot 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"home_assets_header_unlogin_front_v301", "home_assets_header_unlogin_button_v301"}, new int[]{1, 2}, new int[]{R.layout.home_assets_header_unlogin_front_v301, R.layout.home_assets_header_unlogin_button_v301});
        sViewsWithIds = null;
    }

    public HomeAssetsHeaderUnloginV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root and the two included bindings.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1;
        this.mboundView0 = (HomeAssetsHeaderUnloginFrontV301Binding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (HomeAssetsHeaderUnloginButtonV301Binding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        // Must run after both child fields are assigned, since invalidateAll calls into both of
        // them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Children are invalidated too, so their next pass rewrites all their views.
        this.mboundView0.invalidateAll();
        this.mboundView02.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending = false;
        synchronized (this) {
            // Own bits are checked first; children are asked only when this binding has nothing
            // pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Included bindings are queried outside the lock.
        if (this.mboundView0.hasPendingBindings() || this.mboundView02.hasPendingBindings()) {
            pending = true;
        }
        return pending;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setHeader((AssetsUnloginHeaderV301) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable AssetsUnloginHeaderV301 Header) {
        this.mHeader = Header;
        synchronized (this) {
            // ORs in the header bit so a pending invalidate (2) is kept, giving 3.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeaderV301 getHeader() {
        return this.mHeader;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeaderV301 header = this.mHeader;
        // The header, even null, is passed to both children only when bit 1 or 2 is set; the
        // children then mark themselves dirty.
        if ((dirtyFlags & 3) != 0) {
            this.mboundView0.setHeader(header);
            this.mboundView02.setHeader(header);
        }
        // Runs on every pass, so a child with its own pending bits is flushed even when this
        // binding's bits were 0.
        executeBindingsOn(this.mboundView0);
        executeBindingsOn(this.mboundView02);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id comes from com.norriria.android.phone.R, not this module's R. The tag
        // checked in bind() must match that layout.
        return (HomeAssetsHeaderUnloginV301Binding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.home_assets_header_unlogin_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the app-level layout without a parent; bind then checks the root tag.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_assets_header_unlogin_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag; any other tag throws with that tag in
        // the message.
        if ("layout/home_assets_header_unlogin_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
