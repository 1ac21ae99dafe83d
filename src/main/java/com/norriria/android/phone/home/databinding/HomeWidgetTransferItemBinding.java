/*
 * Binds the home_widget_transfer_item layout: an icon, a title, a subtitle, a divider image and an
 * arrow image under a root LinearLayout. The static factory methods either inflate the layout or
 * check a given view's tag, then build the binding. The constructor maps the six views and calls
 * invalidateAll. The flags it sets stay pending until executeBindings clears them under the same
 * lock. The bindable variable item, of type TransferItemWidgetV320, is held for getItem.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.TransferItemWidgetV320;
import com.nortenix.dex2jar3;

public class HomeWidgetTransferItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives the five child views slots 1 to 5, leaving slot 0 for the root, so six slots are
     * mapped.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle, 3);
        sViewsWithIds.put(R.id.bottomDevideLine, 4);
        sViewsWithIds.put(R.id.arrowIcon, 5);
    }

    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView bottomDevideLine;
    @NonNull
    public final ImageView icon;
    /**
     * -1L has every bit set; any nonzero value counts as pending, and invalidateAll soon sets
     * 0x2L.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private TransferItemWidgetV320 mItem;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    public HomeWidgetTransferItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fields are assigned in name order, not slot order, so each index must match
        // sViewsWithIds: for example, arrowIcon is slot 5 and icon is slot 1. A type mismatch in
        // the layout throws on the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arrowIcon = (ImageView) bindings[5];
        this.bottomDevideLine = (ImageView) bindings[4];
        this.icon = (ImageView) bindings[1];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the marker tag before setRootTag stores the binding on the root. A later bind on
        // the same view then sees null and throws.
        this.rootView.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static HomeWidgetTransferItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetTransferItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated root is added to the given parent.
        return DataBindingUtil.<HomeWidgetTransferItemBinding>inflate(inflater, R.layout.home_widget_transfer_item, root, attachToRoot, bindingComponent);
    }

    public static HomeWidgetTransferItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetTransferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent to resolve layout params, and then runs the tag check
        // in bind.
        return bind(inflater.inflate(R.layout.home_widget_transfer_item, null, false), bindingComponent);
    }

    public static HomeWidgetTransferItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetTransferItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's marker tag passes. Any other tag, including null after a previous
        // bind, throws a RuntimeException naming the tag.
        if (!"layout/home_widget_transfer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetTransferItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Overwrites the flags with 2, for example replacing 0, so hasPendingBindings is true
            // until executeBindings resets them.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Reads under the lock that invalidateAll and executeBindings write under, so it sees
            // their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean variableSet = true;
        // 21 is the binding variable id of item
        if (21 == variableId) {
            setItem((TransferItemWidgetV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable TransferItemWidgetV320 Item) {
        // Stores the reference returned by getItem; the dirty flags are not changed here.
        this.mItem = Item;
    }

    @Nullable
    public TransferItemWidgetV320 getItem() {
        return mItem;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies the flags and zeroes them in one locked step; an invalidateAll afterwards
            // sets 0x2L again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 and 1 and the fall-through all return false, so no field change makes this
        // binding dirty.
        switch (localFieldId) {
            case 0:
                return false;
            case 1:
                return false;
        }
        return false;
    }

}
