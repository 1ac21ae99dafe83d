/*
 * Binds a MyNewsCreditItem model onto a credit card layout. The layout has a clickable FrameLayout
 * root, an image, title and description texts, and two alternative views, chosen by the item's
 * showAddBtn flag. Construction, setCreditItem and executeBindings follow the same pattern as the
 * toolbar bindings. mDirtyFlags records what changed, and executeBindings reads the item once per
 * pass, turns showAddBtn into two opposite visibilities and writes all six views. The setter and
 * executeBindings access mDirtyFlags under a lock on this.
 */
package com.norriria.android.phone.customer.setting.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.vm.MyNewsCreditItem;

public class FragmentNewsCreditItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView5;

    @Nullable
    private MyNewsCreditItem mCreditItem;

    /**
     * Bit 0x1 means a new credit item and 0x2 means invalidate all. Initialising to -1 makes
     * hasPendingBindings true from the start, and the constructor's invalidateAll then sets the
     * value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsCreditItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots, in this order: 0 FrameLayout root, 1 image view, 2 title, 3 description, 4
        // the view shown when there is no add button, and 5 the icon shown with it. Each tag is
        // cleared once the view is found.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 10 and returns false for any other, without touching
        // mCreditItem.
        if (10 == variableId) {
            setCreditItem((MyNewsCreditItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCreditItem(@Nullable MyNewsCreditItem CreditItem) {
        // The item is stored before bit 0x1 is set and property 10 is reported, so the rebind that
        // follows reads the new value.
        this.mCreditItem = CreditItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public MyNewsCreditItem getCreditItem() {
        return mCreditItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked block keeps any change made during this
            // pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String creditItemDesc = null;
        int creditItemShowAddBtnViewGONEViewVISIBLE = 0;
        boolean creditItemShowAddBtn = false;
        com.norriria.android.phone.mvvm.vm.Action creditItemActionSPM = null;
        java.lang.String creditItemIconUrl = null;
        java.lang.String creditItemTitle = null;
        com.norriria.android.phone.mvvm.vm.Image creditItemImage = null;
        com.norriria.android.phone.mvvm.vm.Image creditItemIcon = null;
        int creditItemShowAddBtnViewVISIBLEViewGONE = 0;
        com.norriria.vm.MyNewsCreditItem creditItem = mCreditItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, showAddBtn stays false and every other value stays null. So
                // view 4 becomes VISIBLE, view 5 becomes GONE, and the texts and images get null.
                if (creditItem != null) {
                    // read creditItem.desc
                    creditItemDesc = creditItem.getDesc();
                    // read creditItem.showAddBtn
                    creditItemShowAddBtn = creditItem.showAddBtn();
                    // read creditItem.title
                    creditItemTitle = creditItem.getTitle();
                    // read creditItem.image
                    creditItemImage = creditItem.getImage();
                    // read creditItem.icon
                    creditItemIcon = creditItem.getIcon();
                    // read creditItem.actionSPM
                    creditItemActionSPM = creditItem.getActionSPM();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(creditItemShowAddBtn) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read creditItem.showAddBtn ? View.GONE : View.VISIBLE
                creditItemShowAddBtnViewGONEViewVISIBLE = ((creditItemShowAddBtn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read creditItem.showAddBtn ? View.VISIBLE : View.GONE
                creditItemShowAddBtnViewVISIBLEViewGONE = ((creditItemShowAddBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read creditItem.image.url
                creditItemIconUrl = ((creditItemImage) == null) ? null : creditItemImage.getUrl();
        }
        // One mask test gates all the writes. The root gets the actionSPM action, view 1 gets the
        // image URL, views 2 and 3 get title and description, and view 5 gets the icon as well as
        // its visibility. The icon is set even while view 5 is hidden, so switching showAddBtn
        // only changes visibility.
        if ((dirtyFlags & 0x3L) != 0) {

            com.norriria.binding.LinearLayoutBindingAdapter.setCustomAction(this.mboundView0, creditItemActionSPM);
            com.norriria.android.account.checkStand.CustomMethodBinding.setActualImageUri(this.mboundView1, creditItemIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, creditItemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, creditItemDesc);
            this.mboundView4.setVisibility(creditItemShowAddBtnViewGONEViewVISIBLE);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView5, creditItemIcon);
            this.mboundView5.setVisibility(creditItemShowAddBtnViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static FragmentNewsCreditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsCreditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentNewsCreditItemBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_news_credit_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNewsCreditItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsCreditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then calls bind, so this path checks the
        // layout tag too.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_news_credit_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNewsCreditItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsCreditItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry exactly this credit item layout tag. Otherwise a RuntimeException
        // reports the tag that was found.
        if (!"layout/fragment_news_credit_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewsCreditItemBinding(bindingComponent, view);
    }

    /**
     * Returns false for every call, because the superclass is given zero local fields to observe.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
