/*
 * Binds a MyNewsItem to a row of five views: a LinearLayout root, title and subtitle TextViews, a
 * SimpleDraweeView icon and a separator view. An instance comes from inflate or bind and receives
 * its item through setItem or setVariable. Each of these sets a dirty bit and requests a rebind.
 * executeBindings then reads all item properties at once, derives the separator's visibility from
 * hasLine and applies everything through the app's adapters. The item's own properties are not
 * observed, so only a new setItem or invalidateAll refreshes the row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.vm.MyNewsItem;

public class FragmentNewsItemBinding extends ViewDataBinding {
    /**
     * No included layouts and no id-only views, so all five views are found through their binding
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull

    private final LinearLayout rootLayout;

    @NonNull
    private final TextView titleView;

    @NonNull
    private final TextView subTitleView;

    @NonNull
    private final SimpleDraweeView iconView;

    @NonNull
    private final View lineView;

    private MyNewsItem mItem;

    /**
     * Bit 0x1 means the item changed and 0x2 requests a full rebind. The initial -1 is replaced by
     * 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, matching the five bound views. The casts below depend on this index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleView = ((TextView) bindings[1]);
        this.titleView.setTag(null);
        this.subTitleView = ((TextView) bindings[2]);
        this.subTitleView.setTag(null);
        this.iconView = ((SimpleDraweeView) bindings[3]);
        this.iconView.setTag(null);
        this.lineView = ((View) bindings[4]);
        // The separator is typed as a plain View because only its visibility and background colour
        // are bound.
        this.lineView.setTag(null);
        setRootTag(root);
        // The first pass runs even without setItem. The item is then null, so the separator is
        // hidden and every other adapter gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind on its own passes the 0x3 test, so any earlier 0x1 bit does not need
            // to be kept.
            mDirtyFlags = 2;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 21, the id setItem reports, and returns false for any other id.
        // A non-null value of the wrong type under id 21 throws ClassCastException from the cast.
        if (21 == variableId) {
            setItem((MyNewsItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable MyNewsItem Item) {
        // mItem is assigned before bit 0x1 is raised, so the pass triggered by that bit reads the
        // new item.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public MyNewsItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots were reserved (0 in the constructor), so field changes are never
        // reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags inside the lock means a setItem during this pass
            // leaves 0x1 set and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitleColor = null;
        java.lang.String itemSubTitleText = null;
        boolean itemHasLine = false;
        java.lang.String itemTitleText = null;
        com.norriria.android.phone.mvvm.vm.Action itemUniversalAction = null;
        com.norriria.vm.MyNewsItem item = mItem;
        int lineViewVISIBLEGONE = 0;
        java.lang.String itemSubTitleColor = null;
        com.norriria.android.phone.mvvm.vm.Image itemImage = null;
        java.lang.String itemLineColor = null;

        // Runs for a new item (0x1) or a full rebind (0x2). After construction the flags are 2,
        // and 2 & 0x3 is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves the strings, action and image null and hasLine false.
            if (item != null) {
                // read item.titleColor
                itemTitleColor = item.getTitleColor();
                // read item.subTitle
                itemSubTitleText = item.getSubTitle();
                // read item.hasLine
                itemHasLine = item.getHasLine();
                // read item.title
                itemTitleText = item.getTitle();
                // read item.universalAction
                itemUniversalAction = item.getUniversalAction();
                // read item.image
                itemImage = item.getImage();
                // read item.subTitleColor
                itemSubTitleColor = item.getSubTitleColor();
                // read item.lineColor
                itemLineColor = item.getLineColor();
            }
            // These extra bits record which branch of the visibility choice applied. They are set
            // only on the local copy, never on mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasLine) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                    // read VISIBLE : GONE
            lineViewVISIBLEGONE = ((itemHasLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The universal action is attached to the whole row's root layout, unlike the text and
            // image values.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.rootLayout, itemUniversalAction);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitleText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.titleView, itemTitleColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, itemSubTitleText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.subTitleView, itemSubTitleColor);
            // The icon adapter gets the whole Image object, not only a URL.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.iconView, itemImage);
            this.lineView.setVisibility(lineViewVISIBLEGONE);
            // The line colour is applied even when the separator is GONE, so it is already set if
            // a later item shows the line.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.lineView, itemLineColor);
        }
    }
    @NonNull
    public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_news_item under root, optionally attaching it, and
        // returns this binding.
        return DataBindingUtil.<FragmentNewsItemBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_news_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The row is inflated without a parent, so the root element's layout-params attributes are
        // ignored. bind then checks the view's tag.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_news_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNewsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_news_item carries this tag. Other views, or an
        // untagged one, throw rather than being bound to the wrong fields.
        if (!"layout/fragment_news_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewsItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
