/*
 * Binds a ToolBar's item array into the root LinearLayout of the tool_bar layout. Every bind and
 * inflate path ends in the constructor, and bind rejects any view whose tag is not the expected
 * layout tag. setTool stores the model, sets a dirty bit and requests a rebind. executeBindings
 * later takes and clears the dirty bits under the lock, then passes the items to
 * LinearLayoutBindingAdapter.setItems.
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
import android.widget.LinearLayout;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.LinearLayoutBindingAdapter;
import com.norriria.android.phone.mvvm.vm.ToolBar;
import com.norriria.android.phone.mvvm.vm.ToolBarItem;

public class ToolBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means a new tool was set and value 2 means a full invalidation; the initial -1 is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ToolBar mTool;

    public ToolBarBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // The count of 1 matches the single bound view, so index 0 is the root layout.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ToolBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // A null or different tag makes equals false, so the method throws with that tag in the
        // message instead of binding the wrong layout.
        boolean equals = "layout/tool_bar_0".equals(view.getTag());
        Object tag = view.getTag();
        if (equals) {
            return new ToolBarBinding(dataBindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(tag).toString());
    }

    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(layoutInflater.inflate(R.layout.tool_bar, null, false), dataBindingComponent);
    }

    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        return (ToolBarBinding) DataBindingUtil.inflate(layoutInflater, R.layout.tool_bar, viewGroup, attachToParent, dataBindingComponent);
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock the setters use means a bit set during
            // this pass is kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ToolBar toolBar = this.mTool;
        ToolBarItem[] toolBarItemArr = null;
        // Mask 3 covers both bits: flags of 1 after setTool or 2 after invalidateAll both fetch
        // the items, while a null tool leaves the array null.
        if (!((dirtyFlags & 3) == 0 || toolBar == null)) {
            toolBarItemArr = toolBar.getItems();
        }
        if ((dirtyFlags & 3) != 0) {
            // Also runs with a null array, so removing the tool passes null to the adapter.
            LinearLayoutBindingAdapter.setItems(this.mboundView0, toolBarItemArr);
        }
    }

    @Nullable
    public ToolBar getTool() {
        return this.mTool;
    }

    /**
     * Assigns rather than ORs, so a pending bit 1 is dropped, but mask 3 still triggers a full
     * pass.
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
     * Only id 40 is taken and cast to ToolBar; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 40:
                setTool((ToolBar) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void setTool(@Nullable ToolBar toolBar) {
        this.mTool = toolBar;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * No observed fields are declared, so a field change never causes a rebind here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
