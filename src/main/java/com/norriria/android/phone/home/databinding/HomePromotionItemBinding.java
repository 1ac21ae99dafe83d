/*
 * Binds one PromotionItem to a row whose root FrameLayout holds two TextViews and two
 * SimpleDraweeViews. The inflate and bind entry points all end in a layout-tag check before the
 * constructor runs. The constructor collects the five views and marks the whole binding dirty.
 * Setting the item raises a dirty bit and schedules a rebind. executeBindings later snapshots the
 * bits, reads the item once and passes its icon, target, title, subtitle and mark to the binding
 * adapters, with every dirty-bit access done under the instance lock.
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
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.PromotionItem;

public class HomePromotionItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SimpleDraweeView icon;
    /**
     * Bit 0 marks a new PromotionItem and bit 1 a full invalidation; the initial -1 has every bit
     * set until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private PromotionItem mPromotionItem;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView4;

    public HomePromotionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Gathers the layout's five bound views into slots 0 to 4, with no included layouts and no
        // id-only views mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (SimpleDraweeView) bindings[3];
        this.icon.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Guarantees the first executeBindings pushes values even if setPromotionItem is never
        // called, in which case the adapters receive nulls.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 29 is handled, by casting the value to PromotionItem, so a value of another
     * type throws ClassCastException; any other id returns false and leaves state untouched.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setPromotionItem((PromotionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPromotionItem(@Nullable PromotionItem promotionItem) {
        this.mPromotionItem = promotionItem;
        synchronized (this) {
            // The bit is raised before the rebind request so the scheduled executeBindings sees
            // it, while the field write itself sits outside the lock.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Nullable
    public PromotionItem getPromotionItem() {
        return this.mPromotionItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        Image iconImage;
        Image markImage;
        String targetUrl;
        String title;
        String subtitle;
        // Reading and clearing the flags in one locked step means a concurrent setter either lands
        // before the snapshot or leaves a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PromotionItem promotionItem = this.mPromotionItem;
        // Getters run only when bit 0 or 1 is set and an item exists; a null item leaves all five
        // values null, and those nulls are still handed to the adapters below.
        if (!((dirtyFlags & 3L) == 0 || promotionItem == null)) {
            subtitle = promotionItem.getSubTitle();
            targetUrl = promotionItem.getTargetUrl();
            iconImage = promotionItem.getIcon();
            title = promotionItem.getTitle();
            markImage = promotionItem.getMark();
        } else {
            iconImage = null;
            markImage = null;
            targetUrl = null;
            title = null;
            subtitle = null;
        }
        // A snapshot of 0, for example when a pass already consumed the bits, writes nothing to
        // the views.
        if ((dirtyFlags & 3L) != 0) {
            ImageBindingAdapter.setImageIcon(this.icon, iconImage);
            ViewAdapter.setTargetUrl(this.mboundView0, targetUrl);
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView2, subtitle);
            ImageBindingAdapter.setImageIcon(this.mboundView4, markImage);
        }
    }

    /**
     * The superclass was given zero observable fields, so this always reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static HomePromotionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomePromotionItemBinding) DataBindingUtil.inflate(inflater, R.layout.home_promotion_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomePromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent and then routing through bind puts this path under the same
        // tag check as the others.
        return bind(inflater.inflate(R.layout.home_promotion_item, null, false), bindingComponent);
    }

    @NonNull
    public static HomePromotionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the tag produced for this layout; any other tag, or none, makes bind
        // throw instead of building a binding.
        if ("layout/home_promotion_item_0".equals(view.getTag())) {
            return new HomePromotionItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
