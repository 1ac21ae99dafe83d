/*
 * Binds an Icon view model to the home_icon layout, a FrameLayout root holding one
 * SimpleDraweeView. Callers get an instance through inflate or bind, then pass the Icon with
 * setIcon or setVariable. Each setter sets a bit in mDirtyFlags and schedules a rebind.
 * executeBindings later takes and clears those bits under the instance lock and pushes the icon's
 * image and actionSPM values into two binding adapters on the drawee view. Every read or write of
 * mDirtyFlags is synchronized on this, but mIcon is assigned outside the lock.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;
import com.nortenix.dex2jar3;

public class HomeIconBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.Icon mIcon;
    /**
     * Starts at -1L with every bit set, so hasPendingBindings reports true from the start; bit 0x1
     * marks a new icon and bit 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public HomeIconBinding (@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super (bindingComponent, root, 0);
        // Collects the layout's two views into bindings, the root at index 0 and the drawee view
        // at index 1; no included layouts or id-only views are mapped.
        final Object[] bindings = mapBindings (bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags the binding library used to find these views; setRootTag then attaches
        // this binding to the root view.
        this.mboundView0.setTag (null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag (null);
        setRootTag (root);
        // Schedules the first binding pass, so the views are bound even before any icon is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
                // Assigns instead of ORing, because the full-rebind bit already covers any pending
                // icon bit under the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // There are no included bindings, so only this instance's own flags count as pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean variableSet = true;
        // 18 is the icon variable's id; other ids return false, and a wrong non-null type throws
        // ClassCastException.
        if (18 == variableId) {
            setIcon((com.norriria.android.phone.mvvm.vm.Icon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIcon(@Nullable com.norriria.android.phone.mvvm.vm.Icon Icon) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        this.mIcon = Icon;
        synchronized(this) {
            // ORs the bit in, so a pending full-invalidation bit 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding under id 18, the same id setVariable
        // accepts.
        notifyPropertyChanged(18);
        // Queues executeBindings instead of running it now.
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.Icon getIcon() {
        return mIcon;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to super, so changes inside an Icon never
        // trigger a rebind; call setIcon again to refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during this pass sets
            // new bits and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.phone.mvvm.vm.Image iconImage = null;
        com.norriria.android.phone.mvvm.vm.Action iconActionSPM = null;
        com.norriria.android.phone.mvvm.vm.Icon icon = mIcon;

        // Either bit triggers the update; for example, after construction the flags are 0x2, and
        // 0x2 & 0x3 = 0x2, which is nonzero, so the views are bound.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null icon, both locals stay null and the adapters are still called with
                // null.
                if (icon != null) {
                    // read icon.image
                    iconImage = icon.getImage();
                    // read icon.actionSPM
                    iconActionSPM = icon.getActionSPM();
                }

                    // Both adapters act on the drawee view; the FrameLayout root only holds it.
                    com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView1, iconImage);
                    com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView1, iconActionSPM);
                }
            }

    @NonNull
    public static HomeIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this class for R.layout.home_icon.
        return (HomeIconBinding) DataBindingUtil.inflate(inflater, R.layout.home_icon, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.home_icon, null, false), bindingComponent);
    }
    @NonNull
    public static HomeIconBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeIconBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from home_icon carries this tag; any other tag, including null,
        // throws RuntimeException.
        if (!"layout/home_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeIconBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): icon
        flag 1 (0x2L): null
    flag mapping end*/
}
