/*
 * Binds one ToolBarItem to the tool_bar_item layout: its icon goes to a SimpleDraweeView, its
 * title to a TextView, and its click handling to the inner LinearLayout. The bind and inflate
 * paths mirror those of the toolbar binding, with the same tag check and the same dirty-flag
 * scheme. setItem stores the item, marks it dirty and requests a rebind. executeBindings then
 * pushes icon, title and listener to the views. A single OnClickListenerImpl is created on first
 * need and reused, with each pass pointing it at the current item so clicks reach
 * ToolBarItem.onClick.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.ToolBarItem;

public class ToolBarItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SimpleDraweeView icon;
    private long mDirtyFlags = -1;
    @Nullable
    private ToolBarItem mItem;
    /**
     * Created lazily in executeBindings and kept for later passes, so rebinding does not allocate
     * a new listener.
     */
    private OnClickListenerImpl mItemOnClickAndroidViewViewOnClickListener;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final TextView text1;

    public ToolBarItemBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // Four bound views give indices 0 to 3: root frame, inner layout, icon and text, in that
        // order.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.icon = (SimpleDraweeView) mapBindings[2];
        this.icon.setTag(null);
        this.mboundView0 = (FrameLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) mapBindings[1];
        this.mboundView1.setTag(null);
        this.text1 = (TextView) mapBindings[3];
        this.text1.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ToolBarItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarItemBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Anything but this exact tag, including a null tag, ends in the RuntimeException below.
        boolean equals = "layout/tool_bar_item_0".equals(view.getTag());
        Object tag = view.getTag();
        if (equals) {
            return new ToolBarItemBinding(dataBindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(tag).toString());
    }

    @NonNull
    public static ToolBarItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.tool_bar_item, null, false), dataBindingComponent);
    }

    @NonNull
    public static ToolBarItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        return (ToolBarItemBinding) DataBindingUtil.inflate(layoutInflater, R.layout.tool_bar_item, viewGroup, attachToParent, dataBindingComponent);
    }

    protected void executeBindings() {
        OnClickListenerImpl onClickListenerImpl;
        Image image;
        long dirtyFlags;
        String titleText;
        synchronized (this) {
            long currentFlags = this.mDirtyFlags;
            // Zeroed inside the lock so a setItem that runs during this pass leaves its bit for
            // the next pass.
            this.mDirtyFlags = 0;
            dirtyFlags = currentFlags;
        }
        ToolBarItem toolBarItem = this.mItem;
        // With nothing dirty, or no item, all three values stay null; when the flags are dirty,
        // the nulls are still applied below, which clears the icon, the click listener and the
        // text.
        if ((dirtyFlags & 3) == 0 || toolBarItem == null) {
            titleText = null;
            image = null;
            onClickListenerImpl = null;
        } else {
            String title = toolBarItem.getTitle();
            // Reuses the listener from an earlier pass when one exists; only the first pass with a
            // non-null item creates it.
            if (this.mItemOnClickAndroidViewViewOnClickListener == null) {
                OnClickListenerImpl onClickListenerImpl2 = new OnClickListenerImpl();
                this.mItemOnClickAndroidViewViewOnClickListener = onClickListenerImpl2;
                onClickListenerImpl = onClickListenerImpl2;
            } else {
                onClickListenerImpl = this.mItemOnClickAndroidViewViewOnClickListener;
            }
            // The item is non-null in this branch, so the returned value would be the listener
            // itself; the local variable already holds it, so the result is ignored.
            onClickListenerImpl.setValue(toolBarItem);
            image = toolBarItem.getIcon();
            titleText = title;
        }
        // Example: after setItem on a clean binding, the flags are 1, and 1 & 3 is 1, so all three
        // views are updated.
        if ((dirtyFlags & 3) != 0) {
            ImageBindingAdapter.setImageIcon(this.icon, image);
            // The listener is set on the inner layout, not the root frame, so only that area
            // responds to clicks.
            this.mboundView1.setOnClickListener(onClickListenerImpl);
            TextViewBindingAdapter.setText(this.text1, titleText);
        }
    }

    @Nullable
    public ToolBarItem getItem() {
        return this.mItem;
    }

    /**
     * Sets the flags to exactly 2, dropping bit 1, but mask 3 still makes the next pass update
     * every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
     * Id 21 is the only variable accepted and is cast to ToolBarItem; other ids report false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 21:
                setItem((ToolBarItem) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setItem(@Nullable ToolBarItem toolBarItem) {
        this.mItem = toolBarItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        // Property id 21 is notified before the rebind request, and the views update only when
        // executeBindings runs.
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ToolBarItem value;

        /**
         * Returns null for a null item, so a caller that uses the result gets no listener instead
         * of one that forwards to null.
         */
        public OnClickListenerImpl setValue(ToolBarItem toolBarItem) {
            this.value = toolBarItem;
            return toolBarItem == null ? null : this;
        }

        public void onClick(View view) {
            // Forwards the click and its view to the item bound in the most recent pass.
            this.value.onClick(view);
        }
    }
}
