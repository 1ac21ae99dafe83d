/*
 * Connects one financing product layout to a FinancingDetailedProductV301 view model. The
 * constructor finds the fourteen views once. setProduct stores the model and marks it dirty, and
 * executeBindings later copies the model's texts, colors, images and action onto those views.
 * mDirtyFlags is the state shared between these steps: setters and invalidateAll set bits under a
 * lock and request a rebind, and executeBindings takes and clears the bits in one locked step. The
 * static inflate and bind methods create an instance, either from a fresh inflation or from an
 * existing view whose tag names this layout.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;

public class HomeFinancingDetailedProductV301Binding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null, so mapBindings has no included layouts and no extra id lookups to
     * resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView leftSubTitle;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView leftTitle;
    /**
     * The root frame gets the card background color and the product's action target.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Shows the product's action right image, next to the action label in mboundView10.
     */
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView11;
    /**
     * A plain view whose only binding is its background, taken from the product's line color.
     */
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * The frame around the action label, colored with the action background color.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    @NonNull
    public final android.widget.TextView rightSubTitle1;
    @NonNull
    public final android.widget.TextView rightSubTitle2;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView rightTitle1;
    @NonNull
    public final com.norriria.android.phone.common.ui.DINTextView rightTitle2;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301 mProduct;

    /**
     * Passing 0 to super registers no observable fields, so onFieldChange never has anything to
     * report.
     */
    public HomeFinancingDetailedProductV301Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are fourteen slots, indexes 0 to 13, and the index of each view is fixed by the
        // layout. For example, the root frame is slot 0 and title is slot 1, so these casts must
        // change whenever the layout's bound views change.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.leftSubTitle = (android.widget.TextView) bindings[4];
        // Each view's tag is cleared right after lookup so that the lookup marker does not stay on
        // the view.
        this.leftSubTitle.setTag(null);
        this.leftTitle = (com.norriria.android.phone.common.ui.DINTextView) bindings[3];
        this.leftTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.facebook.drawee.view.SimpleDraweeView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.facebook.drawee.view.SimpleDraweeView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.rightSubTitle1 = (android.widget.TextView) bindings[6];
        this.rightSubTitle1.setTag(null);
        this.rightSubTitle2 = (android.widget.TextView) bindings[8];
        this.rightSubTitle2.setTag(null);
        this.rightTitle1 = (com.norriria.android.phone.common.ui.DINTextView) bindings[5];
        this.rightTitle1.setTag(null);
        this.rightTitle2 = (com.norriria.android.phone.common.ui.DINTextView) bindings[7];
        this.rightTitle2.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        // This ties the binding to the root view before the first rebind is requested.
        setRootTag(root);
        // Asks for a full pass at once, so the views are written even before any product is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 is replaced. That is harmless,
                // because executeBindings tests the mask 0x3 and either bit leads to the same full
                // pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with every bit set, so this returns true until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 belongs to this layout. Any other id returns false so the caller
        // knows the value was not applied.
        if (27 == variableId) {
            // The cast throws ClassCastException if a value of another type is passed under id 27.
            setProduct((com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301 Product) {
        // The field is written before the flag is set, so a pass that sees bit 0x1 also reads the
        // new model. A null model is allowed and leads to null being passed to every view adapter.
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        // This asks for executeBindings to run; it does not write the views directly in this call.
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301 getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock. A setProduct that runs during this pass
            // therefore sets its bit again and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, which is what each view receives when mProduct is null.
        java.lang.String productRightSubTitle1 = null;
        java.lang.String productRightTitle2 = null;
        java.lang.String productSubTitle = null;
        java.lang.String productRightSubTitle2 = null;
        java.lang.String productActionTextColor = null;
        com.norriria.android.phone.mvvm.vm.Image productMarkImage = null;
        // The model is read once into a local so that all seventeen values in this pass come from
        // the same object.
        com.norriria.android.phone.mvvm.vm.FinancingDetailedProductV301 product = mProduct;
        com.norriria.android.phone.mvvm.vm.Action productActionSPM = null;
        java.lang.String productLeftSubTitle = null;
        java.lang.String productLineColor = null;
        java.lang.String productActionText = null;
        java.lang.String productTitle = null;
        java.lang.String productLeftTitle = null;
        java.lang.String productActionBgColor = null;
        java.lang.String productSubTitleColor = null;
        com.norriria.android.phone.mvvm.vm.Image productActionRightImage = null;
        java.lang.String productBgColor = null;
        java.lang.String productRightTitle1 = null;

        // There is one bit per cause and no bit per property. For example, after setProduct the
        // flags are 0x1, 0x1 & 0x3 = 1, and every view is rewritten, not only the ones whose
        // values changed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product != null) {
                    // read product.rightSubTitle1
                    productRightSubTitle1 = product.getRightSubTitle1();
                    // read product.rightTitle2
                    productRightTitle2 = product.getRightTitle2();
                    // read product.subTitle
                    productSubTitle = product.getSubTitle();
                    // read product.rightSubTitle2
                    productRightSubTitle2 = product.getRightSubTitle2();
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


        // This second check sits inside the first and repeats the same test, so views are written
        // exactly when the values were read.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftSubTitle, productLeftSubTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftTitle, productLeftTitle);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, productBgColor);
            // The root frame receives both the background color and the action object, so the
            // whole card is the target of the product's action.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, productActionSPM);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, productActionText);
            // The action label gets its text and text color from separate model fields; either can
            // be null independently.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView10, productActionTextColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView11, productActionRightImage);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView12, productLineColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView13, productMarkImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productSubTitle);
            // The subtitle view is the only one besides the action label whose text color comes
            // from the model.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView2, productSubTitleColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView9, productActionBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightSubTitle1, productRightSubTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightSubTitle2, productRightSubTitle2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTitle1, productRightTitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTitle2, productRightTitle2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, productTitle);
        }
        }
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses the default binding component; the four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, honoring root and attachToRoot, and returns the
        // binding it creates for that layout, which is cast to this class.
        return (HomeFinancingDetailedProductV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_financing_detailed_product_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // any container. The result then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.home_financing_detailed_product_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding bind(@NonNull View view) {
        // This is the same as the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFinancingDetailedProductV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must exactly match this layout's root marker. A view inflated from another
        // layout, such as one tagged for the footer, throws here instead of being cast wrongly.
        if (!"layout/home_financing_detailed_product_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFinancingDetailedProductV301Binding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
