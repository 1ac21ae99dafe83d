/*
 * Binds a LoanFinancingHeader to a small layout: an outer FrameLayout, an inner LinearLayout and
 * two TextViews. setHeader or setVariable stores the header, sets a dirty bit and requests a
 * rebind. executeBindings later takes and clears the dirty bits under a lock, then pushes the
 * header's colors, texts and action into the views through the shared adapters. The static inflate
 * and bind methods create an instance for the home_loan_financing_header layout.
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

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.LoanFinancingHeader;

public class HomeLoanFinancingHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private LoanFinancingHeader mHeader;
    /**
     * Dirty bits: 1 means the header changed, 2 means everything must be redrawn. Starting at -1
     * sets every bit, so hasPendingBindings reports true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1;

    public HomeLoanFinancingHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the 4 tagged views into an array indexed by binding tag, with the root at index
        // 0. The setTag(null) calls below clear those tags, including the root's layout tag that
        // bind checks.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first binding pass even if no header is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which can drop a pending header bit. That is harmless
            // because executeBindings treats bits 1 and 2 alike.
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
        // 17 is the variable id for the header. Any other id returns false, so the caller knows
        // the value was not taken. A non-null object of the wrong type fails the cast.
        if (17 == variableId) {
            setHeader((LoanFinancingHeader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable LoanFinancingHeader header) {
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public LoanFinancingHeader getHeader() {
        return this.mHeader;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String bgColor = null;
        String title = null;
        String action = null;
        String titleColor = null;
        String subTitle = null;
        synchronized (this) {
            // Reading and clearing happen in one locked step. A setHeader that arrives while the
            // views are updating sets bit 1 again and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoanFinancingHeader header = this.mHeader;
        // Mask 3 covers both bits (1 & 3 = 1, 2 & 3 = 2), so either reason rereads every property.
        // A null header leaves all five values null.
        if ((3 & dirtyFlags) != 0 && header != null) {
            bgColor = header.getBgColor();
            title = header.getTitle();
            action = header.getAction();
            titleColor = header.getFgColor();
            subTitle = header.getSubTitle();
        }
        // Also runs for a null header, so the views receive nulls rather than keeping an earlier
        // header's data. Both containers get the background color and target URL, and the title
        // and subtitle share the foreground color.
        if ((3 & dirtyFlags) != 0) {
            ViewAdapter.setBackgroundColor(this.mboundView0, bgColor);
            ViewAdapter.setTargetUrl(this.mboundView0, action);
            ViewAdapter.setBackgroundColor(this.mboundView1, bgColor);
            ViewAdapter.setTargetUrl(this.mboundView1, action);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewAdapter.setTextColor(this.mboundView2, titleColor);
            TextViewBindingAdapter.setText(this.mboundView3, subTitle);
            TextViewAdapter.setTextColor(this.mboundView3, titleColor);
        }
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeLoanFinancingHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.home_loan_financing_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.home_loan_financing_header, null, false), bindingComponent);
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeLoanFinancingHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes a second bind on the same root throw, because the constructor
        // already cleared that tag.
        if ("layout/home_loan_financing_header_0".equals(view.getTag())) {
            return new HomeLoanFinancingHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 to super), so there are no
        // field changes to handle.
        return false;
    }
}
