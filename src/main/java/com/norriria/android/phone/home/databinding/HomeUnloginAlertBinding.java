/*
 * Binds a UnloginAlert model onto the home_unlogin_alert layout. The root FrameLayout gets the
 * target URL, and the text view gets the text and the marquee flag. The icon shows only when a URL
 * exists. setAlert stores the model and sets a dirty bit. executeBindings later snapshots and
 * clears the bits under the object's lock, then writes the views. bind rejects a view whose root
 * tag names another layout.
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

public class HomeUnloginAlertBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to mapBindings slots. title carries no binding expression, so it is found by
     * id and lands in slot 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.UnloginAlert mAlert;

    public HomeUnloginAlertBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots cover the root, the text view, the icon and the title. A cast below throws
        // ClassCastException if the layout's view types differ from these fields.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Found by id rather than by a binding tag, so no tag is cleared here.
        this.title = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending alert bit is dropped. Every view is still
                // refreshed, because 0x2 alone passes the 0x3 mask in executeBindings.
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
        // 3 is this binding's id for the alert variable. Any other id leaves mAlert alone and
        // returns false; for example, setVariable(5, x) gives false. A value of another type
        // throws ClassCastException.
        if (3 == variableId) {
            setAlert((com.norriria.android.phone.mvvm.vm.UnloginAlert) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAlert(@Nullable com.norriria.android.phone.mvvm.vm.UnloginAlert Alert) {
        this.mAlert = Alert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks on this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.UnloginAlert getAlert() {
        return mAlert;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A setAlert that runs during this pass sets
        // a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.phone.mvvm.vm.UnloginAlert alert = mAlert;
        boolean alertMarquee = false;
        boolean alertTargetUrlJavaLangObjectNull = false;
        java.lang.String alertTargetUrl = null;
        int iconAndroidViewVISIBLEIconAndroidViewGONE = 0;
        java.lang.String alertText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no alert, the text and URL stay null and marquee stays false, so the icon
                // ends up GONE.
                if (alert != null) {
                    // read alert.Text
                    alertText = alert.getText();
                    // read alert.targetUrl
                    alertTargetUrl = alert.getTargetUrl();
                    // read alert.marquee
                    alertMarquee = alert.isMarquee();
                }


                // read alert.targetUrl != null
                alertTargetUrlJavaLangObjectNull = (alertTargetUrl) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(alertTargetUrlJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read alert.targetUrl != null ? View.VISIBLE : View.GONE
                iconAndroidViewVISIBLEIconAndroidViewGONE = ((alertTargetUrlJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Worked case: a targetUrl of "x" gives VISIBLE. A null URL gives GONE, which removes
            // the icon from layout instead of leaving a gap.
            this.icon.setVisibility(iconAndroidViewVISIBLEIconAndroidViewGONE);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, alertTargetUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, alertText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setMarquee(this.mboundView1, alertMarquee);
        }
    }

    @NonNull
    public static HomeUnloginAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeUnloginAlertBinding) DataBindingUtil.inflate(inflater, R.layout.home_unlogin_alert, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeUnloginAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout parameters come from a container, then applies
        // bind's tag check.
        return bind(inflater.inflate(R.layout.home_unlogin_alert, null, false), bindingComponent);
    }

    @NonNull
    public static HomeUnloginAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginAlertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an exact tag match passes. A view with no tag fails with "view tag isn't correct on
        // view:null".
        if (!"layout/home_unlogin_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeUnloginAlertBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observed fields, so no field event ever triggers a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alert
        flag 1 (0x2L): null
        flag 2 (0x3L): alert.targetUrl != null ? View.VISIBLE : View.GONE
        flag 3 (0x4L): alert.targetUrl != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
