/*
 * Binds an Alert view model onto a three-view banner made of a root frame, a text view and a
 * divider. setAlert and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits, and when either bit is set it rewrites margins,
 * click target, background colour, text, marquee and divider visibility together. No observable
 * fields are registered, so a change inside an Alert shows only after setAlert or invalidateAll is
 * called again.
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
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Alert;

public class HomeAlertBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Alert last passed to setAlert. It may be null, and then every bound value falls back to its
     * default.
     */
    @Nullable
    private Alert mAlert;

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    private final TextView textView;

    @NonNull
    private final View dividerView;

    public HomeAlertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable-field slots are reserved, so nothing inside the Alert is watched.
        super(bindingComponent, root, 0);
        // 3 views are collected, into array slots 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);

        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);

        setRootTag(root);
        // Schedules the first pass, so the default background and the hidden divider are applied
        // before any Alert is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit map: 0x1 means alert replaced and 0x2 means full refresh. Either bit passes
                // the 0x3 checks in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is this layout's id for the alert variable, and other ids return false. A non-Alert
        // object fails the cast with ClassCastException.
        if (3 == variableId) {
            setAlert((Alert) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAlert(@Nullable Alert Alert) {
        mAlert = Alert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Alert getAlert() {
        return mAlert;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setAlert during the pass leaves its
        // bit set and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Alert alert = mAlert;
        String alertText = null;
        boolean alertLink = false;
        Action alertActionSPM = null;
        int divideViewVisibility = 0;
        int rootLayoutAlertPaddingBottom = 0;
        boolean textViewAlertMarquee = false;
        int rootLayoutAlertPaddingTop = 0;
        String rootLayoutAndroidStringFeffcebAlertBgColor = null;
        boolean alertBgColorJavaLangObjectNull = false;
        String alertBgColor = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null alert keeps the defaults: no text, link false, no action, marquee off, a
                // null colour and zero margins.
                if (alert != null) {
                    // read alert.text
                    alertText = alert.getText();
                    // read alert.link
                    alertLink = alert.getLink();
                    // read alert.actionSPM
                    alertActionSPM = alert.getActionSPM();
                    // read alert.marquee
                    textViewAlertMarquee = alert.isMarquee();
                    // read alert.bgColor
                    alertBgColor = alert.getBgColor();
                    // read alert.paddingBottom
                    rootLayoutAlertPaddingBottom = alert.getPaddingBottom();
                    // read alert.paddingTop
                    rootLayoutAlertPaddingTop = alert.getPaddingTop();
                }

                if((dirtyFlags & 0x3L) != 0) {
                    // Bits 0x4 to 0x20 only record on the local copy which branch was taken.
                    // Nothing later in this method reads them.
                    if(alertLink) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // read alert.link ? View.VISIBLE : View.GONE
                divideViewVisibility = alertLink ? View.VISIBLE : View.GONE;
                // read alert.bgColor == null
                alertBgColorJavaLangObjectNull = alertBgColor  == null;
                if ((dirtyFlags & 0x3L) != 0) {
                    if(alertBgColorJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
        }
        // A null bgColor selects the default "#FEFCEB", and any other string, empty included, is
        // passed on unchanged. Example: bgColor null with link true gives the default background
        // and a VISIBLE divider, while link false makes the divider GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            // default background when the alert has no colour
            rootLayoutAndroidStringFeffcebAlertBgColor = alertBgColorJavaLangObjectNull ? "#FEFCEB" : alertBgColor;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // paddingTop and paddingBottom are applied as margins of the root layout, not as
            // padding.
            ViewAdapter.setLayoutMarginTop(this.rootLayout, rootLayoutAlertPaddingTop);
            ViewAdapter.setLayoutMarginBottom(this.rootLayout, rootLayoutAlertPaddingBottom);
            ViewAdapter.setTargetUrl(this.rootLayout, alertActionSPM);
            ViewAdapter.setBackgroundColor(this.rootLayout, rootLayoutAndroidStringFeffcebAlertBgColor);
            TextViewBindingAdapter.setText(this.textView, alertText);
            TextViewAdapter.setMarquee(this.textView, textViewAlertMarquee);
            this.dividerView.setVisibility(divideViewVisibility);
        }
    }

    @NonNull
    public static HomeAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, inflation goes through DataBindingUtil, which builds this binding for the
        // layout.
        return (HomeAlertBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.home_alert, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated standalone and then checked by bind.
        return bind(inflater.inflate(R.layout.home_alert, null, false), bindingComponent);
    }
    @NonNull
    public static HomeAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAlertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag identifies this layout. A view from any other layout, or one with no tag,
        // throws RuntimeException.
        if (!"layout/home_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAlertBinding(bindingComponent, view);
    }
}
