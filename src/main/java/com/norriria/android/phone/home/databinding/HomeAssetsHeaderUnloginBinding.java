/*
 * Binds one AssetsUnloginHeader into a root LinearLayout that includes two child layouts, a front
 * part and a button part, and passes that header to both child bindings. The static include table
 * tells mapBindings that slot 0 is the root and slots 1 and 2 hold the child bindings. Callers get
 * an instance through inflate or bind and then call setHeader. The framework later runs
 * executeBindings, which hands the header to each child and makes the children bind at once.
 * Invalidation and pending checks are also passed down, so the three bindings stay in step.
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
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;

public class HomeAssetsHeaderUnloginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots in total: the root plus two included layouts. The include is declared on
        // slot 0, and the children land in slots 1 and 2 in the order of the two arrays.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"home_assets_header_unlogin_front", "home_assets_header_unlogin_button"}, new int[]{1, 2}, new int[]{R.layout.home_assets_header_unlogin_front, R.layout.home_assets_header_unlogin_button});
        sViewsWithIds = null;
    }

    /**
     * Value 1 marks a new header and value 2 a full invalidation. Starting at -1 sets every bit,
     * so nothing counts as clean before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private AssetsUnloginHeader mHeader;
    @Nullable
    private final HomeAssetsHeaderUnloginFrontBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final HomeAssetsHeaderUnloginButtonBinding mboundView02;

    public HomeAssetsHeaderUnloginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 3 must match the include table, or the casts below would read the wrong
        // slots.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (HomeAssetsHeaderUnloginFrontBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (HomeAssetsHeaderUnloginButtonBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        // Forces a first pass so the children are bound even if setHeader is never called.
        // invalidateAll touches both children, so both child fields must already be assigned at
        // this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending header bit becomes 2. Either value still
            // passes the mask of 3 in executeBindings.
            this.mDirtyFlags = 2;
        }
        this.mboundView0.invalidateAll();
        this.mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding counts as pending while its own flags or either child still has work.
            // Its own flags are checked first, under the lock.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        } else if (this.mboundView02.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 17 is handled. Any other id returns false and leaves the header
        // unchanged.
        if (17 != variableId) {
            return false;
        }
        setHeader((AssetsUnloginHeader) variable);
        return true;
    }

    public void setHeader(@Nullable AssetsUnloginHeader header) {
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        // This schedules a pass rather than running one now, so several setHeader calls before the
        // pass share a single update.
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeader getHeader() {
        return this.mHeader;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under one lock means a setHeader that races with this pass sets
            // bit 1 again and causes another pass. Example: after construction the flags are 2, a
            // setHeader makes them 3, and this pass sees 3 and leaves 0.
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeader assetsUnloginHeader = this.mHeader;
        // The mask of 3 covers both the header bit and the invalidation bit, so the children get
        // the header in either case, null included.
        if ((dirtyFlags & 3) != 0) {
            this.mboundView0.setHeader(assetsUnloginHeader);
            this.mboundView02.setHeader(assetsUnloginHeader);
        }
        // Runs each child's pending pass right away, so child views update together with this one.
        executeBindingsOn(this.mboundView0);
        executeBindingsOn(this.mboundView02);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderUnloginBinding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.home_assets_header_unlogin, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below applies here
        // too.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_assets_header_unlogin, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout marker is accepted. Any other tag, null
        // included, ends in a RuntimeException that quotes the tag.
        if ("layout/home_assets_header_unlogin_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
