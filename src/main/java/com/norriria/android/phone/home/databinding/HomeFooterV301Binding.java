/*
 * Binds a footer row to a FooterBarV301 model. The title view gets its text and text color from
 * the model, and the outer layout gets a background color plus a click listener that calls the
 * model's onClick. setFooter and invalidateAll set bits in mDirtyFlags under a lock and request a
 * rebind, and executeBindings takes those bits, reads the four values from the model and writes
 * them to the two views. One OnClickListenerImpl is kept in a field and pointed at the current
 * footer on each pass. The static inflate and bind methods create instances, and bind checks that
 * the view's tag names this layout.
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

public class HomeFooterV301Binding extends android.databinding.ViewDataBinding  {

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
    private com.norriria.android.phone.mvvm.vm.FooterBarV301 mFooter;
    /**
     * This is created lazily on the first pass with a non-null footer, then reused by every later
     * pass.
     */
    private OnClickListenerImpl mFooterOnClickAndroidViewViewOnClickListener;

    public HomeFooterV301Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: index 0 is the outer layout that takes color and clicks, and index 1 is the
        // title text.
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
                // 0x2 overwrites any pending 0x1; both lead to the same full pass because
                // executeBindings tests the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, since the flag field starts with every
            // bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 16 maps to the footer. Any other id returns false, and a value of the wrong type
        // under 16 throws ClassCastException.
        if (16 == variableId) {
            setFooter((com.norriria.android.phone.mvvm.vm.FooterBarV301) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFooter(@Nullable com.norriria.android.phone.mvvm.vm.FooterBarV301 Footer) {
        // The model is stored before the bit is set, so a pass that sees 0x1 reads this footer.
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.FooterBarV301 getFooter() {
        return mFooter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so edits to the footer's color or title after setFooter need
        // another setFooter or invalidateAll to show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together under the lock means a setFooter that arrives
            // mid-pass leaves its bit set for a later pass.
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so all four values and the listener in this pass
        // come from the same object.
        com.norriria.android.phone.mvvm.vm.FooterBarV301 footer = mFooter;
        java.lang.String footerBackgroundColor = null;
        java.lang.String footerTitle = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerVal = null;
        java.lang.String footerTitleColor = null;

        // For example, after setFooter the flags are 0x1, and 0x1 & 0x3 = 1, so all four values
        // are read and written again.
        if ((dirtyFlags & 0x3L) != 0) {






                // With a null footer all four values and the listener stay null and are written to
                // the views as null, which removes the click listener.
                if (footer != null) {
                    // read footer.backgroundColor
                    footerBackgroundColor = footer.getBackgroundColor();
                    // read footer.titleColor
                    footerTitleColor = footer.getTitleColor();
                    // read footer::onClick
                    androidViewViewOnClickListenerVal = (((mFooterOnClickAndroidViewViewOnClickListener == null) ? (mFooterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFooterOnClickAndroidViewViewOnClickListener).setValue(footer));
                    // read footer.title
                    footerTitle = footer.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The background color and the click listener both go on the outer layout, so the
            // whole colored row is clickable.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, footerBackgroundColor);
            this.mboundView0.setOnClickListener(androidViewViewOnClickListenerVal);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, footerTitle);
            // The text color comes from a separate model field and is applied after the text;
            // either value can be null on its own.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView1, footerTitleColor);
        }
    }

    @NonNull
    public static HomeFooterV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFooterV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_footer_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeFooterV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.home_footer_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeFooterV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeFooterV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root marker is accepted. The plain footer layout's
        // marker fails the check, so the two footer bindings cannot be swapped.
        if (!"layout/home_footer_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFooterV301Binding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.norriria.android.phone.mvvm.vm.FooterBarV301 value;
        /**
         * This re-points the shared listener at the footer of the current pass.
         */
        public OnClickListenerImpl setValue(com.norriria.android.phone.mvvm.vm.FooterBarV301 value) {
            this.value = value;
            // A null model yields null, so setOnClickListener receives null and the row stops
            // reacting to clicks.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The clicked view is forwarded to the footer model's onClick.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
