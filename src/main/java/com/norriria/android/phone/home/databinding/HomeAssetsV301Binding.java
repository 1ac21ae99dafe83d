/*
 * Binds the home_assets_v301 layout to an AssetsProductV301 model: titles and subtitles as text,
 * two tag images, a target action on the root, subtitle colors and background, and a click on
 * rightSubTitle2 that calls the model's goToCDT. Dirty bit 0x2 comes from setAssets, 0x4 from
 * invalidateAll, and 0x1 from the model's observable isHideMode, which executeBindings registers
 * in slot 0 so that onFieldChange can report its changes. Under 0x6 every model property is
 * re-read and applied. Under any bit of 0x7, isHideMode is re-observed and the left and right
 * titles are re-read and applied.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsV301Binding extends android.databinding.ViewDataBinding  {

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
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView leftSubTitle;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView leftTitle;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView9;
    @NonNull
    public final android.widget.TextView rightSubTitle;
    @NonNull
    public final android.widget.TextView rightSubTitle2;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView rightTitle;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.AssetsProductV301 mAssets;
    // listeners
    private OnClickListenerImpl mAssetsGoToCDTAndroidViewViewOnClickListener;

    public HomeAssetsV301Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, the one updateRegistration(0, ...) uses for
        // isHideMode.
        super(bindingComponent, root, 1);
        // Ten tagged views are mapped into indexes 0 to 9; each tag is cleared after its reference
        // is taken, since it only served this lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.leftSubTitle = (android.widget.TextView) bindings[5];
        this.leftSubTitle.setTag(null);
        this.leftTitle = (com.norriria.android.phone.common.ui.DINTextView) bindings[4];
        this.leftTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
        this.mboundView9.setTag(null);
        this.rightSubTitle = (android.widget.TextView) bindings[7];
        this.rightSubTitle.setTag(null);
        this.rightSubTitle2 = (android.widget.TextView) bindings[8];
        this.rightSubTitle2.setTag(null);
        this.rightTitle = (com.norriria.android.phone.common.ui.DINTextView) bindings[6];
        this.rightTitle.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops pending bits but falls in both the 0x6 and 0x7 masks, so the
                // next pass rebinds every view from whatever model is set, null included.
                mDirtyFlags = 0x4L;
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
        // Id 4 is the one setAssets notifies with; other ids return false.
        if (4 == variableId) {
            setAssets((com.norriria.android.phone.mvvm.vm.AssetsProductV301) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAssets(@Nullable com.norriria.android.phone.mvvm.vm.AssetsProductV301 Assets) {
        this.mAssets = Assets;
        synchronized(this) {
            // 0x2 forces a full pass: the 0x6 block re-reads every property and the 0x7 block
            // moves the isHideMode registration to the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.AssetsProductV301 getAssets() {
        return mAssets;
    }

    /**
     * One instance is kept in mAssetsGoToCDTAndroidViewViewOnClickListener and pointed at the
     * current model on each full pass, so rebinding does not allocate a new listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.norriria.android.phone.mvvm.vm.AssetsProductV301 value;
        public OnClickListenerImpl setValue(com.norriria.android.phone.mvvm.vm.AssetsProductV301 value) {
            this.value = value;
            // Returning null for a null model hands setOnClickListener a null, which removes the
            // click handler instead of leaving one with no model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The view passed to goToCDT is the clicked rightSubTitle2.
            this.value.goToCDT(view); 
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, isHideMode; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAssetsIsHideMode((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAssetsIsHideMode(android.databinding.ObservableField<java.lang.Boolean> AssetsIsHideMode, int fieldId) {
        // ObservableField.set notifies with field id 0, so setting isHideMode marks 0x1 and
        // returns true to schedule a rebind; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean assetsBoolean = false;
        java.lang.String assetsLeftTitle = null;
        java.lang.String assetsTitleJavaLangString = null;
        Image assetsTagImageUrl = null;
        boolean assetsBooleanDynamicUtilSafeUnbox = false;
        int assetsRightTextSize = 0;
        java.lang.String assetsRightTitle = null;
        int assetsBooleanViewVISIBLEViewGONE = 0;
        int assetsBooleanViewGONEViewVISIBLE = 0;
        java.lang.String assetsSubTitleBgColor = null;
        Image assetsTagImageUrl2 = null;
        com.norriria.android.phone.mvvm.vm.AssetsProductV301 Assets = mAssets;
        android.graphics.drawable.Drawable assetsBooleanJavaLangObjectNullViewOverlayDrawableAndroidGraphicsDrawableDrawableNull = null;
        java.lang.String assetsRightSubTitle = null;
        java.lang.String assetsLeftSubTitle = null;
        Action assetsActionSPM = null;
        android.databinding.ObservableField<java.lang.Boolean> assetsIsHideMode = null;
        java.lang.String assetsSubTitle = null;
        com.norriria.android.phone.home.databinding.HomeAssetsV301Binding.OnClickListenerImpl AssetsGoToCDTAndroidViewViewOnClickListener = null;
        java.lang.String assetsSubTitleColor = null;
        boolean assetsHuoQi = false;
        boolean assetsSubTitleJavaLangObjectNull = false;

        // Bit 0x1 alone, from an isHideMode change, skips the 0x6 block, so only the isHideMode
        // read and the two titles are refreshed; 0x2 or 0x4 runs everything.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null model every local keeps its default: null strings and images,
                    // false huoQi, text size 0 and a null click listener.
                    if (Assets != null) {
                        // read assets.title
                        assetsTitleJavaLangString = Assets.getTitle();
                        // read assets.leftSubTitle
                        assetsLeftSubTitle = Assets.getLeftSubTitle();
                        // read assets.huoQi()
                        assetsHuoQi = Assets.isHuoQi();
                        // read assets.tagImage
                        assetsTagImageUrl = Assets.getTagImage();
                        // read assets.subTitle
                        assetsSubTitle = Assets.getSubTitle();
                        // read assets.subTitleBgColor
                        assetsSubTitleBgColor = Assets.getSubTitleBgColor();
                        // read assets.rightSubTitle
                        assetsRightSubTitle = Assets.getRightSubTitle();
                        // read assets.actionSPM
                        assetsActionSPM = Assets.getActionSPM();
                        // read assets::goToCDT
                        AssetsGoToCDTAndroidViewViewOnClickListener = (mAssetsGoToCDTAndroidViewViewOnClickListener == null) ? (mAssetsGoToCDTAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAssetsGoToCDTAndroidViewViewOnClickListener;
                        AssetsGoToCDTAndroidViewViewOnClickListener = AssetsGoToCDTAndroidViewViewOnClickListener.setValue(Assets);
                        // read assets.rightTextSize
                        assetsRightTextSize = Assets.getRightTextSize();
                        // read assets.subTitleColor
                        assetsSubTitleColor = Assets.getSubTitleColor();
                        // read assets.markImage
                        assetsTagImageUrl2 = Assets.getMarkImage();
                    }



                    // huoQi picks the right subtitle: true makes rightSubTitle2 VISIBLE and
                    // rightSubTitle GONE, false does the reverse, so exactly one of the two shows
                    // after each full pass.
                    if ((dirtyFlags & 0x6L) != 0) {
                        if(assetsHuoQi) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x200L;
                        }
                    }

                    // read assets.huoQi() ? View.VISIBLE : View.GONE
                    assetsBooleanViewVISIBLEViewGONE = ((assetsHuoQi) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read assets.huoQi() ? View.GONE : View.VISIBLE
                    assetsBooleanViewGONEViewVISIBLE = ((assetsHuoQi) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                    // read VmUtils.isEmpty(assets.subTitle)

                    assetsSubTitleJavaLangObjectNull = com.norriria.android.phone.mvvm.VmUtils.isEmpty(assetsSubTitle);
                if((dirtyFlags & 0x6L) != 0) {
                    if(assetsSubTitleJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

            // The home_subtitle_bg drawable is loaded only when VmUtils.isEmpty reports the
            // subtitle non-empty; otherwise mboundView3 is given a null background.
            if (!assetsSubTitleJavaLangObjectNull) {

                        assetsBooleanJavaLangObjectNullViewOverlayDrawableAndroidGraphicsDrawableDrawableNull = getDrawableFromResource(this.mboundView3, R.drawable.home_subtitle_bg);
            }






            }
            // isHideMode is read on every outer pass, not only on full ones, because its
            // registration below must follow whichever model is current.
            if (Assets != null) {
                // read assets.isHideMode
                assetsIsHideMode = Assets.isHideMode;
            }


            // Observes the field in slot 0 so its changes reach onFieldChange; with no model the
            // null passed here leaves the slot observing nothing.
            updateRegistration(0, assetsIsHideMode);


            if (assetsIsHideMode != null) {
                // read assets.isHideMode.get()
                assetsBoolean = assetsIsHideMode.get();
            }


            // read DynamicUtil.safeUnbox(assets.isHideMode.get())
            assetsBooleanDynamicUtilSafeUnbox = DynamicUtil.safeUnbox(assetsBoolean);
                if ((dirtyFlags & 0x7L) != 0) {
                    // Either outcome sets one bit in 0x1800 and one in 0x180, so the left and
                    // right titles below are read on every outer pass; for example, a hide mode of
                    // true sets 0x100 and 0x1000, matching both masks.
                    if(assetsBooleanDynamicUtilSafeUnbox) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }

        }
        if ((dirtyFlags & 0x1800L) != 0) {

                // Read here rather than in the 0x6 block so that an isHideMode change alone, which
                // skips that block, still refreshes the left title.
                if (Assets != null) {
                    // read assets.leftTitle
                    assetsLeftTitle = Assets.getLeftTitle();
                }
        }
        if ((dirtyFlags & 0x180L) != 0) {

                if (Assets != null) {
                    // read assets.rightTitle
                    assetsRightTitle = Assets.getRightTitle();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x6L) != 0) {

            // These views change only on full passes and keep their values when only isHideMode
            // changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftSubTitle, assetsLeftSubTitle);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, assetsActionSPM);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView1, assetsTagImageUrl);
            // The drawable is set on mboundView3 before the two color adapters run on the same
            // view.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, assetsBooleanJavaLangObjectNullViewOverlayDrawableAndroidGraphicsDrawableDrawableNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, assetsSubTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView3, assetsSubTitleColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView3, assetsSubTitleBgColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView9, assetsTagImageUrl2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightSubTitle, assetsRightSubTitle);
            this.rightSubTitle.setVisibility(assetsBooleanViewGONEViewVISIBLE);
            this.rightSubTitle2.setVisibility(assetsBooleanViewVISIBLEViewGONE);
            this.rightSubTitle2.setOnClickListener(AssetsGoToCDTAndroidViewViewOnClickListener);
            // TextView.setTextSize takes the int as scaled pixels; with no model this is 0.
            this.rightTitle.setTextSize(assetsRightTextSize);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, assetsTitleJavaLangString);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied on any outer pass, so these two titles are the only views rewritten after a
            // bare isHideMode change.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftTitle, assetsLeftTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTitle, assetsRightTitle);
        }
    }

    @NonNull
    public static HomeAssetsV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource comes from the app-level R, while the subtitle drawable comes from
        // the home module's R.
        return DataBindingUtil.<HomeAssetsV301Binding>inflate(inflater, com.norriria.android.phone.R.layout.home_assets_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_assets_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for home_assets_v301 is accepted; any other view throws with the tag
        // it carried.
        if (!"layout/home_assets_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAssetsV301Binding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): assets.isHideMode
        flag 1 (0x2L): assets
        flag 2 (0x4L): null
        flag 3 (0x8L): VmUtils.isEmpty(assets.subTitle) is false
        flag 4 (0x10L): VmUtils.isEmpty(assets.subTitle) is true
        flag 5 (0x20L): assets.huoQi() is false
        flag 6 (0x40L): assets.huoQi() is true
        flag 7 (0x80L): DynamicUtil.safeUnbox(assets.isHideMode.get()) is false
        flag 8 (0x100L): DynamicUtil.safeUnbox(assets.isHideMode.get()) is true
        flag 9 (0x200L): assets.huoQi() is false
        flag 10 (0x400L): assets.huoQi() is true
        flag 11 (0x800L): DynamicUtil.safeUnbox(assets.isHideMode.get()) is false
        flag 12 (0x1000L): DynamicUtil.safeUnbox(assets.isHideMode.get()) is true
    flag mapping end*/
}
