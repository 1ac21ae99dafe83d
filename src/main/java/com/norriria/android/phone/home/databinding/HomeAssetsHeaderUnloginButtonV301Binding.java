/*
 * Binds the login button of an AssetsUnloginHeaderV301 onto a clickable frame, an icon and a
 * label. setHeader stores the header, marks it dirty and schedules a pass. executeBindings then
 * takes the flags, reads the header's login button, and sends its colors, jump target, text and
 * icon through the binding adapters. Construction forces one pass through invalidateAll, so the
 * views are written even before any header arrives. Only setHeader or invalidateAll leads to a
 * later pass, because no fields are observed.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeaderV301;
import com.norriria.android.phone.mvvm.vm.Button;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderUnloginButtonV301Binding extends ViewDataBinding {
    /**
     * Both tables are null, so mapBindings finds the four views through their layout tags only.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Value 1 flags a new header and value 2 a full invalidation. Starting from -1 leaves every
     * bit set until the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private AssetsUnloginHeaderV301 mHeader;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public HomeAssetsHeaderUnloginButtonV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 4 matches slots 0 to 3: outer frame, clickable frame, icon view and label.
        // Each cast below relies on that order.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The layout's marker tag is removed from each view after mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2. That value still passes the mask of 3, so a
            // following pass rewrites every view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding stays pending until executeBindings resets the flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 17 is the only one accepted. Other ids return false and the stored header
        // stays as it was.
        if (17 != variableId) {
            return false;
        }
        setHeader((AssetsUnloginHeaderV301) variable);
        return true;
    }

    public void setHeader(@Nullable AssetsUnloginHeaderV301 header) {
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners under id 17, then requests a pass rather than binding synchronously.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeaderV301 getHeader() {
        return this.mHeader;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and zeroed in one locked step, so a concurrent setHeader re-marks bit
            // 1 and a later pass handles it. Example: flags of 3 after construction plus setHeader
            // are read as 3 and left as 0.
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeaderV301 header = this.mHeader;
        // Defaults of null mean a null header, or a header without a login button, sends null to
        // every adapter below.
        String fgColor = null;
        String bgColor = null;
        Action urlBtnJump = null;
        String text = null;
        Image icon = null;
        if ((dirtyFlags & 3) != 0) {
            Button alipayLogin = null;
            if (header != null) {
                // The header is read from the field outside the lock, so this pass uses whichever
                // header was stored last before this line.
                alipayLogin = header.getAlipayLogin();
            }
            if (alipayLogin != null) {
                fgColor = alipayLogin.getFgColor();
                bgColor = alipayLogin.getBgColor();
                urlBtnJump = alipayLogin.getActionSPM();
                text = alipayLogin.getText();
                icon = alipayLogin.getIcon();
            }
        }
        // The mask is checked a second time before writing the views. When no bit is set, the
        // views keep their previous values.
        if ((dirtyFlags & 3) != 0) {
            // The jump target and background color apply to the inner frame in slot 1, not the
            // root.
            ViewAdapter.setTargetUrl(this.mboundView1, urlBtnJump);
            ViewAdapter.setBackgroundColor(this.mboundView1, bgColor);
            // The icon goes to slot 2, and text plus text color go to the label in slot 3.
            ImageBindingAdapter.setImageIcon(this.mboundView2, icon);
            TextViewBindingAdapter.setText(this.mboundView3, text);
            TextViewAdapter.setTextColor(this.mboundView3, fgColor);
        }
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderUnloginButtonV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_unlogin_button_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result to bind, where the tag is verified.
        return bind(inflater.inflate(R.layout.home_assets_header_unlogin_button_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact marker tag of this layout is accepted. A different or null tag throws a
        // RuntimeException that quotes it.
        if ("layout/home_assets_header_unlogin_button_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginButtonV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because nothing is observed. Changes inside the header take effect
        // only after the next setHeader or invalidateAll.
        return false;
    }
}
