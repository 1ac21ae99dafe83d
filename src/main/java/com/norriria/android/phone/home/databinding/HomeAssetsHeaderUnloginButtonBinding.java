/*
 * Shows the header's login button: a clickable frame with a background color and jump target, an
 * icon, and a label with its own text color. setHeader stores the header and sets a dirty bit.
 * executeBindings later takes and clears the bits, reads the header's login button, and pushes its
 * five values through the binding adapters onto three views. The parent header binding calls
 * setHeader and then runs this pass directly. Standalone use goes through inflate or bind. No
 * observers are registered, so only setHeader or invalidateAll leads to a new pass.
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
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;
import com.norriria.android.phone.mvvm.vm.Button;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderUnloginButtonBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no includes and no views with ids, so mapBindings reaches all four views
        // through their layout tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bit value 1 means a new header and bit value 2 a full invalidation. The initial -1 sets
     * every bit so the first pass writes every view.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private AssetsUnloginHeader mHeader;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public HomeAssetsHeaderUnloginButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the outer frame, 1 the clickable frame, 2 the icon view and 3 the
        // label. The casts below depend on this order.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each marker tag is cleared once its view has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Ensures a first pass even with no header set. In that case all five values are null when
        // they reach the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding stays pending while any dirty bit remains, and only executeBindings
            // clears them.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 17 is taken. Any other id returns false without touching the stored header.
        if (17 != variableId) {
            return false;
        }
        setHeader((AssetsUnloginHeader) variable);
        return true;
    }

    public void setHeader(@Nullable AssetsUnloginHeader header) {
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells listeners on this binding that the header changed. requestRebind then schedules
        // the pass instead of running it now.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeader getHeader() {
        return this.mHeader;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are taken and cleared under one lock, so a setHeader arriving during this
            // pass sets bit 1 again and is picked up by the next pass.
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeader header = this.mHeader;
        // All five values start as null. A missing header or a missing login button therefore
        // sends null to every adapter.
        String fgColor = null;
        String bgColor = null;
        Action urlBtnJump = null;
        String text = null;
        Image icon = null;
        if ((dirtyFlags & 3) != 0) {
            Button alipayLogin = null;
            if (header != null) {
                // Two null checks guard the chain. For example, a header whose login button is
                // null yields null colors, target, text and icon.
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
        // The same mask is tested again to apply what the first block read. With flags 0, no view
        // is touched at all.
        if ((dirtyFlags & 3) != 0) {
            // The jump target and background color go on the inner frame in slot 1, not the root
            // frame.
            ViewAdapter.setTargetUrl(this.mboundView1, urlBtnJump);
            ViewAdapter.setBackgroundColor(this.mboundView1, bgColor);
            // The icon goes to slot 2. Text and text color both go to the label in slot 3.
            ImageBindingAdapter.setImageIcon(this.mboundView2, icon);
            TextViewBindingAdapter.setText(this.mboundView3, text);
            TextViewAdapter.setTextColor(this.mboundView3, fgColor);
        }
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderUnloginButtonBinding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_unlogin_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.home_assets_header_unlogin_button, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged exactly with this layout's marker is accepted. Any other tag throws a
        // RuntimeException naming the tag found.
        if ("layout/home_assets_header_unlogin_button_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginButtonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so edits to the header's button after setHeader are not picked
        // up until setHeader or invalidateAll runs again.
        return false;
    }
}
