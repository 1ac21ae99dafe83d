/*
 * Binds a FinancingDetailedProductV301 to the views of home_loan_financing_product_special_v301
 * and follows the same flow as the non-V301 binding. inflate or bind builds the object, the
 * constructor maps ten views and invalidates, setProduct marks the product dirty, and
 * executeBindings takes the flags under the lock and applies every value. The one derived value is
 * the subtitle background drawable, chosen from VmUtils.isEmpty on the subtitle text. The subtitle
 * then gets text, drawable, text colour and background colour, in that order. Fields inside the
 * product are not observed.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301;

/**
 * Binding for home_loan_financing_product_special_v301. It has no divider, no action-right image
 * and no container background. The subtitle background depends on whether the subtitle is empty.
 * The layout id comes from com.norriria.android.phone.R and the drawable from the home module's R.
 */
public class HomeLoanFinancingProductSpecialV301Binding extends ViewDataBinding {

    /**
     * No included layouts or id-only views are passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout productContainer;
    @NonNull
    private final android.widget.TextView subTitleView;
    @NonNull
    private final android.widget.FrameLayout actionContainer;
    @NonNull
    private final android.widget.TextView actionTextView;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView markImageView;
    // variables
    @Nullable
    private FinancingDetailedProductV301 mProduct;

    /**
     * Bit 0x1 means the product changed and 0x2 means a full invalidation. executeBindings also
     * ORs 0x4 or 0x8 into its local copy to record the subtitle test; these two bits are never
     * stored back into this field.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final com.norriria.mobile.commonui.widget.MYAutoResizeTextView leftSubTitle;
    @NonNull
    public final com.norriria.android.phone.ui.AutoResizeDINTextView leftTitle;
    @NonNull
    public final com.norriria.mobile.commonui.widget.MYAutoResizeTextView rightSubTitle;
    @NonNull
    public final com.norriria.android.phone.ui.AutoResizeDINTextView rightTitle;
    @NonNull
    public final android.widget.TextView title;

    /**
     * Zero observed local fields are registered with the superclass, matching an onFieldChange
     * that always returns false.
     */
    public HomeLoanFinancingProductSpecialV301Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: 0 container, 1 title, 2 subtitle, 3 and 4 left title and subtitle, 5 and 6
        // right title and subtitle, 7 action container, 8 action text, 9 mark image.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.leftSubTitle = (com.norriria.mobile.commonui.widget.MYAutoResizeTextView) bindings[4];
        // Tags are cleared as each view is mapped so the binding markers do not stay on the views.
        this.leftSubTitle.setTag(null);
        this.leftTitle = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[3];
        this.leftTitle.setTag(null);
        this.productContainer = (android.widget.FrameLayout) bindings[0];
        this.productContainer.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[2];
        this.subTitleView.setTag(null);
        this.actionContainer = (android.widget.FrameLayout) bindings[7];
        this.actionContainer.setTag(null);
        this.actionTextView = (android.widget.TextView) bindings[8];
        this.actionTextView.setTag(null);
        this.markImageView = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
        this.markImageView.setTag(null);
        this.rightSubTitle = (com.norriria.mobile.commonui.widget.MYAutoResizeTextView) bindings[6];
        this.rightSubTitle.setTag(null);
        this.rightTitle = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[5];
        this.rightTitle.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        // invalidateAll requests the first binding pass, so the views are filled once a product is
        // set or, with none set, receive null values.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x2 drops a pending 0x1, but 0x2 alone already satisfies the 0x3
            // mask, so nothing is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, such as 0x1 after setProduct, reports a pending bind until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 27 is handled; every other id returns false and leaves the binding untouched.
        boolean variableSet = true;
        // 27 is the binding id of the "product" variable
        if (27 == variableId) {
            // The cast throws ClassCastException for any other type, including the non-V301
            // product class; null is allowed.
            setProduct((FinancingDetailedProductV301) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(@Nullable FinancingDetailedProductV301 Product) {
        this.mProduct = Product;
        synchronized (this) {
            // ORing keeps any full-invalidation bit already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable 27 before scheduling the rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Nullable
    public FinancingDetailedProductV301 getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Product fields are not observed, so changing them requires calling setProduct again or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so a concurrent setProduct
            // schedules a new pass rather than being cleared by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean productSubTitleBoolean = false;
        java.lang.String productRightSubTitle1 = null;
        java.lang.String productSubTitle = null;
        java.lang.String productActionTextColor = null;
        com.norriria.android.phone.mvvm.vm.Image productMarkImage = null;
        java.lang.String productSubTitleBgColor = null;
        java.lang.String productLeftSubTitle = null;
        com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301 product = mProduct;
        java.lang.String productActionText = null;
        java.lang.String productTitle = null;
        java.lang.String productLeftTitle = null;
        java.lang.String productActionBgColor = null;
        java.lang.String productSubTitleColor = null;
        android.graphics.drawable.Drawable subTitleViewAndroidDrawableProductSubTitleStringHomeSubtitleBgSubTitleViewAndroidDrawableJavaLangObject = null;
        com.norriria.android.phone.mvvm.vm.Action productActionSPM = null;
        java.lang.String productRightTitle1 = null;

        // Runs on either 0x1 or 0x2. With a null product all string and object locals stay null,
        // and the null subtitle is still passed to VmUtils.isEmpty.
        if ((dirtyFlags & 0x3L) != 0) {
            if (product != null) {
                // read product.rightSubTitle1
                productRightSubTitle1 = product.getRightSubTitle1();
                // read product.subTitle
                productSubTitle = product.getSubTitle();
                // read product.actionTextColor
                productActionTextColor = product.getActionTextColor();
                // read product.markImage
                productMarkImage = product.getMarkImage();
                // read product.subTitleBgColor
                productSubTitleBgColor = product.getSubTitleBgColor();
                // read product.actionSPM
                productActionSPM = product.getActionSPM();
                // read product.leftSubTitle
                productLeftSubTitle = product.getLeftSubTitle();
                // read product.actionText
                productActionText = product.getActionText();
                // read product.title
                productTitle = product.getTitle();
                // read product.leftTitle
                productLeftTitle = product.getLeftTitle();
                // read product.actionBgColor
                productActionBgColor = product.getActionBgColor();
                // read product.subTitleColor
                productSubTitleColor = product.getSubTitleColor();
                // read product.rightTitle1
                productRightTitle1 = product.getRightTitle1();
            }


            // read VmUtils.isEmpty(product.subTitle)
            productSubTitleBoolean = com.norriria.android.phone.mvvm.VmUtils.isEmpty(productSubTitle);
            // This repeats the enclosing mask test, so the branch below runs each time the block
            // does.
            if ((dirtyFlags & 0x3L) != 0) {
                // Sets 0x8 when the subtitle counts as empty and 0x4 otherwise, matching the flag
                // mapping at the end of the class.
                if (productSubTitleBoolean) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read VmUtils.isEmpty(product.subTitle) ? null : @drawable/home_subtitle_bg
            subTitleViewAndroidDrawableProductSubTitleStringHomeSubtitleBgSubTitleViewAndroidDrawableJavaLangObject = ((productSubTitleBoolean) ? (null) : (getDrawableFromResource(subTitleView, R.drawable.home_subtitle_bg)));
        }
        // Every adapter call runs together whenever the product bit or the invalidation bit was
        // set.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftSubTitle, productLeftSubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftTitle, productLeftTitle);
            // The container receives only the action object here; unlike the non-V301 layout, no
            // background colour is applied to it.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.productContainer, productActionSPM);
            // The subtitle is given its text before any background, so the drawable choice above
            // always matches the text being shown.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, productSubTitle);
            // When isEmpty reported true the drawable is null; otherwise home_subtitle_bg is
            // loaded through subTitleView's resources.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.subTitleView, subTitleViewAndroidDrawableProductSubTitleStringHomeSubtitleBgSubTitleViewAndroidDrawableJavaLangObject);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.subTitleView, productSubTitleColor);
            // This runs after setBackground, so any background the colour adapter sets replaces
            // the home_subtitle_bg drawable.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.subTitleView, productSubTitleBgColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.actionContainer, productActionBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionTextView, productActionText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.actionTextView, productActionTextColor);
            // The mark image sits at slot 9 here, not 11, because this layout maps only ten views.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.markImageView, productMarkImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightSubTitle, productRightSubTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTitle, productRightTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, productTitle);
        }
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, with the layout id from
        // com.norriria.android.phone.R.
        return DataBindingUtil.<HomeLoanFinancingProductSpecialV301Binding>inflate(inflater, com.norriria.android.phone.R.layout.home_loan_financing_product_special_v301, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root to bind, which checks its tag.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_loan_financing_product_special_v301, null, false), bindingComponent);
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialV301Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged exactly "layout/home_loan_financing_product_special_v301_0" is
        // accepted. The plain non-V301 layout's tag, or a null tag, throws a RuntimeException that
        // names the tag found.
        if (!"layout/home_loan_financing_product_special_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeLoanFinancingProductSpecialV301Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): product
        flag 2 (0x4L): VmUtils.isEmpty(product.subTitle) is false
        flag 3 (0x8L): VmUtils.isEmpty(product.subTitle) is true
        flag mapping end*/
}
