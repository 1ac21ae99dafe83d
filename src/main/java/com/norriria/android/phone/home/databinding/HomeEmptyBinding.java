/*
 * Binds an Empty view model to a single plain View that forms the whole layout, setting its height
 * and its background colour from the model. setEmpty and invalidateAll set bits in mDirtyFlags
 * under the instance lock and request a rebind, and executeBindings clears those bits and applies
 * both values through ViewAdapter.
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

import com.norriria.android.phone.mvvm.vm.Empty;

public class HomeEmptyBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Layout root and the only view bound, index 0 of a one-slot bindings array.
     */
    @NonNull
    private final View mboundView0;
    // variables
    @Nullable
    private Empty mEmpty;

    // runtime
    private long mDirtyFlags = -1;

    public HomeEmptyBinding(@NonNull final DataBindingComponent bindingComponent,
                          @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so with no model the view gets height 0 and a null colour.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with the full-invalidation bit 0x2, which lies within
                // the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the id of the empty variable; other ids return false.
        if (14 == variableId) {
            setEmpty((Empty) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmpty(@Nullable Empty Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            // OR keeps the bits of any invalidation that is still pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Nullable
    public Empty getEmpty() {
        return mEmpty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setEmpty during this pass
        // is picked up on the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when no model is set: height 0 and a null colour string.
        int emptyHeight = 0;
        java.lang.String emptyBgColor = null;
        com.norriria.android.phone.mvvm.vm.Empty empty = mEmpty;

        // Either bit in 0x3 causes both properties to be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (empty != null) {
                    // read empty.height
                    emptyHeight = empty.getHeight();
                    // read empty.bgColor
                    emptyBgColor = empty.getBgColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a model whose getHeight() is 24 passes 24 to setLayoutHeight; if the model
            // is null, 0 is passed.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutHeight(this.mboundView0, emptyHeight);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, emptyBgColor);
        }
    }
    public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((HomeEmptyBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.phone.R.layout.home_empty, root, attachToRoot, bindingComponent));
    }
    public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_empty, null, false), bindingComponent);
    }
    public static HomeEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws with the tag in the
        // message.
        if (!"layout/home_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeEmptyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): empty
        flag 1 (0x2L): null
    flag mapping end*/
}
