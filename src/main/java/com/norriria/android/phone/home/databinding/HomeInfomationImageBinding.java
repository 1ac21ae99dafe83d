/*
 * Binds an InformationImage view model to the home_infomation_image layout, a FrameLayout root
 * that wraps one SimpleDraweeView. An instance comes from inflate or bind. setImage or setVariable
 * stores the model, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then swaps
 * the flags to zero under the instance lock and passes the model's icon image to
 * ImageBindingAdapter.setImageIcon. All access to mDirtyFlags is synchronized on this, while
 * mImage is written without the lock.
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

public class HomeInfomationImageBinding extends ViewDataBinding  {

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
    private com.norriria.android.phone.mvvm.vm.InformationImage mImage;
    /**
     * -1L sets every bit, so a new instance counts as fully dirty; bit 0x1 means a new image model
     * and bit 0x2 means invalidateAll was called.
     */
    private long mDirtyFlags = -1L;

    public HomeInfomationImageBinding (@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super (bindingComponent, root, 0);
        // Index 0 of bindings is the FrameLayout root and index 1 the drawee view; there are no
        // includes or id-only views to map.
        final Object[] bindings = mapBindings (bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the tags used to locate the views; setRootTag then links the root view to this
        // binding.
        this.mboundView0.setTag (null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag (null);
        setRootTag (root);
        // Marks the binding for a first pass, so the view is bound once even if setImage is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
                // A plain assignment is enough because 0x2 alone passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Only this binding's own flags are checked, since it has no child bindings.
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
        // 19 is the image variable's id; other ids return false, and a non-null value of another
        // type throws ClassCastException.
        if (19 == variableId) {
            setImage((com.norriria.android.phone.mvvm.vm.InformationImage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable com.norriria.android.phone.mvvm.vm.InformationImage Image) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        this.mImage = Image;
        synchronized(this) {
            // ORing keeps an earlier 0x2 bit if one is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 19, the same id that setVariable maps to setImage.
        notifyPropertyChanged(19);
        // Only schedules executeBindings; the view changes when that pass runs.
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.InformationImage getImage() {
        return mImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (super receives 0), so a change inside an InformationImage is not
        // picked up until setImage is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset in one locked step, so bits set by a concurrent setter
            // fall into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.phone.mvvm.vm.Image imageIcon = null;
        com.norriria.android.phone.mvvm.vm.InformationImage image = mImage;

        // For example, setImage on a clean binding leaves the flags at 0x1, and 0x1 & 0x3 = 0x1,
        // so the icon is rebound.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves imageIcon null, and setImageIcon is still called with that
                // null.
                if (image != null) {
                    // read image.icon
                    imageIcon = image.getIcon();
                }

                    com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView1, imageIcon);
                }
            }

    @NonNull
    public static HomeInfomationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeInfomationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes DataBindingUtil maps R.layout.home_infomation_image to this class.
        return (HomeInfomationImageBinding) DataBindingUtil.inflate(inflater, R.layout.home_infomation_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeInfomationImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeInfomationImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated detached, with no parent, and its root is bound directly.
        return bind(inflater.inflate(R.layout.home_infomation_image, null, false), bindingComponent);
    }
    @NonNull
    public static HomeInfomationImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeInfomationImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views whose tag differs from the layout's root tag, or have none, are rejected with
        // RuntimeException.
        if (!"layout/home_infomation_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeInfomationImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
    flag mapping end*/
}
