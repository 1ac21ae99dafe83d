/*
 * Binds the home_assets_line layout to a Line view model so that its single bound root view takes
 * its background color from the line's bgColor. The constructor maps the view, clears its lookup
 * tag and calls invalidateAll. setLine stores the model and raises dirty bit 0x1, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the instance lock
 * and reapplies the color when either bit in 0x3 is set. Every inflate overload reaches the
 * constructor, directly or through bind, which rejects a view lacking the expected root tag.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;

public class HomeAssetsLineBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.Line mLine;

    public HomeAssetsLineBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the one tagged view of this layout into a one-slot array; with both static
        // tables null there are no included layouts and no views found by id alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.view.View) bindings[0];
        // The tag only marked the view for mapBindings, so it is cleared once the reference is
        // held.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits; 0x2 lies inside the 0x3
                // mask, so the next executeBindings reapplies the background even when no Line has
                // been set yet.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 23, the same one setLine passes to notifyPropertyChanged, is accepted; any other
        // id returns false so the caller can tell this binding has no such variable.
        if (23 == variableId) {
            setLine((com.norriria.android.phone.mvvm.vm.Line) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLine(@Nullable com.norriria.android.phone.mvvm.vm.Line Line) {
        // The field is written outside the lock; executeBindings copies it into a local once, so
        // one pass uses a single Line.
        this.mLine = Line;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.Line getLine() {
        return mLine;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so no field event can mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are read and zeroed together under the lock, so a setLine arriving during this
            // pass leaves 0x1 set for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // line
        com.norriria.android.phone.mvvm.vm.Line Line = mLine;
        // line.bgColor
        java.lang.String lineBgColor = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no Line, lineBgColor stays null and that null is what the background
                // adapter receives.
                if (Line != null) {
                    lineBgColor = Line.getBgColor();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, lineBgColor);
        }
    }

    @NonNull
    public static HomeAssetsLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeAssetsLineBinding>inflate(inflater, R.layout.home_assets_line, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_assets_line, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding a view whose tag is not this layout's root tag fails at once, and the message
        // carries the tag the view actually had.
        if (!"layout/home_assets_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAssetsLineBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): line
        flag 1 (0x2L): null
    flag mapping end*/
}
