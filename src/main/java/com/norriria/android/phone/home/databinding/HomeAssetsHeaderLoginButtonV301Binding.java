/*
 * Binds an AssetsLoginHeaderV301 model onto a layout of two buttons, each a FrameLayout with a
 * background color and a target action, holding a TextView for text and text color and a
 * SimpleDraweeView for the icon. The transOut button fills views 1 to 3 and the transIn button
 * fills views 4 to 6. setHeader stores the model, marks it dirty and asks for a rebind.
 * executeBindings later takes and clears the dirty bits under the lock and pushes every value
 * through the binding adapters. The static inflate and bind factories build instances, and bind
 * accepts only a root view carrying this layout's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301;
import com.norriria.android.phone.mvvm.vm.Button;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderLoginButtonV301Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final FrameLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final SimpleDraweeView mboundView6;
    @Nullable
    private AssetsLoginHeaderV301 mHeader;
    /**
     * Dirty bits: 0x1 means the header was replaced and 0x2 means a full invalidation.
     * executeBindings tests the mask 3, so either bit refreshes every view. The initial -1 is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public HomeAssetsHeaderLoginButtonV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Finds seven views by their binding tags; with no includes and no ID map, indices 0 to 6
        // all come from tags. Each tag is then cleared so the view is not mistaken for an unbound
        // one.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (SimpleDraweeView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings writes every view even before a header is set;
        // with no header all values go to the adapters as null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any pending 0x1, which is harmless because 0x2 alone passes
            // the mask 3 check.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 17 belongs to this layout; any other id returns false so the caller knows
     * it was not applied. A value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setHeader((AssetsLoginHeaderV301) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable AssetsLoginHeaderV301 Header) {
        // The field is written outside the lock, but the dirty bit is set under it, so a pending
        // or running executeBindings sees the new bit and binds again.
        this.mHeader = Header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsLoginHeaderV301 getHeader() {
        return this.mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String transOutBgColor;
        Action transOutAction;
        Image transInIcon;
        String transInBgColor;
        String transOutText;
        Image transOutIcon;
        String transOutFgColor;
        String transInFgColor;
        String transInText;
        Action transInAction;
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setHeader arriving during binding sets
        // a fresh bit and triggers a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AssetsLoginHeaderV301 Header = this.mHeader;
        // Example: after only setHeader, dirtyFlags is 1, and 1 & 3 is nonzero, so both buttons
        // are read. A null header or a null button leaves that button's five values null.
        if ((dirtyFlags & 3) != 0) {
            Button transIn = null;
            Button transOut = null;
            if (Header != null) {
                transIn = Header.getTransIn();
                transOut = Header.getTransOut();
            }
            if (transIn != null) {
                transInIcon = transIn.getIcon();
                transInBgColor = transIn.getBgColor();
                transInFgColor = transIn.getFgColor();
                transInText = transIn.getText();
                transInAction = transIn.getActionSPM();
            } else {
                transInIcon = null;
                transInBgColor = null;
                transInFgColor = null;
                transInText = null;
                transInAction = null;
            }
            if (transOut != null) {
                transOutText = transOut.getText();
                transOutBgColor = transOut.getBgColor();
                transOutAction = transOut.getActionSPM();
                transOutFgColor = transOut.getFgColor();
                transOutIcon = transOut.getIcon();
            } else {
                transOutText = null;
                transOutBgColor = null;
                transOutAction = null;
                transOutFgColor = null;
                transOutIcon = null;
            }
        } else {
            transOutBgColor = null;
            transOutAction = null;
            transInIcon = null;
            transInBgColor = null;
            transOutText = null;
            transOutIcon = null;
            transOutFgColor = null;
            transInFgColor = null;
            transInText = null;
            transInAction = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // transOut drives the first frame, its text and its icon; transIn drives the second
            // frame, text and icon.
            ViewAdapter.setBackgroundColor(this.mboundView1, transOutBgColor);
            ViewAdapter.setTargetUrl(this.mboundView1, transOutAction);
            TextViewBindingAdapter.setText(this.mboundView2, transOutText);
            TextViewAdapter.setTextColor(this.mboundView2, transOutFgColor);
            ImageBindingAdapter.setImageIcon(this.mboundView3, transOutIcon);
            ViewAdapter.setBackgroundColor(this.mboundView4, transInBgColor);
            ViewAdapter.setTargetUrl(this.mboundView4, transInAction);
            TextViewBindingAdapter.setText(this.mboundView5, transInText);
            TextViewAdapter.setTextColor(this.mboundView5, transInFgColor);
            ImageBindingAdapter.setImageIcon(this.mboundView6, transInIcon);
        }
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which returns the binding for this layout resource.
        return (HomeAssetsHeaderLoginButtonV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_login_button_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.home_assets_header_login_button_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginButtonV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including one from a
        // different layout, raises a RuntimeException.
        if ("layout/home_assets_header_login_button_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderLoginButtonV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
