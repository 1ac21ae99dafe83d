/*
 * Binds an UnLoginHeader model onto the home_unlogin_header layout. Two SimpleDraweeViews get
 * image URIs and a third gets an Image object. A button and two text views get target URLs.
 * setUnLoginHeader stores the model and sets a dirty bit. executeBindings snapshots and clears the
 * bits under the object's lock, reads each getter once, then writes all six views together. bind
 * rejects a view whose root tag names another layout.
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

public class HomeUnloginHeaderBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // custom and title use framework ids from android.R, not the app's R. The layout must
        // declare them with those ids, or mapBindings leaves slots 7 and 8 null.
        sViewsWithIds.put(android.R.id.custom, 7);
        sViewsWithIds.put(android.R.id.title, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout custom;
    /**
     * Public and filled from slot 6 through a binding tag. It is also a bound target and receives
     * the icon URI.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView icon;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView5;
    @NonNull
    public final android.widget.FrameLayout title;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.UnLoginHeader mUnLoginHeader;

    public HomeUnloginHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots in all. Slots 0 to 6 come from binding tags and their tags are cleared below;
        // slots 7 and 8 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.custom = (android.widget.LinearLayout) bindings[7];
        this.icon = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        // Found by id, so its tag is left in place.
        this.title = (android.widget.FrameLayout) bindings[8];
        setRootTag(root);
        // Sets the invalidation bit and schedules a pass, so the views are written once even
        // before any header is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending header bit. 0x2 still passes the 0x3 mask below,
                // so a full rebind happens either way.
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
        // 43 is this binding's id for the header variable. Other ids return false without touching
        // mUnLoginHeader. A value of another type throws ClassCastException.
        if (43 == variableId) {
            setUnLoginHeader((com.norriria.android.phone.mvvm.vm.UnLoginHeader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUnLoginHeader(@Nullable com.norriria.android.phone.mvvm.vm.UnLoginHeader UnLoginHeader) {
        this.mUnLoginHeader = UnLoginHeader;
        synchronized(this) {
            // OR keeps an invalidation bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks of variable 43 before scheduling the pass.
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.UnLoginHeader getUnLoginHeader() {
        return mUnLoginHeader;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a setter running during this pass triggers
            // another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.phone.mvvm.vm.UnLoginHeader UnLoginHeader = mUnLoginHeader;
        com.norriria.android.phone.mvvm.vm.Image UnLoginHeaderHelpIcon = null;
        java.lang.String UnLoginHeaderLogoText = null;
        java.lang.String UnLoginHeaderMybankLoginUrl = null;
        java.lang.String UnLoginHeaderAlipayLoginUrl = null;
        java.lang.String UnLoginHeaderIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null header leaves all five locals null. Each adapter below then receives
                // null, for example setImageUri(icon, null) and setTargetUrl(mboundView2, null).
                if (UnLoginHeader != null) {
                    // read UnLoginHeader.helpIcon
                    UnLoginHeaderHelpIcon = UnLoginHeader.getHelpIcon();
                    // read UnLoginHeader.logoText
                    UnLoginHeaderLogoText = UnLoginHeader.getLogoText();
                    // read UnLoginHeader.mybankLoginUrl
                    UnLoginHeaderMybankLoginUrl = UnLoginHeader.getMybankLoginUrl();
                    // read UnLoginHeader.alipayLoginUrl
                    UnLoginHeaderAlipayLoginUrl = UnLoginHeader.getAlipayLoginUrl();
                    // read UnLoginHeader.icon
                    UnLoginHeaderIcon = UnLoginHeader.getIcon();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // All six writes share one mask check, so they always refresh together.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageUri(this.icon, UnLoginHeaderIcon);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageUri(this.mboundView1, UnLoginHeaderLogoText);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView2, UnLoginHeaderAlipayLoginUrl);
            // The same URL value goes to both text views, mboundView3 and mboundView4.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView3, UnLoginHeaderMybankLoginUrl);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView4, UnLoginHeaderMybankLoginUrl);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView5, UnLoginHeaderHelpIcon);
        }
    }

    @NonNull
    public static HomeUnloginHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeUnloginHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.home_unlogin_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeUnloginHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent container, then applies bind's tag check.
        return bind(inflater.inflate(R.layout.home_unlogin_header, null, false), bindingComponent);
    }

    @NonNull
    public static HomeUnloginHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeUnloginHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including none, throws a RuntimeException that names the tag found.
        if (!"layout/home_unlogin_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeUnloginHeaderBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observed fields, so this never reports a change.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): UnLoginHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
