/*
 * Binds a FinancingDetailedProduct to the views of the home_loan_financing_product_special layout:
 * a title, left and right figures, a subtitle, an action area, a divider and two images. The
 * static inflate and bind methods create or check the layout and call the constructor, which maps
 * the twelve views and schedules a first pass. setProduct and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads each product getter once and pushes the values through the binding adapters.
 * Product fields are not observed, so the views change only when a product is set or everything is
 * invalidated.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct;

public class HomeLoanFinancingProductSpecialBinding extends ViewDataBinding  {

    /**
     * Both lookup tables are null, so mapBindings takes no included layouts and no views found by
     * id alone into account.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout productContainer;
    @NonNull
    private final android.view.View divider;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView markImageView;
    @NonNull
    private final android.widget.TextView subTitleView;
    @NonNull
    private final android.widget.FrameLayout actionContainer;
    @NonNull
    private final android.widget.TextView actionTextView;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView actionRightImageView;
    // variables
    @Nullable
    private FinancingDetailedProduct mProduct;

    /**
     * Bit 0x1 means the product changed and bit 0x2 means a full invalidation; executeBindings
     * acts when either is set. The -1L start value is overwritten by the invalidateAll call at the
     * end of the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.TextView leftSubTitle;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView leftTitle;
    @NonNull
    public final android.widget.TextView rightSubTitle;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView rightTitle;
    @NonNull
    public final android.widget.TextView title;
    
    /**
     * The constructor passes 0 to the superclass as the number of observed local fields, which is
     * why onFieldChange never has anything to handle.
     */
    public HomeLoanFinancingProductSpecialBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 12 slots filled from the layout's tagged views: 0 container, 1 title, 2
        // subtitle, 3 and 4 left title and subtitle, 5 and 6 right title and subtitle, 7 action
        // container, 8 action text, 9 action right image, 10 divider, 11 mark image.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.leftSubTitle = (android.widget.TextView) bindings[4];
        // Each view's tag is cleared once it has been mapped, so the binding markers are not left
        // on the views.
        this.leftSubTitle.setTag(null);
        this.leftTitle = (com.norriria.android.phone.common.ui.DINTextView) bindings[3];
        this.leftTitle.setTag(null);
        this.productContainer = (android.widget.FrameLayout) bindings[0];
        this.productContainer.setTag(null);
        this.divider = (android.view.View) bindings[10];
        this.divider.setTag(null);
        this.markImageView = (com.facebook.drawee.view.SimpleDraweeView) bindings[11];
        this.markImageView.setTag(null);
        this.subTitleView = (android.widget.TextView) bindings[2];
        this.subTitleView.setTag(null);
        this.actionContainer = (android.widget.FrameLayout) bindings[7];
        this.actionContainer.setTag(null);
        this.actionTextView = (android.widget.TextView) bindings[8];
        this.actionTextView.setTag(null);
        this.actionRightImageView = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
        this.actionRightImageView.setTag(null);
        this.rightSubTitle = (android.widget.TextView) bindings[6];
        this.rightSubTitle.setTag(null);
        this.rightTitle = (com.norriria.android.phone.common.ui.DINTextView) bindings[5];
        this.rightTitle.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        // invalidateAll schedules the first executeBindings. Without it the views would stay
        // unbound until setProduct is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, which drops a pending 0x1 bit. This is
                // harmless because 0x2 alone passes the 0x3 test and every view is rebound anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; for example, after setProduct the flags are 0x1 and
            // this returns true until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 27, so a caller can tell the layout does not declare
        // that variable.
        boolean variableSet = true;
        // 27 is the binding id of the "product" variable
        if (27 == variableId) {
            // A value of another type throws ClassCastException here; null is accepted and clears
            // the views on the next pass.
            setProduct((FinancingDetailedProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable FinancingDetailedProduct Product) {
        this.mProduct = Product;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll instead of replacing it.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told that variable 27 changed before the rebind is
        // requested.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public FinancingDetailedProduct getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so field changes inside a product never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setProduct call made while
            // binding is running then sets fresh bits and schedules another pass, and its change
            // is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productRightSubTitle1 = null;
        java.lang.String productSubTitle = null;
        java.lang.String productActionTextColor = null;
        com.norriria.android.phone.mvvm.vm.Image productMarkImage = null;
        com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct product = mProduct;
        java.lang.String productLeftSubTitle = null;
        java.lang.String productLineColor = null;
        java.lang.String productActionText = null;
        java.lang.String productTitle = null;
        java.lang.String productLeftTitle = null;
        java.lang.String productActionBgColor = null;
        java.lang.String productSubTitleColor = null;
        com.norriria.android.phone.mvvm.vm.Action productActionSPM = null;
        com.norriria.android.phone.mvvm.vm.Image productActionRightImage = null;
        java.lang.String productBgColor = null;
        java.lang.String productRightTitle1 = null;

        // The 0x3 mask covers both the product bit and full invalidation; after setProduct alone,
        // 0x1 & 0x3 = 1 and the getters are read. With a null product every local stays null and
        // each view receives null.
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
                    // read product.actionSPM
                    productActionSPM = product.getActionSPM();
                    // read product.leftSubTitle
                    productLeftSubTitle = product.getLeftSubTitle();
                    // read product.lineColor
                    productLineColor = product.getLineColor();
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
                    // read product.actionRightImage
                    productActionRightImage = product.getActionRightImage();
                    // read product.bgColor
                    productBgColor = product.getBgColor();
                    // read product.rightTitle1
                    productRightTitle1 = product.getRightTitle1();
                }
        }
        // All fifteen adapter calls run together whenever either bit is set, because there is no
        // per-field dirty tracking.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftSubTitle, productLeftSubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftTitle, productLeftTitle);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.productContainer, productBgColor);
            // The container gets both its background colour and the product's action object,
            // passed through ViewAdapter.setTargetUrl.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.productContainer, productActionSPM);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.divider, productLineColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.markImageView, productMarkImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, productSubTitle);
            // The subtitle's text and colour come from two separate getters and are applied by
            // separate adapters.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.subTitleView, productSubTitleColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.actionContainer, productActionBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionTextView, productActionText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.actionTextView, productActionTextColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.actionRightImageView, productActionRightImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightSubTitle, productRightSubTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTitle, productRightTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, productTitle);
        }
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the overload below takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and returns the binding for the layout's
        // root.
        return DataBindingUtil.<HomeLoanFinancingProductSpecialBinding>inflate(inflater, R.layout.home_loan_financing_product_special, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the root's tag is checked before the
        // binding is built.
        return bind(inflater.inflate(R.layout.home_loan_financing_product_special, null, false), bindingComponent);
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeLoanFinancingProductSpecialBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. A view from another layout, tagged for example
        // "layout/other_0", throws with that tag in the message. A null tag also fails, because
        // equals returns false for null.
        if (!"layout/home_loan_financing_product_special_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeLoanFinancingProductSpecialBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): product
        flag mapping end*/
}
