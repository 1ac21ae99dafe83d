/*
 * Binds one AssetsLoginHeader to the views of the home_assets_header_login_back layout: card
 * number, bank, name, their colours, three images, a top margin and a click handler that calls the
 * header's onCopy. setHeader or setVariable store the header and set dirty bit 1, and
 * invalidateAll sets bit 2. executeBindings then writes every bound view whenever either bit is
 * set. The header has no observable fields, so changes inside it reach the views only when the
 * header is set again or the binding is invalidated. One OnClickListenerImpl is created on the
 * first pass with a header and is pointed at the current header on each pass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.ui.DINMediumTextView;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderLoginBackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private AssetsLoginHeader mHeader;
    /**
     * Created on the first pass that has a header and reused afterwards; only the header it
     * targets changes.
     */
    private OnClickListenerImpl mHeaderOnCopyAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView bank;
    @NonNull
    public final DINMediumTextView cardNo;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    public final TextView name;
    @NonNull
    public final SimpleDraweeView switchImage;
    @NonNull
    public final LinearLayout switchView;

    static {
        sViewsWithIds.put(R.id.switchView, 10);
    }

    public HomeAssetsHeaderLoginBackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable local fields, so nothing inside the header is watched.
        super(bindingComponent, root, 0);
        // Eleven slots, 0 to 10: slot 10 is filled by the id lookup above and the rest belong to
        // the views whose tags are cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bank = (TextView) bindings[7];
        this.bank.setTag(null);
        this.cardNo = (DINMediumTextView) bindings[4];
        this.cardNo.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.name = (TextView) bindings[6];
        this.name.setTag(null);
        this.switchImage = (SimpleDraweeView) bindings[9];
        this.switchImage.setTag(null);
        // switchView is exposed for direct use, and executeBindings never writes to it.
        this.switchView = (LinearLayout) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies inside mask 3 in executeBindings, so it forces a full write of every
            // bound view.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 17 maps to setHeader, matching the id sent by notifyPropertyChanged
        // there; other ids return false, and an object that is not a header fails the cast.
        if (17 != variableId) {
            variableSet = false;
        } else {
            setHeader((AssetsLoginHeader) variable);
        }
        return variableSet;
    }

    public void setHeader(@Nullable AssetsLoginHeader Header) {
        this.mHeader = Header;
        synchronized (this) {
            // Bit 1 marks a new header; a null header is allowed and clears the views on the next
            // pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsLoginHeader getHeader() {
        return this.mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no field change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taken and cleared under the lock, so a header set during the pass leaves a fresh bit
            // for the next one.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AssetsLoginHeader holder = this.mHeader;
        long dirtyFlags = dirty & 3;
        // marginTop and bankText get their defaults here and the rest get theirs in the else
        // branch, so with no header every view is written with null and the margin with 0.
        int marginTop = 0;
        String bankText = null;
        String subColor;
        String cardNoText;
        String mainColor;
        Image switchImageIcon;
        String nameText;
        Image backBgImage;
        OnClickListenerImpl onCopyListener;
        Image bankImage;
        // With dirty bits but a null header, the else branch leaves the click listener null, which
        // removes any earlier listener from mboundView5.
        if (dirtyFlags != 0 && holder != null) {
            bankImage = holder.getBankImage();
            backBgImage = holder.getBackBgImage();
            subColor = holder.getSubColor();
            cardNoText = holder.getCardNo();
            mainColor = holder.getMainColor();
            OnClickListenerImpl listener;
            if (this.mHeaderOnCopyAndroidViewViewOnClickListener == null) {
                listener = new OnClickListenerImpl();
                this.mHeaderOnCopyAndroidViewViewOnClickListener = listener;
            } else {
                listener = this.mHeaderOnCopyAndroidViewViewOnClickListener;
            }
            // holder is non-null here, so setValue returns the listener itself, now aimed at the
            // current header.
            onCopyListener = listener.setValue(holder);
            switchImageIcon = holder.getSwitchImage();
            marginTop = holder.getMarginTop();
            nameText = holder.getName();
            bankText = holder.getBank();
        } else {
            subColor = null;
            cardNoText = null;
            mainColor = null;
            backBgImage = null;
            bankImage = null;
            onCopyListener = null;
            nameText = null;
            switchImageIcon = null;
        }
        // All views form one group here: any dirty bit rewrites all of them, clearing them when
        // the header is null.
        if (dirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.bank, bankText);
            // subColor colours bank and name; mainColor colours cardNo, mboundView5 and
            // mboundView8.
            TextViewAdapter.setTextColor(this.bank, subColor);
            TextViewBindingAdapter.setText(this.cardNo, cardNoText);
            TextViewAdapter.setTextColor(this.cardNo, mainColor);
            // The header's margin goes to the inner RelativeLayout and falls back to 0 when there
            // is no header.
            ViewAdapter.setLayoutMarginTop(this.mboundView1, marginTop);
            ImageBindingAdapter.setImageIcon(this.mboundView2, backBgImage);
            ImageBindingAdapter.setImageIcon(this.mboundView3, bankImage);
            this.mboundView5.setOnClickListener(onCopyListener);
            TextViewAdapter.setTextColor(this.mboundView5, mainColor);
            TextViewAdapter.setTextColor(this.mboundView8, mainColor);
            TextViewBindingAdapter.setText(this.name, nameText);
            TextViewAdapter.setTextColor(this.name, subColor);
            ImageBindingAdapter.setImageIcon(this.switchImage, switchImageIcon);
        }
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderLoginBackBinding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.home.R.layout.home_assets_header_login_back, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the root tag through bind.
        return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_assets_header_login_back, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginBackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, is rejected with a RuntimeException showing the tag
        // found.
        if ("layout/home_assets_header_login_back_0".equals(view.getTag())) {
            return new HomeAssetsHeaderLoginBackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards each click to the header's onCopy, passing the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private AssetsLoginHeader value;

        /**
         * Returns null for a null header so the caller installs no listener; otherwise it returns
         * itself, ready to pass to setOnClickListener.
         */
        public OnClickListenerImpl setValue(AssetsLoginHeader value2) {
            this.value = value2;
            if (value2 == null) {
                return null;
            }
            return this;
        }

        /**
         * value is the header from the most recent setValue; the binding attaches this listener
         * only after setValue with a non-null header.
         */
        public void onClick(View view) {
            this.value.onCopy(view);
        }
    }
}
