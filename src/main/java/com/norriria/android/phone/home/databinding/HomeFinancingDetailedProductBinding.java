/*
 * Binds one FinancingDetailedProduct onto the home_financing_detailed_product layout. Fourteen
 * views are found in the inflated tree and filled with the product's titles, subtitles, colors,
 * mark and action images, and action target. Calling setProduct or invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the bits, reads all
 * seventeen product getters, and pushes the values through the text, color, background, image and
 * target adapters. bind checks the root tag before constructing the binding, and the inflate
 * overloads either go through DataBindingUtil or inflate first and then call bind.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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
import com.norriria.android.phone.common.ui.DINTextView;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct;

public class HomeFinancingDetailedProductBinding extends ViewDataBinding  {

    /**
     * Both are null, so views are located only by their binding tags; this layout has no included
     * layouts or views looked up by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 means a new product and bit 0x2 means invalidate everything. The -1 start value is
     * overwritten with 0x2 by the constructor's invalidateAll; later changes happen under
     * synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView leftSubTitle;
    /**
     * Receives text through TextViewBindingAdapter.setText, so DINTextView is a TextView subtype.
     */
    @NonNull
    public final DINTextView leftTitle;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final SimpleDraweeView mboundView11;
    /**
     * A plain View whose only binding is a background color taken from lineColor.
     */
    @NonNull
    private final View mboundView12;
    @NonNull
    private final SimpleDraweeView mboundView13;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final FrameLayout mboundView9;
    @NonNull
    public final TextView rightSubTitle1;
    @NonNull
    public final TextView rightSubTitle2;
    @NonNull
    public final DINTextView rightTitle1;
    @NonNull
    public final DINTextView rightTitle2;
    @NonNull
    public final TextView title;
    /**
     * Assigned without the lock. When null, the next pass binds null to every view.
     */
    @Nullable
    private FinancingDetailedProduct mProduct;

    /**
     * The 0 passed to super is the number of observable fields watched, consistent with
     * onFieldChange always returning false.
     */
    public HomeFinancingDetailedProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an array of fourteen slots, indexed by binding number 0 to 13. The casts below
        // depend on the layout assigning each number to a view of that type.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.leftSubTitle = (TextView) bindings[4];
        // Removes the binding marker tag mapBindings used to locate the view; every view from the
        // array gets the same treatment.
        this.leftSubTitle.setTag(null);
        this.leftTitle = (DINTextView) bindings[3];
        this.leftTitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (SimpleDraweeView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (SimpleDraweeView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView9 = (FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.rightSubTitle1 = (TextView) bindings[6];
        this.rightSubTitle1.setTag(null);
        this.rightSubTitle2 = (TextView) bindings[8];
        this.rightSubTitle2.setTag(null);
        this.rightTitle1 = (DINTextView) bindings[5];
        this.rightTitle1.setTag(null);
        this.rightTitle2 = (DINTextView) bindings[7];
        this.rightTitle2.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        // Records this binding on the root view so the data binding library can find it later from
        // the view.
        setRootTag(root);
        // Queues the first full pass, so the views are populated before any product is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setProduct((FinancingDetailedProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the product, sets bit 0x1 under the lock, notifies listeners of id 27 and requests a
     * rebind. The pass that runs reads mProduct as it is then, so rapid calls end with the last
     * product shown.
     */
    public void setProduct(@Nullable FinancingDetailedProduct Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public FinancingDetailedProduct getProduct() {
        return mProduct;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setProduct racing with the view
        // updates leaves new bits for a later pass. Example: flags 0x1 from setProduct are copied,
        // mDirtyFlags drops to 0, and 0x1 & 0x3 = 0x1 is non-zero, so everything is rebound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productLeftSubTitle = null;
        java.lang.String productLeftTitle = null;
        com.norriria.android.phone.mvvm.vm.Action productActionSPM = null;
        java.lang.String productActionText = null;
        java.lang.String productActionTextColor = null;
        com.norriria.android.phone.mvvm.vm.Image productActionRightImage = null;
        java.lang.String productLineColor = null;
        com.norriria.android.phone.mvvm.vm.Image productMarkImage = null;
        java.lang.String productSubTitle = null;
        java.lang.String productSubTitleColor = null;
        java.lang.String productActionBgColor = null;
        java.lang.String productRightSubTitle1 = null;
        java.lang.String productRightSubTitle2 = null;
        java.lang.String productRightTitle1 = null;
        java.lang.String productRightTitle2 = null;
        java.lang.String productTitle = null;
        java.lang.String productBgColor = null;
        com.norriria.android.phone.mvvm.vm.FinancingDetailedProduct product = mProduct;

        // Either bit triggers the full read of all seventeen getters. A null product skips the
        // reads, and every view is handed null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (product != null) {
                    // read product.leftSubTitle
                    productLeftSubTitle = product.getLeftSubTitle();
                    // read product.leftTitle
                    productLeftTitle = product.getLeftTitle();
                    // read product.rightTitle1
                    productRightTitle1 = product.getRightTitle1();
                    // read product.actionSPM
                    productActionSPM = product.getActionSPM();
                    // read product.subTitle
                    productSubTitle = product.getSubTitle();
                    // read product.actionText
                    productActionText = product.getActionText();
                    // read product.actionBgColor
                    productActionBgColor = product.getActionBgColor();
                    // read product.rightSubTitle1
                    productRightSubTitle1 = product.getRightSubTitle1();
                    // read product.actionTextColor
                    productActionTextColor = product.getActionTextColor();
                    // read product.rightSubTitle2
                    productRightSubTitle2 = product.getRightSubTitle2();
                    // read product.markImage
                    productMarkImage = product.getMarkImage();
                    // read product.subTitleColor
                    productSubTitleColor = product.getSubTitleColor();
                    // read product.rightTitle2
                    productRightTitle2 = product.getRightTitle2();
                    // read product.lineColor
                    productLineColor = product.getLineColor();
                    // read product.title
                    productTitle = product.getTitle();
                    // read product.actionRightImage
                    productActionRightImage = product.getActionRightImage();
                    // read product.bgColor
                    productBgColor = product.getBgColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.leftSubTitle, productLeftSubTitle);
            TextViewBindingAdapter.setText(this.leftTitle, productLeftTitle);
            // The root view takes two bindings: its background color from bgColor, and its target
            // from the actionSPM value.
            ViewAdapter.setBackgroundColor(this.mboundView0, productBgColor);
            // Here the target comes from an Action object rather than a string.
            ViewAdapter.setTargetUrl(this.mboundView0, productActionSPM);
            TextViewBindingAdapter.setText(this.mboundView10, productActionText);
            // The action text view gets both its text and its color. Its parent-side background
            // and neighbors come from actionBgColor and actionRightImage.
            TextViewAdapter.setTextColor(this.mboundView10, productActionTextColor);
            ImageBindingAdapter.setImageIcon(this.mboundView11, productActionRightImage);
            // The separator view's background is the product's lineColor.
            ViewAdapter.setBackgroundColor(this.mboundView12, productLineColor);
            ImageBindingAdapter.setImageIcon(this.mboundView13, productMarkImage);
            TextViewBindingAdapter.setText(this.mboundView2, productSubTitle);
            TextViewAdapter.setTextColor(this.mboundView2, productSubTitleColor);
            // The inner FrameLayout shows actionBgColor, independent of the root background set
            // from bgColor.
            ViewAdapter.setBackgroundColor(this.mboundView9, productActionBgColor);
            TextViewBindingAdapter.setText(this.rightSubTitle1, productRightSubTitle1);
            TextViewBindingAdapter.setText(this.rightSubTitle2, productRightSubTitle2);
            // The right-hand titles and subtitles are plain text bindings with no color adapter
            // applied.
            TextViewBindingAdapter.setText(this.rightTitle1, productRightTitle1);
            TextViewBindingAdapter.setText(this.rightTitle2, productRightTitle2);
            TextViewBindingAdapter.setText(this.title, productTitle);
        }
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.home_financing_detailed_product through DataBindingUtil with the given
        // parent and attach flag, returning the typed binding.
        return DataBindingUtil.<HomeFinancingDetailedProductBinding>inflate(inflater, R.layout.home_financing_detailed_product, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then relies on bind to validate the root tag
        // and construct the binding.
        return bind(inflater.inflate(R.layout.home_financing_detailed_product, null, false), bindingComponent);
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinancingDetailedProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's marker string. Any other tag, including null,
        // throws RuntimeException quoting the tag found.
        if (!"layout/home_financing_detailed_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFinancingDetailedProductBinding(bindingComponent, view);
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
