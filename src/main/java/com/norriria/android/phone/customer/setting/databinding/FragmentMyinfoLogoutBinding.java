/*
 * Binds a MyInfoLogout model to a layout made of a LinearLayout root and one TextView. The model's
 * title and title color go to the text view, and a tap on the root calls the model's handleClick.
 * setLogout and invalidateAll only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears that mask under the lock and pushes fresh values to both views. The
 * static inflate and bind factories build the binding, and bind accepts only a root whose tag
 * names this layout.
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
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.vm.MyInfoLogout;

/**
 * Holds the root and text view captured at construction for the life of the binding, plus the
 * current model and one reusable click listener.
 */
public class FragmentMyinfoLogoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    /**
     * Created on the first pass that sees a non-null model and then reused, so rebinding with
     * another model does not allocate a new listener.
     */
    private OnClickListenerImpl mLogoutHandleClickAndroidViewViewOnClickListener;
    @Nullable
    private MyInfoLogout mLogout;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentMyinfoLogoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has two slots: index 0 is the root LinearLayout and index 1 is the TextView.
        // Both are found through their binding tags, because no views are looked up by id here.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag once the view is captured; bind checks the root's tag only before
        // this point.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all views even if setLogout
        // is never called, leaving null text and no click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 on its own is enough, because executeBindings
                // tests the mask against 0x3 and redoes every view when either bit is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setLogout or invalidateAll call until the next executeBindings clears
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24 (logout) is known here; any other id leaves the binding untouched
        // and returns false so the caller can tell it was not accepted.
        if (24 == variableId) {
            setLogout((MyInfoLogout) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLogout(@Nullable MyInfoLogout Logout) {
        this.mLogout = Logout;
        synchronized(this) {
            // ORs bit 0x1 in, so a pending 0x2 from invalidateAll survives until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Nullable
    public MyInfoLogout getLogout() {
        return mLogout;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model is not watched for field changes, so only setLogout or invalidateAll can
        // schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the mask in one locked step means a setLogout that arrives
            // during the pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.vm.MyInfoLogout logout = mLogout;
        java.lang.String titleColor = null;
        java.lang.String title = null;
        OnClickListenerImpl logoutHandleClickAndroidViewViewOnClickListener = null;

        // Example: right after construction the mask is 0x2, and 0x2 & 0x3 = 2, so the block runs.
        // With mLogout still null, title, titleColor and the listener all stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (logout != null) {
                    // read logout.title
                    title = logout.getTitle();
                    // read logout.titleColor
                    titleColor = logout.getTitleColor();
                }


                if (logout != null) {
                    // read (logout::handleClick)
                    if (mLogoutHandleClickAndroidViewViewOnClickListener == null) {
                        mLogoutHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue points the shared listener at the current model and returns that
                    // same listener.
                    logoutHandleClickAndroidViewViewOnClickListener = mLogoutHandleClickAndroidViewViewOnClickListener.setValue(logout);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener, as when the model is null, removes any click handler set by an
            // earlier pass.
            this.mboundView0.setOnClickListener(logoutHandleClickAndroidViewViewOnClickListener);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView1, titleColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MyInfoLogout value;
        public OnClickListenerImpl setValue(MyInfoLogout value) {
            this.value = value;
            // Returning null for a null model means the view ends up with no listener at all
            // rather than one holding null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleClick(arg0);
        }
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for its root.
        return DataBindingUtil.<FragmentMyinfoLogoutBinding>inflate(inflater, R.layout.fragment_myinfo_logout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the tag and wraps the new root through bind.
        return bind(inflater.inflate(R.layout.fragment_myinfo_logout, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoLogoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout fails here with a RuntimeException naming the tag
        // it actually carries.
        if (!"layout/fragment_myinfo_logout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoLogoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): logout
        flag 1 (0x2L): null
    flag mapping end*/
}
