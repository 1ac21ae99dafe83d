/*
 * Binds a LoanFinancingHeaderV301 to a seven-view layout. The layout has a FrameLayout root, a
 * plain View used as a colored backdrop, two image views, a LinearLayout, an auto-resizing title
 * and a subtitle TextView. The dirty-bit flow matches the plain header binding: setHeader marks
 * bit 1 and requests a rebind, invalidateAll sets bit 2, and executeBindings consumes both at
 * once. Unlike that binding, the background color goes only to the backdrop View, and two images
 * are loaded through ImageBindingAdapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.LoanFinancingHeaderV301;
import com.norriria.mobile.commonui.widget.MYAutoResizeTextView;

public class HomeLoanFinancingHeaderV301Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    private final MYAutoResizeTextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @Nullable
    private LoanFinancingHeaderV301 mHeader;
    /**
     * Bit 1 is the header, bit 2 is a full refresh. The -1 start value keeps hasPendingBindings
     * true until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public HomeLoanFinancingHeaderV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps 7 tagged views, root at index 0. The casts below depend on the layout's view types
        // at each index, so changing the layout means changing these indexes.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (MYAutoResizeTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the views are filled on the first pass, even with a null
        // header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending header bit. executeBindings still rereads the header because
            // it tests bits 1 and 2 together.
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
        // Same variable id (17) as the plain header binding, but the cast here needs a
        // LoanFinancingHeaderV301. Any other id is refused with false.
        if (17 == variableId) {
            setHeader((LoanFinancingHeaderV301) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable LoanFinancingHeaderV301 header) {
        // The reference is stored before the flag is set under the lock. A pass already past its
        // snapshot will not see this header, but the new bit makes the next pass pick it up.
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public LoanFinancingHeaderV301 getHeader() {
        return this.mHeader;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String bgColor = null;
        String subTitle = null;
        String titleColor = null;
        String title = null;
        Image bgImage = null;
        String action = null;
        Image titleImage = null;
        synchronized (this) {
            // Taking the flags and zeroing them together lets changes made during binding survive
            // for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoanFinancingHeaderV301 header = this.mHeader;
        // Either bit (flags & 3 nonzero) triggers a read of all seven properties. With a null
        // header every value stays null.
        if ((3 & dirtyFlags) != 0 && header != null) {
            bgColor = header.getBgColor();
            subTitle = header.getSubTitle();
            titleColor = header.getFgColor();
            title = header.getTitle();
            bgImage = header.getFrontBgImage();
            action = header.getAction();
            titleImage = header.getTitleImage();
        }
        // Applied whenever a bit was set, even with a null header, so stale images, texts and
        // targets are replaced with nulls. The target URL goes on both the root and the
        // LinearLayout. The front background image goes to mboundView2, the title image to
        // mboundView4, and both texts use the foreground color.
        if ((3 & dirtyFlags) != 0) {
            ViewAdapter.setTargetUrl(this.mboundView0, action);
            ViewAdapter.setBackgroundColor(this.mboundView1, bgColor);
            ImageBindingAdapter.setImageIcon(this.mboundView2, bgImage);
            ViewAdapter.setTargetUrl(this.mboundView3, action);
            ImageBindingAdapter.setImageIcon(this.mboundView4, titleImage);
            TextViewBindingAdapter.setText(this.mboundView5, title);
            TextViewAdapter.setTextColor(this.mboundView5, titleColor);
            TextViewBindingAdapter.setText(this.mboundView6, subTitle);
            TextViewAdapter.setTextColor(this.mboundView6, titleColor);
        }
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the layout id resolves to this binding class.
        return (HomeLoanFinancingHeaderV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_loan_financing_header_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated by bind.
        return bind(inflater.inflate(R.layout.home_loan_financing_header_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view still carrying this layout tag is accepted. Because the constructor clears
        // it, binding the same root twice throws.
        if ("layout/home_loan_financing_header_v301_0".equals(view.getTag())) {
            return new HomeLoanFinancingHeaderV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes are never handled here.
        return false;
    }
}
