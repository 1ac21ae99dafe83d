/*
 * Binds a Banner view model to a single HomeImageBanner that is the whole layout. The banner's
 * count flag decides whether the view is VISIBLE or GONE, and the banner object itself is handed
 * to BannerBindingAdapter.setBanner. setBanner and invalidateAll mark mDirtyFlags under the
 * instance lock and request a rebind, and executeBindings takes those flags and updates the view.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.HomeImageBanner;
import com.norriria.android.phone.mvvm.vm.Banner;

public class HomeBannerBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Layout root and the only bound view, index 0 of a one-slot bindings array.
     */
    @NonNull
    private final HomeImageBanner mboundView0;
    // variables
    @Nullable
    private Banner mBanner;

    // runtime
    private long mDirtyFlags = -1;

    public HomeBannerBinding(@NonNull final DataBindingComponent bindingComponent,
                          @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (HomeImageBanner) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces an initial bind, so with no banner set the view starts hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the invalidate-all bit 0x2 in place of any pending bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the banner variable id; any other id returns false without changes.
        if (5 == variableId) {
            setBanner((Banner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(@Nullable Banner Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            // Bit 0x1 marks that the banner changed; OR keeps other pending bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public Banner getBanner() {
        return mBanner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults to false, so a null banner hides the view.
        boolean bannerCount = false;
        com.norriria.android.phone.mvvm.vm.Banner banner = mBanner;

        if ((dirtyFlags & 0x3L) != 0) {



                if (banner != null) {
                    // read banner.count
                    bannerCount = banner.getCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            if((dirtyFlags & 0x3L) != 0) {
                if(bannerCount) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: if banner.getCount() is true the view is VISIBLE; if it is false or the
            // banner is null the view is GONE.
            this.mboundView0.setVisibility(((bannerCount) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            // Called even when banner is null, so the adapter receives null in that case.
            com.norriria.android.phone.mvvm.binding.BannerBindingAdapter.setBanner(this.mboundView0, banner);
        }
    }
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((HomeBannerBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.phone.R.layout.home_banner, root, attachToRoot, bindingComponent));
    }
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_banner, null, false), bindingComponent);
    }
    public static HomeBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; anything else throws with the tag in the
        // message.
        if (!"layout/home_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBannerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): banner
        flag 1 (0x2L): null
        flag 2 (0x4L): banner.count
        flag 3 (0x8L): banner.count
    flag mapping end*/
}
