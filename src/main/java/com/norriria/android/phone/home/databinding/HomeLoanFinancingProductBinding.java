/*
 * Binds a LoanFinancingProduct to a twelve-view card. The card has a title with a marked subtitle,
 * left and right title/subtitle pairs, a button made of a colored frame, text and an image, and a
 * colored divider line. setProduct or setVariable stores the product, sets dirty bit 1 and
 * requests a rebind. invalidateAll sets bit 2. executeBindings takes and clears the bits under a
 * lock and copies fifteen product values into the views. Five of the views are public fields, so
 * callers can reach them directly, while the rest stay private.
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
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.ui.DINTextView;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.LoanFinancingProduct;

public class HomeLoanFinancingProductBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Public so outside code can reach these text views directly. The other views remain private
     * and are reached only through executeBindings.
     */
    @NonNull
    public final TextView leftSubTitle;
    @NonNull
    public final DINTextView leftTitle;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView10;
    @NonNull
    private final SimpleDraweeView mboundView11;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final FrameLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final SimpleDraweeView mboundView9;
    @NonNull
    public final TextView rightSubTitle;
    @NonNull
    public final DINTextView rightTitle;
    @NonNull
    public final TextView title;
    @Nullable
    private LoanFinancingProduct mProduct;
    /**
     * Bit 1 is the product, bit 2 is a full refresh. -1 marks every bit dirty until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public HomeLoanFinancingProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps 12 tagged views by binding index: 1 title, 2 subtitle, 3/4 left title and subtitle,
        // 5/6 right title and subtitle, 7 button frame, 8 button text, 9 button image, 10 line, 11
        // mark image, 0 root.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.leftSubTitle = (TextView) bindings[4];
        this.leftSubTitle.setTag(null);
        this.leftTitle = (DINTextView) bindings[3];
        this.leftTitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (SimpleDraweeView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (SimpleDraweeView) bindings[9];
        this.mboundView9.setTag(null);
        this.rightSubTitle = (TextView) bindings[6];
        this.rightSubTitle.setTag(null);
        this.rightTitle = (DINTextView) bindings[5];
        this.rightTitle.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // Ensures the first pass fills the card even if setProduct is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits. The product bit may be lost, but mask 3 in
            // executeBindings still forces a full reread.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 27 is the product's variable id. Other ids return false. A non-null value of the wrong
        // type under 27 fails the cast.
        if (27 == variableId) {
            setProduct((LoanFinancingProduct) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(@Nullable LoanFinancingProduct product) {
        // Only the flag update is synchronized. notifyPropertyChanged(27) informs listeners before
        // the rebind is queued.
        this.mProduct = product;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Nullable
    public LoanFinancingProduct getProduct() {
        return this.mProduct;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Several locals share names with the public view fields (leftTitle, rightSubTitle,
        // rightTitle, title). The binding calls below must use this. to reach the views.
        String leftSubtitle = null;
        String leftTitle = null;
        String bgColor = null;
        Action action = null;
        String lineColor = null;
        Image subTitleImage = null;
        String subTitle = null;
        String subTitleColor = null;
        String btnBgColor = null;
        String btnText = null;
        String btnTextColor = null;
        Image btnImage = null;
        String rightSubTitle = null;
        String rightTitle = null;
        String title = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing in one locked step keeps a setProduct that lands mid-pass from
            // being lost.
            this.mDirtyFlags = 0;
        }
        LoanFinancingProduct product = this.mProduct;
        // Any dirty bit (flags & 3 nonzero) rereads all fifteen values. A null product leaves
        // every one of them null.
        if ((3 & dirtyFlags) != 0 && product != null) {
            leftSubtitle = product.getLeftSubTitle();
            leftTitle = product.getLeftTitle();
            bgColor = product.getBgColor();
            action = product.getActionSPM();
            lineColor = product.getLineColor();
            subTitleImage = product.getMarkImage();
            subTitle = product.getSubTitle();
            subTitleColor = product.getSubTitleColor();
            btnBgColor = product.getActionBgColor();
            btnText = product.getActionText();
            btnTextColor = product.getActionTextColor();
            btnImage = product.getActionRightImage();
            rightSubTitle = product.getRightSubTitle();
            rightTitle = product.getRightTitle();
            title = product.getTitle();
        }
        // Also runs with a null product, pushing nulls so no earlier product's data remains. Only
        // the subtitle and the button text get a text color here. The title and the left and right
        // pairs get text only.
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.leftSubTitle, leftSubtitle);
            TextViewBindingAdapter.setText(this.leftTitle, leftTitle);
            ViewAdapter.setBackgroundColor(this.mboundView0, bgColor);
            // Here the target is the Action object from getActionSPM, not a String as in the
            // header bindings.
            ViewAdapter.setTargetUrl(this.mboundView0, action);
            // The divider line's color comes from getLineColor, separate from the card background.
            ViewAdapter.setBackgroundColor(this.mboundView10, lineColor);
            ImageBindingAdapter.setImageIcon(this.mboundView11, subTitleImage);
            TextViewBindingAdapter.setText(this.mboundView2, subTitle);
            TextViewAdapter.setTextColor(this.mboundView2, subTitleColor);
            // The button is assembled from three views: the frame gets the action background
            // color, the text view gets text and color, and the image view gets the right-side
            // image.
            ViewAdapter.setBackgroundColor(this.mboundView7, btnBgColor);
            TextViewBindingAdapter.setText(this.mboundView8, btnText);
            TextViewAdapter.setTextColor(this.mboundView8, btnTextColor);
            ImageBindingAdapter.setImageIcon(this.mboundView9, btnImage);
            TextViewBindingAdapter.setText(this.rightSubTitle, rightSubTitle);
            TextViewBindingAdapter.setText(this.rightTitle, rightTitle);
            TextViewBindingAdapter.setText(this.title, title);
        }
    }

    @NonNull
    public static HomeLoanFinancingProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes this layout id maps to this binding class.
        return (HomeLoanFinancingProductBinding) DataBindingUtil.inflate(inflater, R.layout.home_loan_financing_product, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind.
        return bind(inflater.inflate(R.layout.home_loan_financing_product, null, false), bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still hold this layout tag. The constructor clears it, so a second bind on
        // the same view throws.
        if ("layout/home_loan_financing_product_0".equals(view.getTag())) {
            return new HomeLoanFinancingProductBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so this always reports no change.
        return false;
    }
}
