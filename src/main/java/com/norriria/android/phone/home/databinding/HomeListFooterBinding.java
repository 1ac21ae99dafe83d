/*
 * Binds one FooterBar onto the home_list_footer layout, writing its title and subtitle into two
 * text views under a LinearLayout root. setFooter, or setVariable with id 16, stores the value,
 * sets bit 0 of mDirtyFlags and requests a rebind; invalidateAll sets bit 1 instead.
 * executeBindings copies and clears the flags under the instance lock, then writes both texts
 * whenever either bit was set, using null text when no footer is present. Instances come from the
 * inflate overloads or from bind, which checks the root view's layout tag first.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.FooterBar;
import com.nortenix.dex2jar3;

public class HomeListFooterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: footer changed, bit 1: full rebind requested
    private long mDirtyFlags;
    /**
     * Last value passed to setFooter; null clears both texts on the next pass.
     */
    @Nullable
    private FooterBar mFooter;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public HomeListFooterBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // All bits stay set until invalidateAll below narrows the flags to bit 1, so
        // hasPendingBindings reports true during construction.
        this.mDirtyFlags = -1L;
        // Three bound views: the root at slot 0, the title view at slot 1 and the subtitle view at
        // slot 2.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) mapBindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) mapBindings[2];
        this.mboundView2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // This overwrites any pending bit 0, yet bit 1 still satisfies the mask-3 test, so the
            // next pass rewrites both texts anyway.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // Only id 16 is accepted; any other id returns false. A non-null value of another type
        // fails the FooterBar cast with ClassCastException.
        if (16 != variableId) {
            return false;
        }
        setFooter((FooterBar) variable);
        return true;
    }

    public void setFooter(@Nullable FooterBar footerBar) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // The footer is stored first, then the dirty bit is set, property listeners are told about
        // id 16, and a rebind is requested, in that order.
        this.mFooter = footerBar;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public FooterBar getFooter() {
        return this.mFooter;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark anything dirty.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        String title;
        String subTitle;
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Copy-and-clear under the lock: a setFooter that lands after this block leaves a new bit
        // for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FooterBar footerBar = this.mFooter;
        // Example: setFooter(null) makes the flags 1; 1 & 3 is nonzero but footerBar is null, so
        // both texts are set to null below.
        if ((dirtyFlags & 3) == 0 || footerBar == null) {
            title = null;
            subTitle = null;
        } else {
            subTitle = footerBar.getSubTitle();
            title = footerBar.getTitle();
        }
        // When no bit was set, neither text view is touched and both keep their previous text.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView2, subTitle);
        }
    }

    @NonNull
    public static HomeListFooterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeListFooterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // DataBindingUtil inflates R.layout.home_list_footer under the given parent and creates
        // the binding itself.
        return (HomeListFooterBinding) DataBindingUtil.inflate(layoutInflater, R.layout.home_list_footer, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static HomeListFooterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeListFooterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // The layout is inflated with no root and left unattached, then passed through bind for
        // the tag check.
        return bind(layoutInflater.inflate(R.layout.home_list_footer, (ViewGroup) null, false), dataBindingComponent);
    }

    @NonNull
    public static HomeListFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeListFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // A null tag also fails equals, so untagged views and views of other layouts throw rather
        // than being bound.
        if (!"layout/home_list_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeListFooterBinding(dataBindingComponent, view);
    }
}
