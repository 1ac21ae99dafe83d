/*
 * Binds a footer row to a FooterBar model. setFooter stores the model and flags a rebind, and
 * executeBindings then puts the model's title on the inner text view and routes clicks on the
 * outer layout to the model's onClick. Clicks go through one OnClickListenerImpl that is kept in a
 * field and re-pointed at the current footer on each pass. The static inflate and bind methods
 * create instances, and bind requires the view's tag to name this layout.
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

public class HomeFooterBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.FooterBar mFooter;
    /**
     * This is created the first time a non-null footer is bound, then reused by every later pass
     * instead of allocating a new listener.
     */
    private OnClickListenerImpl mFooterOnClickAndroidViewViewOnClickListener;

    public HomeFooterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 is the outer layout and index 1 is the title text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces pending bits rather than adding to them; 0x2 still falls inside
                // the 0x3 mask that executeBindings checks.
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
        // Only id 16 is accepted. Other ids return false and leave mFooter unchanged.
        if (16 == variableId) {
            setFooter((com.norriria.android.phone.mvvm.vm.FooterBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFooter(@Nullable com.norriria.android.phone.mvvm.vm.FooterBar Footer) {
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This notifies listeners on this binding under the same id that setVariable accepts, then
        // asks for a rebind.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.FooterBar getFooter() {
        return mFooter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.phone.mvvm.vm.FooterBar footer = mFooter;
        java.lang.String footerTitle = null;
        // This stays null when footer is null, so that pass sets a null click listener on the root
        // and clears the earlier one.
        android.view.View.OnClickListener androidViewViewOnClickListenerVal = null;

        if ((dirtyFlags & 0x3L) != 0) {





                // With a null footer both locals stay null, and the title text is passed null as
                // well.
                if (footer != null) {
                    // read footer.title
                    footerTitle = footer.getTitle();
                    // read footer::onClick
                    androidViewViewOnClickListenerVal = (((mFooterOnClickAndroidViewViewOnClickListener == null) ? (mFooterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFooterOnClickAndroidViewViewOnClickListener).setValue(footer));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The click target is the whole outer layout, not just the title text.
            this.mboundView0.setOnClickListener(androidViewViewOnClickListenerVal);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, footerTitle);
        }
    }

    @NonNull
    public static HomeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFooterBinding) DataBindingUtil.inflate(inflater, R.layout.home_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_footer, null, false), bindingComponent);
    }

    @NonNull
    public static HomeFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly this layout's root marker is rejected with a
        // RuntimeException that includes the actual tag.
        if (!"layout/home_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFooterBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This holds the footer last given to setValue; onClick forwards to whatever model is
         * stored here.
         */
        private com.norriria.android.phone.mvvm.vm.FooterBar value;
        public OnClickListenerImpl setValue(com.norriria.android.phone.mvvm.vm.FooterBar value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, so no click listener is installed when there is no footer.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The clicked view is passed through unchanged to the model's onClick.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
