/*
 * Wraps the home_widget_deposit layout in a binding that exposes typed references to its root,
 * title texts, main texts and sub texts. The root is found by its binding tag and the child views
 * by id through sViewsWithIds. The item setter only stores a FinancingDepositV320 reference. The
 * binding pass clears the dirty flags without writing to any view, so the views keep their layout
 * content unless set through the public fields.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;

public class HomeWidgetDepositBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // deposit_root comes from this module's R. The other ids and the layout come from
        // com.norriria.android.phone.R, and all must match the inflated layout.
        sViewsWithIds.put(R.id.deposit_root, 1);
        sViewsWithIds.put(com.norriria.android.phone.R.id.title, 2);
        sViewsWithIds.put(com.norriria.android.phone.R.id.titleRightText, 3);
        sViewsWithIds.put(com.norriria.android.phone.R.id.mainText, 4);
        sViewsWithIds.put(com.norriria.android.phone.R.id.rightMainText, 5);
        sViewsWithIds.put(com.norriria.android.phone.R.id.mainSubText, 6);
        sViewsWithIds.put(com.norriria.android.phone.R.id.rightMainSubText, 7);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout depositRoot;
    @NonNull
    public final android.widget.TextView mainSubText;
    @NonNull
    public final com.norriria.android.phone.ui.font.AlipayNumberRegularTextView mainText;
    /**
     * The private root FrameLayout in slot 0, and the only view located by a binding tag.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView rightMainSubText;
    @NonNull
    public final com.norriria.android.phone.ui.font.AlipayNumberRegularTextView rightMainText;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView titleRightText;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.FinancingDepositV320 mDepositItem;

    public HomeWidgetDepositBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: slot 0 is the root, found through its binding tag, and slots 1 to 7 are the
        // ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.depositRoot = (android.widget.LinearLayout) bindings[1];
        this.mainSubText = (android.widget.TextView) bindings[6];
        this.mainText = (com.norriria.android.phone.ui.font.AlipayNumberRegularTextView) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared; views found by id keep theirs.
        this.mboundView0.setTag(null);
        this.rightMainSubText = (android.widget.TextView) bindings[7];
        this.rightMainText = (com.norriria.android.phone.ui.font.AlipayNumberRegularTextView) bindings[5];
        this.title = (android.widget.TextView) bindings[2];
        this.titleRightText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Schedules one pass at construction. That pass writes no view, so it only resets the
        // dirty flags to zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, so hasPendingBindings reports true until the pass
                // runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock, so a bit set on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is this binding's id for the deposit item. Other ids return false. A value of another
        // type throws ClassCastException from the cast.
        if (11 == variableId) {
            setDepositItem((com.norriria.android.phone.mvvm.vm.FinancingDepositV320) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDepositItem(@Nullable com.norriria.android.phone.mvvm.vm.FinancingDepositV320 DepositItem) {
        // Only stores the reference: no dirty bit is set, no callback is notified and no pass is
        // scheduled. getDepositItem returns the same reference.
        this.mDepositItem = DepositItem;
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.FinancingDepositV320 getDepositItem() {
        return mDepositItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; the snapshot is not read afterward.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeWidgetDepositBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDepositBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeWidgetDepositBinding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.home_widget_deposit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeWidgetDepositBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDepositBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies bind's tag check.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_widget_deposit, null, false), bindingComponent);
    }

    @NonNull
    public static HomeWidgetDepositBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetDepositBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact layout tag passes. Any other or missing tag throws a RuntimeException
        // that names it.
        if (!"layout/home_widget_deposit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetDepositBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never reports a change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
