/*
 * Binds a LoanFinancingProductV301 view model onto a ten-view product card. The card has a title,
 * a subtitle badge, left and right title/subtitle pairs, an action label inside a coloured
 * container, a mark image and an outer container. Callers get an instance from inflate or bind,
 * then pass a product through setProduct or setVariable. Each of those calls sets a dirty bit and
 * asks the base class to schedule a rebind. executeBindings later takes and clears the dirty bits
 * under the instance lock. It reads every product field once and pushes them all into the views
 * through the shared binding adapters.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.LoanFinancingProductV301;
import com.norriria.android.phone.ui.AutoResizeDINTextView;
import com.norriria.mobile.commonui.widget.MYAutoResizeTextView;

public class HomeLoanFinancingProductV301Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a product change and bit 2 marks a full invalidation; executeBindings tests both
     * together with mask 3. Starting at -1 sets every bit, so hasPendingBindings reports true
     * until the first binding pass clears it.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private LoanFinancingProductV301 mProduct;
    @NonNull
    public final MYAutoResizeTextView leftSubTitle;
    @NonNull
    public final AutoResizeDINTextView leftTitle;
    @NonNull
    private final FrameLayout productContainer;
    @NonNull
    private final TextView subTitleView;
    @NonNull
    private final FrameLayout actionContainer;
    @NonNull
    private final TextView actionView;
    @NonNull
    private final SimpleDraweeView markImageView;
    @NonNull
    public final MYAutoResizeTextView rightSubTitle;
    @NonNull
    public final AutoResizeDINTextView rightTitle;
    @NonNull
    public final TextView title;

    public HomeLoanFinancingProductV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Looks up the ten tagged views of the layout in one pass. Each view's index in the array
        // is fixed by the layout, so every cast below must match its index; a wrong index fails
        // here with a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.leftSubTitle = (MYAutoResizeTextView)bindings[4];
        // Clears the marker tag that was used for the lookup, leaving each view's tag free once it
        // is mapped.
        this.leftSubTitle.setTag((Object)null);
        this.leftTitle = (AutoResizeDINTextView)bindings[3];
        this.leftTitle.setTag((Object)null);
        this.productContainer = (FrameLayout)bindings[0];
        this.productContainer.setTag((Object)null);
        this.subTitleView = (TextView)bindings[2];
        this.subTitleView.setTag((Object)null);
        this.actionContainer = (FrameLayout)bindings[7];
        this.actionContainer.setTag((Object)null);
        this.actionView = (TextView)bindings[8];
        this.actionView.setTag((Object)null);
        this.markImageView = (SimpleDraweeView)bindings[9];
        this.markImageView.setTag((Object)null);
        this.rightSubTitle = (MYAutoResizeTextView)bindings[6];
        this.rightSubTitle.setTag((Object)null);
        this.rightTitle = (AutoResizeDINTextView)bindings[5];
        this.rightTitle.setTag((Object)null);
        this.title = (TextView)bindings[1];
        this.title.setTag((Object)null);
        // Records this binding on the root view so it can be found from that view later.
        this.setRootTag(root);
        // Schedules the first pass so the views are populated even before any product is set; in
        // that case they receive null values.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment is enough here because executeBindings treats bit 2 exactly like
            // bit 1.
            this.mDirtyFlags = 2L;
        }
        // Only schedules executeBindings; the views are not touched on this call.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean var;
        switch (variableId) {
            // This layout uses a single variable id, and notifyPropertyChanged in setProduct
            // reports that same id. Any other id returns false, which tells the caller this
            // binding did not take the variable.
            case 27:
                this.setProduct((LoanFinancingProductV301)variable);
                var = true;
                break;
            default:
                var = false;
        }

        return var;
    }

    public void setProduct(@Nullable LoanFinancingProductV301 Product) {
        // The field is assigned before the dirty bit is set under the lock, so a pass that sees
        // bit 1 also reads this product.
        this.mProduct = Product;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Observers of this binding are told the product property changed before the rebind is
        // even scheduled.
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Nullable
    public LoanFinancingProductV301 getProduct() {
        return this.mProduct;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The bits are read and cleared in one locked step. A setProduct that lands after this
        // point sets a fresh bit and schedules another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        LoanFinancingProductV301 product = this.mProduct;
        String subTitle = null;
        boolean subTitleEmpty = false;
        String subTitleColor = null;
        String subTitleBgColor = null;
        Drawable subTitleBackground = null;
        String actionText = null;
        String actionTextColor = null;
        Image markImage = null;
        String leftSubTitle = null;
        String productTitle = null;
        Action visitTarget = null;
        String leftTitle = null;
        String rightSubTitle = null;
        String rightTitle = null;
        String actionBgColor = null;
        // With a null product every value below stays null. subTitleEmpty then takes whatever
        // VmUtils.isEmpty returns for null.
        if ((dirtyFlags & 3L) != 0L) {
            if (product != null) {
                subTitle = product.getSubTitle();
                actionTextColor = product.getActionTextColor();
                markImage = product.getMarkImage();
                subTitleBgColor = product.getSubTitleBgColor();
                visitTarget = product.getActionSPM();
                leftSubTitle = product.getLeftSubTitle();
                actionText = product.getActionText();
                productTitle = product.getTitle();
                leftTitle = product.getLeftTitle();
                rightSubTitle = product.getRightSubTitle();
                actionBgColor = product.getActionBgColor();
                subTitleColor = product.getSubTitleColor();
                rightTitle = product.getRightTitle();
            }

            subTitleEmpty = VmUtils.isEmpty(subTitle);
            if ((dirtyFlags & 3L) != 0L) {
                if (subTitleEmpty) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // The badge drawable is loaded only for a non-empty subtitle. For an empty one,
            // subTitleBackground stays null and that null is what setBackground receives.
            if (!subTitleEmpty) {
                subTitleBackground = this.getDrawableFromResource(this.subTitleView, R.drawable.home_subtitle_bg);
            }
        }

        // All ten views are written on every pass, null values included, so swapping or clearing
        // the product overwrites stale content. For example, a product whose getActionText returns
        // null still leads to setText(actionView, null).
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.leftSubTitle, leftSubTitle);
            TextViewBindingAdapter.setText(this.leftTitle, leftTitle);
            // The Action from getActionSPM is attached to the outer container, not to actionView.
            ViewAdapter.setTargetUrl(this.productContainer, visitTarget);
            TextViewBindingAdapter.setText(this.subTitleView, subTitle);
            // The drawable goes onto subTitleView before the colour adapter runs on the same view,
            // so whatever setBackgroundColor applies comes after it.
            ViewBindingAdapter.setBackground(this.subTitleView, subTitleBackground);
            TextViewAdapter.setTextColor(this.subTitleView, subTitleColor);
            ViewAdapter.setBackgroundColor(this.subTitleView, subTitleBgColor);
            ViewAdapter.setBackgroundColor(this.actionContainer, actionBgColor);
            TextViewBindingAdapter.setText(this.actionView, actionText);
            TextViewAdapter.setTextColor(this.actionView, actionTextColor);
            ImageBindingAdapter.setImageIcon(this.markImageView, markImage);
            TextViewBindingAdapter.setText(this.rightSubTitle, rightSubTitle);
            TextViewBindingAdapter.setText(this.rightTitle, rightTitle);
            TextViewBindingAdapter.setText(this.title, productTitle);
        }
    }

    /**
     * Passes the default binding component to the four-argument form.
     */
    @NonNull
    public static HomeLoanFinancingProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout comes from com.norriria.android.phone.R, while the drawable above comes from
        // the home module's R.
        return (HomeLoanFinancingProductV301Binding)DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.home_loan_financing_product_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingProductV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes the result through bind, so the root tag check
        // applies. Because there is no parent, the root element's layout parameters are not
        // applied here.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_loan_financing_product_v301, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingProductV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingProductV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must still carry this layout's own tag. A view from another layout, or one with
        // no tag, fails with a message such as "view tag isn't correct on view:null".
        if (!"layout/home_loan_financing_product_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HomeLoanFinancingProductV301Binding(bindingComponent, view);
        }
    }

    /**
     * The constructor registers no local fields with the base class, so no field change can reach
     * this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // There are no included layouts and no views looked up by id alone; all ten views are
        // found through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
