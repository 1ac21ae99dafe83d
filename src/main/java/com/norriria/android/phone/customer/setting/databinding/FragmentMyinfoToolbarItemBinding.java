/*
 * Binds a MyInfoToolBarItem model onto a single toolbar entry: a FrameLayout root holding a
 * LinearLayout that contains an icon and a text label. The calls run in the same order as for the
 * toolbar: inflate or bind builds it, setToolBarItem marks bit 0x1 and requests a rebind, and
 * executeBindings reads the item's fields and applies them. Only icon and text1 are public, so
 * callers can reach those two views directly.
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
import android.widget.TextView;

import com.norriria.vm.MyInfoToolBarItem;

public class FragmentMyinfoToolbarItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView icon;
    @NonNull
    public final TextView text1;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    @Nullable
    private MyInfoToolBarItem mToolBarItem;

    /**
     * Bit 0x1 means a new item and 0x2 means invalidate all. The starting value -1 is replaced by
     * 0x2 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentMyinfoToolbarItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 covers index 0 for the FrameLayout root, 1 for the inner LinearLayout, 2 for
        // the icon and 3 for text1. The casts depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.text1 = (TextView) bindings[3];
        this.text1.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, because 0x2 on its own passes the 0x3 test in
                // executeBindings and refreshes every view.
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
        // Variable id 42 is the only one accepted. Other ids return false and leave the item
        // unchanged.
        if (42 == variableId) {
            setToolBarItem((MyInfoToolBarItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolBarItem(@Nullable MyInfoToolBarItem ToolBarItem) {
        // The item is stored before the bit is set, so the pass that the rebind request triggers
        // reads the new item. Property 42 is reported to listeners first.
        this.mToolBarItem = ToolBarItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Nullable
    public MyInfoToolBarItem getToolBarItem() {
        return mToolBarItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are snapshotted and zeroed together under the lock. A setter that runs during
            // the update sets a new bit, which is then picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.vm.MyInfoToolBarItem toolBarItem = mToolBarItem;
        java.lang.String toolBarItemBgColor = null;
        com.norriria.android.phone.mvvm.vm.Action toolBarItemUniversalAction = null;
        java.lang.String toolBarItemTitleColor = null;
        java.lang.String toolBarItemTitle = null;
        com.norriria.android.phone.mvvm.vm.Image toolBarItemImage = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all five locals null. The adapters below are then called with
                // null image, colour, action and title, and what each one shows in that case
                // depends on that adapter.
                if (toolBarItem != null) {
                    // read toolBarItem.bgColor
                    toolBarItemBgColor = toolBarItem.getBgColor();
                    // read toolBarItem.universalAction
                    toolBarItemUniversalAction = toolBarItem.getUniversalAction();
                    // read toolBarItem.titleColor
                    toolBarItemTitleColor = toolBarItem.getTitleColor();
                    // read toolBarItem.title
                    toolBarItemTitle = toolBarItem.getTitle();
                    // read toolBarItem.image
                    toolBarItemImage = toolBarItem.getImage();
                }
        }
        // Every view is updated whenever bit 0x1 or 0x2 is set. The icon gets the image, the root
        // gets the background colour, and the inner LinearLayout gets the action through
        // setTargetUrl. text1 gets its text and then its colour. Since no other bits are tested, a
        // single changed field still rewrites all of them.
        if ((dirtyFlags & 0x3L) != 0) {

            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.icon, toolBarItemImage);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, toolBarItemBgColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView1, toolBarItemUniversalAction);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, toolBarItemTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.text1, toolBarItemTitleColor);
        }
    }

    @NonNull
    public static FragmentMyinfoToolbarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMyinfoToolbarItemBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_myinfo_toolbar_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then calls bind, so the layout tag is still checked.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_myinfo_toolbar_item, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoToolbarItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this item layout's tag, throwing a
        // RuntimeException that includes the tag found.
        if (!"layout/fragment_myinfo_toolbar_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoToolbarItemBinding(bindingComponent, view);
    }

    /**
     * Always false: the constructor passes a local field count of 0, so this binding observes no
     * fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
