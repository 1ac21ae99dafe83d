/*
 * Binds one Information value onto the home_information layout: a FrameLayout root that receives a
 * target URL, two text views that receive the title and content with their row limits, and two
 * image views that receive the icon and the tips image. Callers get an instance from inflate or
 * bind, then pass in data through setInformation or setVariable; either sets a dirty bit and asks
 * for a rebind. When the rebind runs, executeBindings copies and clears the dirty flags under the
 * instance lock and pushes every value through the project's binding adapters. mDirtyFlags is the
 * only state touched inside the lock.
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
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Information;
import com.nortenix.dex2jar3;

public class HomeInformationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Public view at binding slot 4; it receives the Information's icon image.
     */
    @NonNull
    public final SimpleDraweeView icon;
    // bit 0: information changed, bit 1: full rebind requested
    private long mDirtyFlags;
    /**
     * Last value passed to setInformation; when it is null, the next pass writes null text, null
     * images and row count 0.
     */
    @Nullable
    private Information mInformation;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;

    public HomeInformationBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // -1 has every bit set, so the binding counts as pending from the start, until
        // invalidateAll below narrows the flags to bit 1.
        this.mDirtyFlags = -1L;
        // Returns the 5 tagged views of the layout, indexed by binding slot; the include and id
        // tables are both null, so only tagged views are collected.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.icon = (SimpleDraweeView) mapBindings[4];
        // Each setTag(null) clears the marker tag that mapBindings used to find the view.
        this.icon.setTag(null);
        this.mboundView0 = (FrameLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) mapBindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) mapBindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) mapBindings[3];
        this.mboundView3.setTag(null);
        setRootTag(view);
        // Makes sure the first executeBindings fills every view even if no Information is ever
        // set.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // This assigns rather than ORs, so any pending bit 0 is dropped, but bit 1 alone still
            // passes the mask-3 test in executeBindings, so the next pass rewrites everything
            // anyway.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 set during construction.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // Only id 20 is accepted; any other id returns false so the caller knows the variable does
        // not belong here. A non-null value of another type fails the cast below with
        // ClassCastException.
        if (20 != variableId) {
            return false;
        }
        setInformation((Information) variable);
        return true;
    }

    public void setInformation(@Nullable Information information) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        this.mInformation = information;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Property listeners are told about id 20 before the pass is scheduled; repeated calls
        // before the pass only set the same bit again.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public Information getInformation() {
        return this.mInformation;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setter and invalidateAll ever mark this
        // binding dirty.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        int titleRowCount;
        int contentRowCount;
        String targetUrl;
        String title;
        Image tipsImage;
        Image iconImage;
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Copy-and-clear under the lock: a setInformation that lands after this block sets a fresh
        // bit and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Information information = this.mInformation;
        String content = null;
        // Example: after construction with mInformation null, dirtyFlags is 2; 2 & 3 is nonzero
        // but information is null, so this branch runs and every view gets null or 0.
        if ((dirtyFlags & 3) == 0 || information == null) {
            titleRowCount = 0;
            contentRowCount = 0;
            targetUrl = null;
            title = null;
            tipsImage = null;
            iconImage = null;
        } else {
            titleRowCount = information.getTitleRowCount();
            contentRowCount = information.getContentRowCount();
            String url = information.getTargetUrl();
            String contentText = information.getContent();
            Image iconValue = information.getIcon();
            Image tipsValue = information.getTipsImage();
            title = information.getTitle();
            targetUrl = url;
            content = contentText;
            tipsImage = tipsValue;
            iconImage = iconValue;
        }
        // With flags 0, meaning no change since the last pass, no adapter is called and the views
        // keep what they last showed.
        if ((dirtyFlags & 3) != 0) {
            ImageBindingAdapter.setImageIcon(this.icon, iconImage);
            ViewAdapter.setTargetUrl(this.mboundView0, targetUrl);
            TextViewAdapter.setMaxLines(this.mboundView1, titleRowCount);
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewAdapter.setMaxLines(this.mboundView2, contentRowCount);
            TextViewBindingAdapter.setText(this.mboundView2, content);
            ImageBindingAdapter.setImageIcon(this.mboundView3, tipsImage);
        }
    }

    @NonNull
    public static HomeInformationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent-aware overloads go through DataBindingUtil, which inflates
        // R.layout.home_information and creates the binding itself.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeInformationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        return (HomeInformationBinding) DataBindingUtil.inflate(layoutInflater, R.layout.home_information, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static HomeInformationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeInformationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Without a parent, the layout is inflated with no root and left unattached, then checked
        // by bind.
        return bind(layoutInflater.inflate(R.layout.home_information, (ViewGroup) null, false), dataBindingComponent);
    }

    @NonNull
    public static HomeInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeInformationBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // equals also returns false for a null tag, so a view with no tag or with another layout's
        // tag throws instead of being bound.
        if (!"layout/home_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeInformationBinding(dataBindingComponent, view);
    }
}
