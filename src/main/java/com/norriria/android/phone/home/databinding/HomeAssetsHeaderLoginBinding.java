/*
 * Composes a login header from three included child bindings (a back card, a front card and a
 * button row) plus a spacer view. The spacer's height and background color come from the same
 * AssetsLoginHeader. setHeader marks bit 0x4 and requests a rebind. executeBindings then hands the
 * header to all three children, sizes and colors the spacer, and finally runs each child's pending
 * bindings in the same pass. invalidateAll and hasPendingBindings cascade to the children, so the
 * parent reports pending work whenever any child has some.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norriria.android.phone.home.HeaderLayout;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;

public class HomeAssetsHeaderLoginBinding extends ViewDataBinding {

    /**
     * Six binding slots, where the include entries place child bindings into slots 3 to 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);

    static {
        // The back and front layouts are included inside the view in slot 1 (headerLayout), at
        // slots 3 and 4; the button row sits inside the root in slot 0, at slot 5.
        sIncludes.setIncludes(1, new String[]{"home_assets_header_login_back", "home_assets_header_login_front"}, new int[]{3, 4}, new int[]{R.layout.home_assets_header_login_back, R.layout.home_assets_header_login_front});
        sIncludes.setIncludes(0, new String[]{"home_assets_header_login_button"}, new int[]{5}, new int[]{R.layout.home_assets_header_login_button});
    }

    /**
     * No views are looked up by id; all six slots are found by tag or by include.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    public final com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackBinding back;

    @Nullable
    public final com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontBinding front;

    @NonNull
    private final HeaderLayout headerLayout;

    @NonNull
    private final LinearLayout linearLayout;

    @Nullable
    private final com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginButtonBinding buttonBinding;

    @NonNull
    private final View heightView;

    /**
     * The header shared with all three children; it may be null and is passed down unchanged.
     */
    @Nullable
    private AssetsLoginHeader mHeader;

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public HomeAssetsHeaderLoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // Two observed local fields, the back and front bindings, which is why onFieldChange
        // handles indices 0 and 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.back = (com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackBinding) bindings[3];
        // Links the child to this binding so the child's rebind requests are forwarded to this
        // binding.
        setContainedBinding(this.back);
        this.front = (com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontBinding) bindings[4];
        setContainedBinding(this.front);
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.buttonBinding = (com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginButtonBinding) bindings[5];
        setContainedBinding(this.buttonBinding);
        this.headerLayout = (com.norriria.android.phone.home.HeaderLayout) bindings[1];
        this.headerLayout.setTag(null);
        // heightView is used only as the spacer that executeBindings sizes and colors.
        this.heightView = (View) bindings[2];
        this.heightView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Resets own bits to 0x8 and invalidates each child too, then issues a single
                // rebind request for the whole tree.
                mDirtyFlags = 0x8L;
        }
        back.invalidateAll();
        front.invalidateAll();
        buttonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first. Each child is then asked in turn, and the first one with
        // pending work ends the check.
        if (back.hasPendingBindings()) {
            return true;
        }
        if (front.hasPendingBindings()) {
            return true;
        }
        if (buttonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 17 is accepted and routes to setHeader; any other id returns false.
        if (17 == variableId) {
            setHeader((AssetsLoginHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(@Nullable AssetsLoginHeader Header) {
        this.mHeader = Header;
        synchronized(this) {
            // 0x4 lies inside executeBindings' 0xc mask, so a new header is pushed to the children
            // and the spacer on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public AssetsLoginHeader getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the observed field's index: 0 is back and 1 is front. Any other index
        // returns false, so nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeBack((com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackBinding) object, fieldId);
            case 1 :
                return onChangeFront((com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBack(com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginBackBinding Back, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and leaves the
        // flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies outside the 0xc mask, so a change reported by back alone does
                    // not re-read the header. It only leads to another pass, which still runs the
                    // children's bindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFront(com.norriria.android.phone.home.databinding.HomeAssetsHeaderLoginFrontBinding Front, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String headerBgColor = null;
        int headerHeight = 0;
        com.norriria.android.phone.mvvm.vm.AssetsLoginHeader header = mHeader;

        // 0xc covers the header bit (0x4) and the invalidate bit (0x8). For example, flags of 0x1
        // from back give 0x1 & 0xc = 0 and skip this block, while 0x4 gives 4 and runs it.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null header the spacer gets height 0 and a null color.
                if (header != null) {
                    // read header.bgColor
                    headerBgColor = header.getBgColor();
                    // read header.height
                    headerHeight = header.getHeight();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // All three children get the same object, null included. Each child's setHeader
                // marks its own dirty bit and requests a rebind.
                this.back.setHeader(header);
                this.front.setHeader(header);
                this.buttonBinding.setHeader(header);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutHeight(this.heightView, headerHeight);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.heightView, headerBgColor);
        }
        // The children run after they have received the header, in the order back, front, button,
        // so they reflect it within this same pass.
        executeBindingsOn(back);
        executeBindingsOn(front);
        executeBindingsOn(buttonBinding);
    }

    @NonNull
    public static HomeAssetsHeaderLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HomeAssetsHeaderLoginBinding>inflate(inflater, com.norriria.android.phone.R.layout.home_assets_header_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_assets_header_login, null, false), bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker with a RuntimeException.
        if (!"layout/home_assets_header_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAssetsHeaderLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): back
        flag 1 (0x2L): front
        flag 2 (0x4L): header
        flag 3 (0x8L): null
    flag mapping end*/
}
