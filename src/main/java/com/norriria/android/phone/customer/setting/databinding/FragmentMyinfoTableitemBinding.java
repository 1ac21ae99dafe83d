/*
 * Binds a MyInfoTableItem model to a table-row layout of seven views: an outer row, an inner row,
 * an icon image, title and subtitle text, an arrow image and a divider line. The item's showArrow
 * flag decides whether the inner row is clickable and whether the arrow is shown. hasLine decides
 * whether the divider is shown, and lineColor sets the divider's background. universalAction is
 * handed to ViewAdapter.setTargetUrl on the inner row. setTableItem and invalidateAll mark the
 * dirty mask and request a rebind, and executeBindings reads the whole item in one pass and writes
 * every view. The inflate and bind factories create the binding after checking the root's layout
 * tag.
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

import com.norriria.android.phone.R;
import com.norriria.vm.MyInfoTableItem;

/**
 * Every bound view is a final field fixed at construction, and mTableItem is the only input.
 */
public class FragmentMyinfoTableitemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final View mboundView6;
    @Nullable
    private MyInfoTableItem mTableItem;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentMyinfoTableitemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indices 0 to 6, in the order the fields below are assigned: the root, the
        // inner row, the icon, the title, the subtitle, the arrow and the line.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 so the first pass writes defaults to all seven views even with no
        // item set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone triggers a full rewrite, because executeBindings tests against
                // 0x3, which also covers the tableItem bit 0x1.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 36 is the table item; any other id is reported back as not set.
        if (36 == variableId) {
            setTableItem((MyInfoTableItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTableItem(@Nullable MyInfoTableItem TableItem) {
        this.mTableItem = TableItem;
        synchronized(this) {
            // ORs in 0x1 so an outstanding invalidateAll bit is not dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public MyInfoTableItem getTableItem() {
        return mTableItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the item are not seen until
        // setTableItem or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and cleared atomically so a concurrent setTableItem schedules
            // another pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.vm.MyInfoTableItem tableItem = mTableItem;
        // These defaults are what the views receive when the item is null. With showArrow false
        // the row is not clickable and the arrow is GONE, with hasLine false the line is GONE, and
        // the texts, icon, action and color are null.
        boolean tableItemShowArrow = false;
        com.norriria.android.phone.mvvm.vm.Image tableItemIcon = null;
        java.lang.String tableItemTitle = null;
        int tableItemShowArrowViewVisibleViewGone = 0;
        java.lang.String tableItemLineColor = null;
        java.lang.String tableItemSubTitle = null;
        boolean tableItemHasLine = false;
        com.norriria.android.phone.mvvm.vm.Action tableItemUniversalAction = null;
        boolean tableItemClickable = false;
        int tableItemHasLineViewVisibleViewGone = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is called once per pass, and only when an item is present.
                if (tableItem != null) {
                    // read tableItem.showArrow
                    tableItemShowArrow = tableItem.getShowArrow();
                    // read tableItem.icon
                    tableItemIcon = tableItem.getIcon();
                    // read tableItem.title
                    tableItemTitle = tableItem.getTitle();
                    // read tableItem.lineColor
                    tableItemLineColor = tableItem.getLineColor();
                    // read tableItem.subTitle
                    tableItemSubTitle = tableItem.getSubTitle();
                    // read tableItem.hasLine
                    tableItemHasLine = tableItem.getHasLine();
                    // read tableItem.universalAction
                    tableItemUniversalAction = tableItem.getUniversalAction();
                }
            // Marks in the local copy of the mask which branch the showArrow choice took: 0x8 and
            // 0x80 for true, 0x4 and 0x40 for false. These bits are never written back to
            // mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(tableItemShowArrow) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            // Likewise records the hasLine branch as 0x20 for true or 0x10 for false, only in the
            // local mask.
            if((dirtyFlags & 0x3L) != 0) {
                if(tableItemHasLine) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read tableItem.showArrow
                tableItemClickable = tableItemShowArrow;
                // read tableItem.showArrow ? View.VISIBLE : View.GONE
                tableItemShowArrowViewVisibleViewGone = tableItemShowArrow ? View.VISIBLE : View.GONE;
                // read tableItem.hasLine ? View.VISIBLE : View.GONE
                tableItemHasLineViewVisibleViewGone = tableItemHasLine ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // setClickable receives the same value as showArrow and runs before setTargetUrl
            // attaches the item's action to the same row.
            this.mboundView1.setClickable(tableItemClickable);
            // Gets a null action when the item is null or has no universalAction.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView1, tableItemUniversalAction);
            // The icon is passed as the app's Image model to ImageBindingAdapter, which loads it
            // into the image view.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView2, tableItemIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, tableItemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, tableItemSubTitle);
            this.mboundView5.setVisibility(tableItemShowArrowViewVisibleViewGone);
            // Visibility and background color of the divider are set separately, so a line with a
            // color but hasLine false stays hidden.
            this.mboundView6.setVisibility(tableItemHasLineViewVisibleViewGone);
            // The color arrives as a String and ViewAdapter.setBackgroundColor applies it to the
            // line view.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView6, tableItemLineColor);
        }
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Layout inflation plus binding construction in one call through DataBindingUtil.
        return DataBindingUtil.<FragmentMyinfoTableitemBinding>inflate(inflater, R.layout.fragment_myinfo_tableitem, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and routes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_myinfo_tableitem, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTableitemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, throwing a RuntimeException that shows
        // the tag found.
        if (!"layout/fragment_myinfo_tableitem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoTableitemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tableItem
        flag 1 (0x2L): null
    flag mapping end*/
}
