/*
 * Binds one Finance view model onto the home_finance layout. It pulls nine views out of the
 * inflated tree, keeps the current Finance, and copies its text, rate color, images and target URL
 * onto those views. Calling setFinance or invalidateAll sets a bit in mDirtyFlags and requests a
 * rebind. The later executeBindings pass snapshots and clears those bits, reads every Finance
 * getter, then pushes each value through the image, text and view adapters. The static bind
 * methods check the root tag before constructing the binding; the inflate overloads either defer
 * to DataBindingUtil or inflate and then call bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Finance;

public class HomeFinanceBinding extends ViewDataBinding  {

    /**
     * Both lookups are null, so mapBindings locates views only through their binding tags, with no
     * included layouts or id-only views to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks a new Finance and bit 0x2 a full invalidation. The value starts at -1 (all
     * bits set), but the constructor replaces it with 0x2 through invalidateAll; after that it is
     * changed only under synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final SimpleDraweeView icon;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView6;
    @NonNull
    private final SimpleDraweeView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    public final TextView rate;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;
    /**
     * Written without taking the lock. It may be null, and then the next pass hands null to every
     * bound view.
     */
    @Nullable
    private Finance mFinance;

    /**
     * Passes 0 to the superclass as the count of watched observable fields, which matches
     * onFieldChange always returning false.
     */
    public HomeFinanceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns the tagged views in an array indexed by binding number 0 to 8. Each index read
        // below must match the layout, or a cast fails or the wrong view gets bound.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.icon = (SimpleDraweeView) bindings[5];
        // Clears the binding marker tag that mapBindings used to find this view; the same step
        // follows every view taken from the array.
        this.icon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (SimpleDraweeView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (SimpleDraweeView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rate = (TextView) bindings[3];
        this.rate.setTag(null);
        this.subTitle = (TextView) bindings[4];
        this.subTitle.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        // Stores this binding on the root view, so the data binding library can later find it from
        // that view.
        setRootTag(root);
        // Schedules a first full pass, so the views are filled even if setFinance is never called.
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
        if (15 == variableId) {
            setFinance((Finance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference first, then sets bit 0x1, notifies listeners of id 15 and requests a
     * rebind. Whichever pass runs next reads mFinance at that moment, so only the latest Finance
     * is shown.
     */
    public void setFinance(@Nullable Finance Finance) {
        this.mFinance = Finance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public Finance getFinance() {
        return mFinance;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives while views are
        // updated sets fresh bits for another pass instead of being lost. Example: after
        // construction and then setFinance, flags are 0x2 | 0x1 = 0x3. The snapshot is 0x3,
        // mDirtyFlags becomes 0, and 0x3 & 0x3 is non-zero, so all views are rewritten.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String financeSubTitle = null;
        java.lang.String financeRateRate = null;
        java.lang.String financeTipsTips = null;
        java.lang.String financeRateColor = null;
        com.norriria.android.phone.mvvm.vm.Image financeBackgroundImage = null;
        com.norriria.android.phone.mvvm.vm.Image financePromotionImage1 = null;
        com.norriria.android.phone.mvvm.vm.Image financePromotionImage2 = null;
        com.norriria.android.phone.mvvm.vm.Image financeDescriptionImage = null;
        java.lang.String financeTargetUrl = null;
        java.lang.String financeTitle = null;
        com.norriria.android.phone.mvvm.vm.Finance finance = mFinance;

        // Either dirty bit leads to the same full read of all ten getters. When finance is null,
        // every local keeps its null start value.
        if ((dirtyFlags & 0x3L) != 0) {

                if (finance != null) {
                    // read finance.subTitle
                    financeSubTitle = finance.getSubTitle();
                    // read finance.rate
                    financeRateRate = finance.getRate();
                    // read finance.tips
                    financeTipsTips = finance.getTips();
                    // read finance.rateColor
                    financeRateColor = finance.getRateColor();
                    // read finance.backgroundImage
                    financeBackgroundImage = finance.getBackgroundImage();
                    // read finance.promotionImage1
                    financePromotionImage1 = finance.getPromotionImage1();
                    // read finance.promotionImage2
                    financePromotionImage2 = finance.getPromotionImage2();
                    // read finance.descriptionImage
                    financeDescriptionImage = finance.getDescriptionImage();
                    // read finance.targetUrl
                    financeTargetUrl = finance.getTargetUrl();
                    // read finance.title
                    financeTitle = finance.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All ten adapter calls run on every qualifying pass with no per-field comparison, so
            // unchanged values are written again.
            ImageBindingAdapter.setImageIcon(this.icon, financePromotionImage1);
            ViewAdapter.setTargetUrl(this.mboundView0, financeTargetUrl);
            ImageBindingAdapter.setImageIcon(this.mboundView1, financeBackgroundImage);
            ImageBindingAdapter.setImageIcon(this.mboundView6, financePromotionImage2);
            ImageBindingAdapter.setImageIcon(this.mboundView7, financeDescriptionImage);
            TextViewBindingAdapter.setText(this.mboundView8, financeTipsTips);
            // The rate view takes two bindings, its rate text and then its text color from
            // rateColor.
            TextViewAdapter.setRate(this.rate, financeRateRate);
            TextViewAdapter.setTextColor(this.rate, financeRateColor);
            TextViewBindingAdapter.setText(this.subTitle, financeSubTitle);
            TextViewBindingAdapter.setText(this.title, financeTitle);
        }
    }
    @NonNull
    public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.home_finance through DataBindingUtil, honoring the given parent and
        // attach flag, and returns the binding typed as HomeFinanceBinding.
        return DataBindingUtil.<HomeFinanceBinding>inflate(inflater, R.layout.home_finance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check and construction.
        return bind(inflater.inflate(R.layout.home_finance, null, false), bindingComponent);
    }
    @NonNull
    public static HomeFinanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeFinanceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal the marker string for this layout. A view from another layout,
        // or one with a null tag, throws RuntimeException naming the tag it found.
        if (!"layout/home_finance_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFinanceBinding(bindingComponent, view);
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
