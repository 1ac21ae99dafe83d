/*
 * Attaches a ConfirmInfo object's clickCancelBtn and clickHelpBtn methods as click handlers on two
 * LinearLayouts inside the title bar root. setConfirmInfo sets bit 0x1 and invalidateAll sets 0x2,
 * and each then requests a rebind. executeBindings takes and clears mDirtyFlags and, when either
 * bit is set, repoints two reusable listener objects at the current ConfirmInfo and installs them.
 * No observable fields are tracked, so only replacing the object or invalidating updates the
 * views. Instances come from inflate or bind, which check the root's layout tag.
 */
package com.norriria.android.account.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norriria.android.account.checkStand.ConfirmInfo;

public class FragmentCheckstandTitlebar1Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Receives the clickCancelBtn listener.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Receives the clickHelpBtn listener.
     */
    @NonNull
    private final LinearLayout mboundView2;
    // variables
    @Nullable
    private ConfirmInfo mConfirmInfo;
    // listeners
    private OnClickListenerImpl mConfirmInfoClickCancelBtnAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mConfirmInfoClickHelpBtnAndroidViewViewOnClickListener;
    /**
     * Starts with all bits set, and the constructor's invalidateAll narrows it to 0x2. Bit 0 marks
     * a new ConfirmInfo and bit 1 a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCheckstandTitlebar1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // This binding has no observable slots, while mapBindings below still collects the 3
        // views.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough, because executeBindings tests 0x3, which includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
        // 9 is the confirmInfo variable id; other ids return false.
        if (9 == variableId) {
            setConfirmInfo((ConfirmInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed; the next pass then clears both click listeners.
     */
    public void setConfirmInfo(@Nullable ConfirmInfo ConfirmInfo) {
        this.mConfirmInfo = ConfirmInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public ConfirmInfo getConfirmInfo() {
        return mConfirmInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setConfirmInfo during this pass
        // leaves a bit set and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.account.checkStand.ConfirmInfo confirmInfo = mConfirmInfo;
        android.view.View.OnClickListener confirmInfoClickCancelBtnAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener confirmInfoClickHelpBtnAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // read null != confirmInfo ? confirmInfo.clickCancelBtn(View) : null
                if (confirmInfo != null) {

                    // Each listener object is created on first use and kept; later passes only
                    // repoint it with setValue.
                    if (mConfirmInfoClickCancelBtnAndroidViewViewOnClickListener == null) {
                        mConfirmInfoClickCancelBtnAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }

                    confirmInfoClickCancelBtnAndroidViewViewOnClickListener = mConfirmInfoClickCancelBtnAndroidViewViewOnClickListener.setValue(confirmInfo);
                }
                // read null != confirmInfo ? confirmInfo.clickHelpBtn(View) : null
                if (confirmInfo != null) {

                    if (mConfirmInfoClickHelpBtnAndroidViewViewOnClickListener == null) {
                        mConfirmInfoClickHelpBtnAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }

                    confirmInfoClickHelpBtnAndroidViewViewOnClickListener = mConfirmInfoClickHelpBtnAndroidViewViewOnClickListener.setValue(confirmInfo);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both listeners stay null when confirmInfo is null, so this removes any earlier
            // handlers.
            this.mboundView1.setOnClickListener(confirmInfoClickCancelBtnAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(confirmInfoClickHelpBtnAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ConfirmInfo value;
        public OnClickListenerImpl setValue(ConfirmInfo value) {
            this.value = value;
            // A null item yields null, so no listener is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
                // Forwards the clicked view to the stored item's cancel method.
                this.value.clickCancelBtn(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ConfirmInfo value;
        public OnClickListenerImpl1 setValue(ConfirmInfo value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
                // Forwards the clicked view to the stored item's help method.
                this.value.clickHelpBtn(view);
        }
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCheckstandTitlebar1Binding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.account.R.layout.fragment_checkstand_titlebar1, parent, attachToParent, bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind.
        return bind(inflater.inflate(com.norriria.android.account.R.layout.fragment_checkstand_titlebar1, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandTitlebar1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must be the fragment_checkstand_titlebar1 layout tag; otherwise a
        // RuntimeException reports the tag found.
        if (!"layout/fragment_checkstand_titlebar1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandTitlebar1Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): confirmInfo
        flag 1 (0x2L): null
        flag mapping end*/
}
