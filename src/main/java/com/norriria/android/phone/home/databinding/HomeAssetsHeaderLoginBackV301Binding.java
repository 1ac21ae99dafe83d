/*
 * Binds an AssetsLoginHeaderV301 view model onto a card-back header layout: bank name, card
 * number, holder name, a background image, bank and switch images, a copy button, text colors and
 * a top margin. setHeader or setVariable stores the header, sets a dirty bit and requests a
 * rebind. executeBindings later takes a snapshot of the dirty bits and clears them under the
 * instance lock. It then reads every header property once and pushes the values into the views
 * through the project's binding adapters. A null header still reaches the adapters, as null
 * strings and images, a zero margin and no click listener.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.ui.DINMediumTextView;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301;

public class HomeAssetsHeaderLoginBackV301Binding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings creates no nested child binding for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by resource id rather than by binding tag; here switchView is the only one.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts switchView in slot 10, which is why the constructor asks mapBindings for 11 slots
        // while the tagged views fill slots 0 to 9.
        sViewsWithIds.put(R.id.switchView, 10);
    }

    @NonNull
    private final FrameLayout frameLayout;

    @NonNull
    private final RelativeLayout relativeLayout;

    @NonNull
    private final SimpleDraweeView backBgView;

    @NonNull
    private final SimpleDraweeView bankImageView;

    /**
     * The bound view model, possibly null. executeBindings reads it once into a local, so a
     * setHeader arriving mid-pass cannot swap it between reads.
     */
    @Nullable
    private AssetsLoginHeaderV301 mHeader;

    /**
     * One click listener reused across rebinds. It is created the first time a non-null header is
     * bound and is then repointed with setValue instead of being rebuilt.
     */
    private HomeAssetsHeaderLoginBackV301Binding.OnClickListenerImpl mHeaderOnCopyAndroidViewViewOnClickListener;
    @NonNull
    public final TextView bank;

    @NonNull
    public final DINMediumTextView cardNo;

    @NonNull
    private final TextView copyView;

    @NonNull
    private final TextView labelView;

    @NonNull
    public final TextView name;

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView switchImage;

    @NonNull
    public final LinearLayout switchView;

    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 marks a header change and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public HomeAssetsHeaderLoginBackV301Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);
        // Walks the root view and fills an 11-slot array by binding tag, plus slot 10 from
        // sViewsWithIds. Each cast below assumes the layout puts that view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bank = (android.widget.TextView) bindings[7];
        // Each captured view's tag is reset to null once the view has its slot, since the tag
        // served only to place it in bindings.
        this.bank.setTag(null);
        this.cardNo = (com.norriria.android.phone.common.ui.DINMediumTextView) bindings[4];
        this.cardNo.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[1];
        this.relativeLayout.setTag(null);
        this.backBgView = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.backBgView.setTag(null);
        this.bankImageView = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.bankImageView.setTag(null);
        this.copyView = (android.widget.TextView) bindings[5];
        this.copyView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[8];
        this.labelView.setTag(null);
        this.name = (android.widget.TextView) bindings[6];
        this.name.setTag(null);
        this.switchImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
        this.switchImage.setTag(null);
        this.switchView = (android.widget.LinearLayout) bindings[10];
        // Stores this binding on the root view so DataBindingUtil can later find the binding from
        // the view.
        setRootTag(root);
        // Forces a first binding pass even if setHeader is never called, so the views reflect the
        // initial null header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read is taken under the same lock as the writes in setHeader, invalidateAll and
        // executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 17 is accepted, and it routes to setHeader. A value of the wrong type
     * throws ClassCastException at the cast. Any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setHeader((com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned before the dirty bit is set, so the rebind that follows sees the new
     * header. Passing the same header again still triggers a full rebind.
     */
    public void setHeader(@Nullable com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301 Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301 getHeader() {
        return mHeader;
    }

    /**
     * No observable fields are registered (the super constructor got a count of 0), so no field
     * change ever requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock: a setHeader that lands during the pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String headerBankLabel = null;
        java.lang.String headerCardNo = null;
        java.lang.String headerMainColor = null;
        java.lang.String headerSubColor = null;
        com.norriria.android.phone.mvvm.vm.Image headerSwitchImage = null;
        com.norriria.android.phone.mvvm.vm.Image headerBankImage123 = null;
        com.norriria.android.phone.mvvm.vm.Image headerBackBgImage = null;
        com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301 header = mHeader;
        android.view.View.OnClickListener headerOnCopyAndroidViewViewOnClickListener = null;
        int headerMarginTop = 0;
        java.lang.String headerName = null;

        // 0x3 covers both the header bit and the invalidate bit. For example, right after
        // construction the flags are 0x2; 0x2 & 0x3 = 2, which is non-zero, so the header is read.
        if ((dirtyFlags & 0x3L) != 0) {


                if (header != null) {
                    // read header.bankImage
                    headerBankImage123 = header.getBankImage();
                    // read header.backBgImage
                    headerBackBgImage = header.getBackBgImage();
                    // read header.subColor
                    headerSubColor = header.getSubColor();
                    // read header.cardNo
                    headerCardNo = header.getCardNo();
                    // read header.mainColor
                    headerMainColor = header.getMainColor();
                    // read header.onCopy(android.view.View)
                    if (mHeaderOnCopyAndroidViewViewOnClickListener == null) {
                        mHeaderOnCopyAndroidViewViewOnClickListener = new HomeAssetsHeaderLoginBackV301Binding.OnClickListenerImpl();
                    }
                    // setValue returns the listener itself for a non-null header, which is always
                    // the case inside this branch. When the header is null the local stays null
                    // and no listener is attached.
                    headerOnCopyAndroidViewViewOnClickListener = mHeaderOnCopyAndroidViewViewOnClickListener.setValue(header);
                    // read header.switchImage
                    headerSwitchImage = header.getSwitchImage();
                    // read header.marginTop
                    headerMarginTop = header.getMarginTop();
                    // read header.name
                    headerName = header.getName();
                    // read header.bank
                    headerBankLabel = header.getBank();
                }
        }
        // All views are written together under the same mask, so a partial update is not possible:
        // every adapter runs whenever either bit is set.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bank, headerBankLabel);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.bank, headerSubColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardNo, headerCardNo);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.cardNo, headerMainColor);
            // The margin adapter receives 0 when the header is null, because headerMarginTop keeps
            // its initial value.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutMarginTop(this.relativeLayout, headerMarginTop);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.backBgView, headerBackBgImage);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.bankImageView, headerBankImage123);
            // Replaced on every pass; with a null header this installs a null listener, so
            // copyView stops forwarding clicks.
            this.copyView.setOnClickListener(headerOnCopyAndroidViewViewOnClickListener);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.copyView, headerMainColor);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.labelView, headerMainColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, headerName);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.name, headerSubColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.switchImage, headerSwitchImage);
        }
    }

    /**
     * The inflate and bind overloads without a component argument fall back to DataBindingUtil's
     * default component.
     */
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, honoring the parent and attachToRoot, and
        // return the matching binding.
        return android.databinding.DataBindingUtil.<HomeAssetsHeaderLoginBackV301Binding>inflate(inflater, com.norriria.android.phone.home.R.layout.home_assets_header_login_back_v301, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_assets_header_login_back_v301, null, false), bindingComponent);
    }
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAssetsHeaderLoginBackV301Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's marker. Any other view, including the root
        // of a different layout, throws RuntimeException before a binding is built.
        if (!"layout/home_assets_header_login_back_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAssetsHeaderLoginBackV301Binding(bindingComponent, view);
    }
    /**
     * Holds the current header and forwards copyView clicks to its onCopy. One instance per
     * binding is shared across rebinds.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301 value;
        public OnClickListenerImpl setValue(com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301 value) {
            this.value = value;
            // Returns null for a null header so the caller installs no listener rather than one
            // with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCopy(view); 
        }
    }
}
