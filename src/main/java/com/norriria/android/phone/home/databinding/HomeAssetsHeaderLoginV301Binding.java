/*
 * Binds the outer login header layout, which wraps three included child bindings (back, front and
 * button) around a spacer view. A header set here is passed to all three children and sets the
 * spacer's height and background colour. Each pass then runs the children's own pending bindings
 * at once. Changes reported by the back and front children only set bits 1 and 2 here. That
 * re-runs the children without passing the header to them again. invalidateAll and
 * hasPendingBindings cover the children as well as this binding's own flags.
 */
package com.norriria.android.phone.home.databinding;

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

import com.norriria.android.phone.home.HeaderLayout;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301;

public class HomeAssetsHeaderLoginV301Binding extends ViewDataBinding {
    /**
     * Six binding slots: 0 is the root layout, 1 the header layout, 2 the spacer and 3 to 5 the
     * included child bindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    public final HomeAssetsHeaderLoginBackV301Binding back;
    @Nullable
    private final HomeAssetsHeaderLoginButtonV301Binding buttonBinding;
    @Nullable
    public final HomeAssetsHeaderLoginFrontV301Binding front;
    @NonNull
    private final HeaderLayout headerLayout;
    @Nullable
    private AssetsLoginHeaderV301 mHeader;
    /**
     * Pending-change bits: 1 means the back child changed, 2 the front child changed, 4 the header
     * was replaced and 8 full invalidation.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View spacerView;

    static {
        // Slot 1, the header layout, holds the back and front includes at slots 3 and 4; slot 0,
        // the root layout, holds the button include at slot 5.
        sIncludes.setIncludes(1, new String[]{"home_assets_header_login_back_v301", "home_assets_header_login_front_v301"}, new int[]{3, 4}, new int[]{R.layout.home_assets_header_login_back_v301, R.layout.home_assets_header_login_front_v301});
        sIncludes.setIncludes(0, new String[]{"home_assets_header_login_button_v301"}, new int[]{5}, new int[]{R.layout.home_assets_header_login_button_v301});
    }

    /**
     * Local fields 0 and 1 are the back and front children; the button child has no local field
     * here, so any other id returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBack((HomeAssetsHeaderLoginBackV301Binding) object, fieldId);
            case 1:
                return onChangeFront((HomeAssetsHeaderLoginFrontV301Binding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 from the child counts: it sets bit 1 and returns true, so a rebind follows.
     */
    private boolean onChangeBack(HomeAssetsHeaderLoginBackV301Binding Back, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeFront(HomeAssetsHeaderLoginFrontV301Binding Front, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AssetsLoginHeaderV301 header = this.mHeader;
        // j is nonzero only for bits 4 and 8; bits 1 or 2 alone skip passing the header down and
        // go straight to running the children.
        long j = dirtyFlags & 12;
        String dmHeaderBgColor = null;
        int dmHeaderHeight = 0;
        // A null header leaves the spacer with height 0 and a null colour.
        if (!(j == 0 || header == null)) {
            dmHeaderBgColor = header.getBgColor();
            dmHeaderHeight = header.getHeight();
        }
        if (j != 0) {
            // Each child's setHeader marks its own bit before executeBindingsOn below runs it, so
            // the children show the new header in this same pass; a null header is passed down as
            // null.
            this.back.setHeader(header);
            this.front.setHeader(header);
            this.buttonBinding.setHeader(header);
            ViewAdapter.setLayoutHeight(this.spacerView, dmHeaderHeight);
            ViewAdapter.setBackgroundColor(this.spacerView, dmHeaderBgColor);
        }
        // Runs each child's pending bindings on every pass, whichever bits were set here.
        executeBindingsOn(this.back);
        executeBindingsOn(this.front);
        executeBindingsOn(this.buttonBinding);
    }

    public HomeAssetsHeaderLoginV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves the two local field slots that onFieldChange maps to back and front.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.back = (HomeAssetsHeaderLoginBackV301Binding) bindings[3];
        // Registers the child as contained in this binding.
        setContainedBinding(this.back);
        this.front = (HomeAssetsHeaderLoginFrontV301Binding) bindings[4];
        setContainedBinding(this.front);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buttonBinding = (HomeAssetsHeaderLoginButtonV301Binding) bindings[5];
        setContainedBinding(this.buttonBinding);
        this.headerLayout = (HeaderLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.spacerView = (View) bindings[2];
        this.spacerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 8 here, which makes the next pass pass the header down and update the spacer;
     * each child is fully invalidated as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        this.back.invalidateAll();
        this.front.invalidateAll();
        this.buttonBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any bit set or any of the three children still has work.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.back.hasPendingBindings() || this.front.hasPendingBindings() || this.buttonBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 17:
                setHeader((AssetsLoginHeaderV301) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets bit 4 only; the children receive this header in the next executeBindings, not here.
     */
    public void setHeader(@Nullable AssetsLoginHeaderV301 Header) {
        this.mHeader = Header;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsLoginHeaderV301 getHeader() {
        return this.mHeader;
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderLoginV301Binding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.home_assets_header_login_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_assets_header_login_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root tag is this layout's marker.
        if ("layout/home_assets_header_login_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderLoginV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
