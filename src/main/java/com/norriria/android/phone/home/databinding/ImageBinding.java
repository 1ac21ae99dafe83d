/*
 * Binds the image layout, a FrameLayout holding a SimpleDraweeView, to an Image value under
 * variable id 19. setImage stores the value, sets dirty bit 1, notifies property 19 and requests a
 * rebind. invalidateAll sets bit 2 instead. executeBindings takes and clears mDirtyFlags under the
 * lock on this. If either bit was set, it hands the drawee view and the current Image to
 * ImageBindingAdapter.setImageIcon. Every static inflate and bind route reaches the constructor,
 * which maps both views and calls invalidateAll, so the first pass always calls the adapter.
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
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.nortenix.dex2jar3;

public class ImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because neither view is found by id. Both are found by the markers that the constructor
     * clears after mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 records a new Image and bit 2 a full invalidation. The initial -1 is replaced with 2
     * by the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Image mImage;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the FrameLayout root at 0 and the drawee view at 1. The casts below depend on
        // that order.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        // Both marker tags are cleared once mapBindings has used them. setRootTag then links the
        // root to this binding.
        this.mboundView1.setTag(null);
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
            // Overwrites rather than ORs, so a pending bit 1 is dropped here. Bit 2 alone still
            // makes the next pass call the adapter.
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
        // Only id 19 is accepted, and it is routed through setImage so the dirty bit and
        // notification happen. Other ids return false. A non-null object that is not an Image
        // fails the cast.
        if (19 == variableId) {
            setImage((Image) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before bit 1 is set, so any pass that sees the bit reads the new value.
     * A null Image is stored and later passed to the adapter as is.
     */
    public void setImage(@Nullable Image Image) {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        this.mImage = Image;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks registered on this binding for property id 19, then schedules the
        // rebind.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Nullable
    public Image getImage() {
        return this.mImage;
    }

    protected void executeBindings() {
        long dirtyFlags;
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // mImage is read after the lock is released. A setImage that arrives now sets bit 1 again,
        // so another pass follows.
        Image Image = this.mImage;
        // Mask 3 covers both bits. After construction the flags are 2, and 2 & 3 = 2, so the
        // adapter runs even with a null Image. After setImage alone they are 1, and 1 & 3 = 1, so
        // it runs again. With 0 the pass skips it.
        if ((dirtyFlags & 3) != 0) {
            ImageBindingAdapter.setImageIcon(this.mboundView1, Image);
        }
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ImageBinding) DataBindingUtil.inflate(inflater, R.layout.image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates through bind.
        return bind(inflater.inflate(R.layout.image, null, false), bindingComponent);
    }

    @NonNull
    public static ImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of the image layout carries this tag. Any other view throws, with its tag
        // in the message.
        if ("layout/image_0".equals(view.getTag())) {
            return new ImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
