/*
 * Binds a title bar made of three LinearLayouts to an AccountInfo, so that tapping the second and
 * third views calls its clickCancelBtn and clickHelpBtn. Setting accountInfo or calling
 * invalidateAll marks dirty bits under this object's lock and asks for a rebind. executeBindings
 * later takes a snapshot of those bits, clears them, and then attaches or removes the two click
 * listeners. Every static inflate and bind factory ends in the constructor, which finds the views
 * and forces a first full binding. The two listener stubs are created once and reused, and only
 * their target object changes on each rebind.
 */
package com.norriria.android.account.databinding;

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

import com.norriria.android.account.R;
import com.norriria.android.account.checkStand.AccountInfo;

public class FragmentCheckstandTitlebar2Binding extends ViewDataBinding  {

    /**
     * There are no included layouts and no id-only views, so mapBindings locates only the tagged
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * mboundView0 is index 0 of the mapped views. Only its tag is cleared, and it never gets a
     * listener.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * mboundView1 receives the cancel listener and mboundView2 receives the help listener.
     */
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    // variables
    @Nullable
    private AccountInfo mAccountInfo;
    // listeners
    private OnClickListenerImpl mAccountInfoClickCancelBtnAndroidViewViewOnClickListener;
    /**
     * Both listener fields start null. executeBindings fills them the first time accountInfo is
     * non-null and reuses them after that.
     */
    private OnClickListenerImpl1 mAccountInfoClickHelpBtnAndroidViewViewOnClickListener;

    /**
     * The 0 passed to super means no observable fields are tracked, which is why onFieldChange
     * returns false. mapBindings is asked for 3 views, and each cast throws ClassCastException if
     * the view at that index is not a LinearLayout.
     */
    public FragmentCheckstandTitlebar2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared after mapBindings has used them to locate the views. setRootTag then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // This queues the first executeBindings pass, so the listeners match whatever accountInfo
        // is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. A pending 0x1 is still honoured, because
                // executeBindings tests both bits with the mask 0x3.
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

    /**
     * Returns true only for id 1; any other id is ignored and reported with false. A value of the
     * wrong type throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the generated id of the accountInfo variable
        if (1 == variableId) {
            setAccountInfo((AccountInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed, and after the rebind it removes both click listeners. The field is written
     * before the lock is taken, and bit 0x1 is ORed so that a pending 0x2 survives.
     */
    public void setAccountInfo(@Nullable AccountInfo AccountInfo) {
        this.mAccountInfo = AccountInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the accountInfo property are notified before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    /**
     * No observable fields are registered, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The dirty bits are copied and cleared under the lock, so a setter called during binding
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl accountInfoClickCancelBtnAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 accountInfoClickHelpBtnAndroidViewViewOnClickListener = null;
        // The field is read once, so both listeners target the same AccountInfo even if the field
        // changes meanwhile.
        AccountInfo accountInfo = mAccountInfo;

        // Either bit triggers the work. For example, after setAccountInfo the bits are 0x1, and
        // 0x1 & 0x3 is 1, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null accountInfo both locals stay null, and the block below installs null
                // listeners, so neither view handles clicks.
                if (accountInfo != null) {
                    // read accountInfo::clickHelpBtn
                    OnClickListenerImpl1 temp = mAccountInfoClickHelpBtnAndroidViewViewOnClickListener;
                    // The help stub is created on first use and stored in its field. setValue
                    // points it at the current accountInfo and returns it.
                    accountInfoClickHelpBtnAndroidViewViewOnClickListener = ((temp == null) ? (mAccountInfoClickHelpBtnAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : temp).setValue(accountInfo);
                    // read accountInfo::clickCancelBtn
                    OnClickListenerImpl temp1 = mAccountInfoClickCancelBtnAndroidViewViewOnClickListener;
                    // The cancel stub follows the same create-once, retarget-each-pass pattern.
                    accountInfoClickCancelBtnAndroidViewViewOnClickListener = ((temp1 == null) ? (mAccountInfoClickCancelBtnAndroidViewViewOnClickListener = new OnClickListenerImpl()) : temp1).setValue(accountInfo);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both setters run on every pass that touches either bit, including when the listeners
            // are null.
            this.mboundView1.setOnClickListener(accountInfoClickCancelBtnAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(accountInfoClickHelpBtnAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil and casts the binding it returns to this class.
        return (FragmentCheckstandTitlebar2Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_checkstand_titlebar2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and binds the new root through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_checkstand_titlebar2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandTitlebar2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag. Any other tag, including null, throws
        // RuntimeException here.
        if (!"layout/fragment_checkstand_titlebar2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandTitlebar2Binding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private AccountInfo value;
        /**
         * Stores the target and returns this, or null for a null target so that no listener is
         * installed.
         */
        public OnClickListenerImpl setValue(AccountInfo value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the click, with the clicked view, to clickCancelBtn on the stored
            // AccountInfo.
            this.value.clickCancelBtn(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private AccountInfo value;
        /**
         * Same contract as the cancel stub's setValue.
         */
        public OnClickListenerImpl1 setValue(AccountInfo value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the click, with the clicked view, to clickHelpBtn.
            this.value.clickHelpBtn(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
