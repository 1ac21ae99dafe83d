/*
 * Binds one AssetsProduct to the nine views of the home_assets layout. setAssets or setVariable
 * store the product and mark it dirty, and executeBindings later copies its titles, subtitles,
 * images, colour and action onto the views. A bit mask in mDirtyFlags, guarded by synchronizing on
 * the binding, records what changed: bit 1 for the product's isHideMode field, bit 2 for a new
 * product and bit 4 for invalidateAll. executeBindings also registers the product's isHideMode
 * ObservableField, so a later change to it arrives through onFieldChange and rewrites the two
 * title views only. The static inflate and bind methods create the binding, and bind rejects a
 * view without the expected root tag.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.ui.DINTextView;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsProduct;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private AssetsProduct mAssets;
    /**
     * Bit mask of pending work; apart from this initial value it is only read or written inside
     * synchronized (this) blocks.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView leftSubTitle;
    @NonNull
    public final DINTextView leftTitle;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView8;
    @NonNull
    public final TextView rightSubTitle;
    @NonNull
    public final DINTextView rightTitle;
    @NonNull
    public final TextView title;

    public HomeAssetsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable local fields this binding tracks: one,
        // slot 0, used for the product's isHideMode field.
        super(bindingComponent, root, 1);
        // Collects the layout's views into an array indexed 0 to 8; both lookup tables are null,
        // so no view is found by id or through an include.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.leftSubTitle = (TextView) bindings[5];
        this.leftSubTitle.setTag(null);
        this.leftTitle = (DINTextView) bindings[4];
        this.leftTitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (SimpleDraweeView) bindings[8];
        this.mboundView8.setTag(null);
        this.rightSubTitle = (TextView) bindings[7];
        this.rightSubTitle.setTag(null);
        this.rightTitle = (DINTextView) bindings[6];
        this.rightTitle.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so with no product set yet every bound view receives null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside both masks 6 and 7 in executeBindings, so a full invalidation
            // rewrites every bound view.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the isHideMode bit 1 on its own.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is handled, the same id that setAssets reports through
        // notifyPropertyChanged; any other id returns false and changes nothing, and an object
        // that is neither null nor an AssetsProduct fails the cast.
        if (4 != variableId) {
            variableSet = false;
        } else {
            setAssets((AssetsProduct) variable);
        }
        return variableSet;
    }

    public void setAssets(@Nullable AssetsProduct Assets) {
        this.mAssets = Assets;
        synchronized (this) {
            // Bit 2 selects the full set of product-derived views in executeBindings; a null
            // product is accepted and clears them.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public AssetsProduct getAssets() {
        return this.mAssets;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the product's isHideMode field, registered in executeBindings; no
                // other slot is ever registered.
                return onChangeAssetsIsHideMode((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAssetsIsHideMode(ObservableField<Boolean> assetsIsHideMode, int fieldId) {
        // Only field id 0 counts as a change of the observable; other ids return false, and a true
        // result is what asks the runtime to rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Reads and clears the mask in one locked step, so bits set while the views are being
            // written stay pending for the next pass.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AssetsProduct holder = this.mAssets;
        long dirtyFlags = dirty & 7;
        Image markImage;
        String titleText;
        String leftSubTitleText;
        Image tagImage;
        String subTitle;
        String rightSubTitleText;
        Action actionSPM;
        String subTitleColor;
        if (dirtyFlags != 0) {
            // Mask 6 covers bits 2 and 4, meaning a new product or a full invalidation; a change
            // of isHideMode alone (bit 1) skips these getters.
            if ((dirty & 6) != 0 && holder != null) {
                titleText = holder.getTitle();
                leftSubTitleText = holder.getLeftSubTitle();
                tagImage = holder.getTagImage();
                subTitle = holder.getSubTitle();
                rightSubTitleText = holder.getRightSubTitle();
                actionSPM = holder.getActionSPM();
                subTitleColor = holder.getSubTitleColor();
                markImage = holder.getMarkImage();
            } else {
                markImage = null;
                titleText = null;
                leftSubTitleText = null;
                tagImage = null;
                subTitle = null;
                rightSubTitleText = null;
                actionSPM = null;
                subTitleColor = null;
            }
            // Registers slot 0 again on each dirty pass, so a replaced product or field is the one
            // observed; with no product, null is passed and the slot is cleared.
            ObservableField<Boolean> assetsIsHideMode2 = holder != null ? holder.isHideMode : null;
            updateRegistration(0, assetsIsHideMode2);
            // safeUnbox turns a missing product, a missing field or a null value into false.
            boolean assetsIsHideMode = DynamicUtil.safeUnbox(assetsIsHideMode2 != null ? assetsIsHideMode2.get() : null);
            if (dirtyFlags != 0) {
                // 0x10/0x40 mark hide mode, 0x08/0x20 the visible mode
                long modeFlags;
                // Each branch adds one bit from mask 96 and one from mask 24: in hide mode dirty
                // gains 0x50, giving 0x50 & 96 = 64 and 0x50 & 24 = 16; otherwise it gains 0x28,
                // giving 32 and 8. Either way both title getters below run.
                if (assetsIsHideMode) {
                    modeFlags = 16 | 64;
                } else {
                    modeFlags = 8 | 32;
                }
                dirty |= modeFlags;
            }
        } else {
            markImage = null;
            titleText = null;
            leftSubTitleText = null;
            tagImage = null;
            subTitle = null;
            rightSubTitleText = null;
            actionSPM = null;
            subTitleColor = null;
        }
        // With a null product both titles stay null, and the two title views are then cleared.
        String leftTitleText = (dirty & 96) != 0 && holder != null ? holder.getLeftTitle() : null;
        String rightTitleText = (dirty & 24) != 0 && holder != null ? holder.getRightTitle() : null;
        if (dirtyFlags == 0) {
            leftTitleText = null;
            rightTitleText = null;
        }
        // Mask 6 again: these seven views are written only for a new product or a full
        // invalidation, so an isHideMode-only change leaves them untouched.
        if ((dirty & 6) != 0) {
            TextViewBindingAdapter.setText(this.leftSubTitle, leftSubTitleText);
            ViewAdapter.setTargetUrl(this.mboundView0, actionSPM);
            ImageBindingAdapter.setImageIcon(this.mboundView1, tagImage);
            TextViewBindingAdapter.setText(this.mboundView3, subTitle);
            TextViewAdapter.setTextColor(this.mboundView3, subTitleColor);
            ImageBindingAdapter.setImageIcon(this.mboundView8, markImage);
            TextViewBindingAdapter.setText(this.rightSubTitle, rightSubTitleText);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        // The two title views are rewritten on every dirty pass, which makes this the only visible
        // effect of an isHideMode change.
        if (dirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.leftTitle, leftTitleText);
            TextViewBindingAdapter.setText(this.rightTitle, rightTitleText);
        }
    }

    @NonNull
    public static HomeAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout and returns its binding, attaching it to
        // root only when attachToRoot is true.
        return (HomeAssetsBinding) DataBindingUtil.inflate(inflater, R.layout.home_assets, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout parameters apply, then passes through bind
        // and its tag check.
        return bind(inflater.inflate(R.layout.home_assets, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this exact tag is accepted; any other tag, including null, raises a
        // RuntimeException that names the tag found.
        if ("layout/home_assets_0".equals(view.getTag())) {
            return new HomeAssetsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
