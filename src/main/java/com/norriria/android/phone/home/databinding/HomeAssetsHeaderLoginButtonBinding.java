/*
 * Binds the transIn and transOut buttons of an AssetsLoginHeader onto two frames. Each frame gets
 * a background color, a target action, label text, a text color and an icon. The enclosing login
 * header binding calls setHeader, which marks bit 0x1 and requests a rebind. executeBindings takes
 * a snapshot of the flags and clears them under the lock, reads both buttons and their fields, and
 * applies the values through the project's adapters. A null header or a null button leaves that
 * side's values null, and the adapters are still called with them.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;

public class HomeAssetsHeaderLoginButtonBinding extends ViewDataBinding {

    /**
     * No includes and no id lookups, so all seven views are found by binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final FrameLayout outView;

    @NonNull
    private final TextView outText;

    @NonNull
    private final SimpleDraweeView outIcon;

    @NonNull
    private final FrameLayout inView;

    @NonNull
    private final TextView inText;

    @NonNull
    private final SimpleDraweeView inIcon;

    /**
     * The bound header, possibly null; it is read once per pass through a local copy.
     */
    @Nullable
    private AssetsLoginHeader mHeader;

    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x2. Bit 0x1 marks a header
     * change.
     */
    private long mDirtyFlags = -1L;

    public HomeAssetsHeaderLoginButtonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // Zero observed local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // Seven slots: the root is at 0, the out frame, text and icon at 1 to 3, and the in frame,
        // text and icon at 4 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.outView = (android.widget.FrameLayout) bindings[1];
        this.outView.setTag(null);
        this.outText = (android.widget.TextView) bindings[2];
        this.outText.setTag(null);
        this.outIcon = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.outIcon.setTag(null);
        this.inView = (android.widget.FrameLayout) bindings[4];
        this.inView.setTag(null);
        this.inText = (android.widget.TextView) bindings[5];
        this.inText.setTag(null);
        this.inIcon = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
        this.inIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces pending bits with 0x2, which the 0x3 mask treats like a header change:
                // every view is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 17 is accepted; a value that is not an AssetsLoginHeader throws
        // ClassCastException at the cast.
        if (17 == variableId) {
            setHeader((com.norriria.android.phone.mvvm.vm.AssetsLoginHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(@Nullable com.norriria.android.phone.mvvm.vm.AssetsLoginHeader Header) {
        // The field is stored before the dirty bit is set, so the requested rebind reads the new
        // header.
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.AssetsLoginHeader getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock: bits set by a setHeader during this pass trigger
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.norriria.android.phone.mvvm.vm.Image headerTransInIcon = null;
        java.lang.String headerTransOutBgColor = null;
        java.lang.String headerTransInBgColor = null;
        java.lang.String headerTransOutFgColor = null;
        java.lang.String headerTransOutText = null;
        com.norriria.android.phone.mvvm.vm.Action headerTransOutActionSPM = null;
        java.lang.String headerTransInFgColor = null;
        java.lang.String headerTransInText = null;
        com.norriria.android.phone.mvvm.vm.AssetsLoginHeader header = mHeader;
        com.norriria.android.phone.mvvm.vm.Image headerTransOutIcon = null;
        com.norriria.android.phone.mvvm.vm.Action headerTransInActionSPM = null;
        com.norriria.android.phone.mvvm.vm.Button headerTransIn = null;
        com.norriria.android.phone.mvvm.vm.Button headerTransOut = null;

        // Either bit 0x1 or 0x2 re-reads the header. For example, 0x2 & 0x3 = 2 right after
        // construction.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null header leaves both buttons null, so every local below stays null.
                if (header != null) {
                    // read header.transIn
                    headerTransIn = header.getTransIn();
                    // read header.transOut
                    headerTransOut = header.getTransOut();
                }


                // Each button is checked on its own. For example, a header with a transIn but no
                // transOut fills the in side and leaves every out value null.
                if (headerTransIn != null) {
                    // read header.transIn.icon
                    headerTransInIcon = headerTransIn.getIcon();
                    // read header.transIn.bgColor
                    headerTransInBgColor = headerTransIn.getBgColor();
                    // read header.transIn.fgColor
                    headerTransInFgColor = headerTransIn.getFgColor();
                    // read header.transIn.text
                    headerTransInText = headerTransIn.getText();
                    // read header.transIn.actionSPM
                    headerTransInActionSPM = headerTransIn.getActionSPM();
                }


                if (headerTransOut != null) {
                    // read header.transOut.text
                    headerTransOutText = headerTransOut.getText();
                    // read header.transOut.bgColor
                    headerTransOutBgColor = headerTransOut.getBgColor();
                    // read header.transOut.actionSPM
                    headerTransOutActionSPM = headerTransOut.getActionSPM();
                    // read header.transOut.fgColor
                    headerTransOutFgColor = headerTransOut.getFgColor();
                    // read header.transOut.icon
                    headerTransOutIcon = headerTransOut.getIcon();
                }
        }
        // Same mask as the read block, so all ten adapter calls run together on any dirty pass.
        if ((dirtyFlags & 0x3L) != 0) {

            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.outView, headerTransOutBgColor);
            // The out frame's action goes through setTargetUrl, and is null when transOut is
            // absent.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.outView, headerTransOutActionSPM);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.outText, headerTransOutText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.outText, headerTransOutFgColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.outIcon, headerTransOutIcon);
            // Mirrors the out side for the in frame, text and icon.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.inView, headerTransInBgColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.inView, headerTransInActionSPM);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inText, headerTransInText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.inText, headerTransInFgColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.inIcon, headerTransInIcon);
        }
    }

    /**
     * Overloads without a component argument fall back to DataBindingUtil's default component.
     */
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HomeAssetsHeaderLoginButtonBinding>inflate(inflater, com.norriria.android.phone.home.R.layout.home_assets_header_login_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_assets_header_login_button, null, false), bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginButtonBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view's tag must match this layout's marker; any other view throws
        // RuntimeException before a binding is built.
        if (!"layout/home_assets_header_login_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAssetsHeaderLoginButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
