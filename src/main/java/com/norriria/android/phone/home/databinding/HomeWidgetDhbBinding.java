/*
 * Wraps the home_widget_dhb layout in a binding that exposes typed references to its root
 * LinearLayout and child views. The children are the title and subtitle, the main texts, the
 * action button and the footer views. The root is found by its binding tag and every child view by
 * id. setDhbItem only stores the DhbWidgetViewV320 reference. The binding pass clears the dirty
 * flags without writing to any view, so the views keep their layout content unless set through the
 * public fields.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;

public class HomeWidgetDhbBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every id here comes from com.norriria.android.phone.R. Each number is the view's slot in
        // the mapBindings array.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subTitle, 2);
        sViewsWithIds.put(R.id.mainText, 3);
        sViewsWithIds.put(R.id.mainSubText, 4);
        sViewsWithIds.put(R.id.actionButton, 5);
        sViewsWithIds.put(R.id.mainSubText2, 6);
        sViewsWithIds.put(R.id.footerButton, 7);
        sViewsWithIds.put(R.id.footerButtonText, 8);
        sViewsWithIds.put(R.id.bottomDevideLine, 9);
    }
    // views
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.ImageView bottomDevideLine;
    @NonNull
    public final android.widget.LinearLayout footerButton;
    @NonNull
    public final android.widget.TextView footerButtonText;
    @NonNull
    public final android.widget.TextView mainSubText;
    @NonNull
    public final android.widget.TextView mainSubText2;
    @NonNull
    public final com.norriria.android.phone.ui.AutoResizeDINTextView mainText;
    /**
     * Public and in slot 0: the root view itself, and the one view found by a binding tag.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView subTitle;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320 mDhbItem;

    public HomeWidgetDhbBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root in slot 0 plus the nine ids mapped in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionButton = (android.widget.Button) bindings[5];
        this.bottomDevideLine = (android.widget.ImageView) bindings[9];
        this.footerButton = (android.widget.LinearLayout) bindings[7];
        this.footerButtonText = (android.widget.TextView) bindings[8];
        this.mainSubText = (android.widget.TextView) bindings[4];
        this.mainSubText2 = (android.widget.TextView) bindings[6];
        this.mainText = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.subTitle = (android.widget.TextView) bindings[2];
        this.title = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Sets the invalidation bit and schedules a pass, which here only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x2, so hasPendingBindings answers true until the pass
                // runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The check runs under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is this binding's id for the item variable. Other ids return false, and a value of
        // another type throws ClassCastException.
        if (12 == variableId) {
            setDhbItem((com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDhbItem(@Nullable com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320 DhbItem) {
        // Only stores the reference: no dirty bit, callback or pass follows, so this call leaves
        // the views untouched.
        this.mDhbItem = DhbItem;
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.DhbWidgetViewV320 getDhbItem() {
        return mDhbItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; no view is written afterward.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeWidgetDhbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDhbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeWidgetDhbBinding) DataBindingUtil.inflate(inflater, R.layout.home_widget_dhb, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeWidgetDhbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDhbBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies bind's tag check.
        return bind(inflater.inflate(R.layout.home_widget_dhb, null, false), bindingComponent);
    }

    @NonNull
    public static HomeWidgetDhbBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDhbBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact layout tag passes. A missing or different tag throws a RuntimeException
        // that names it.
        if (!"layout/home_widget_dhb_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetDhbBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so no change is ever reported.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
