/*
 * Binds an AssetsUnloginHeader onto a header layout: card number, amount and title texts with
 * their colors, several images, a target on the root, and the height, background and top margin of
 * two containers. The static inflate and bind methods produce an instance only for a view whose
 * tag names this layout; the constructor maps the tagged views and marks everything dirty.
 * setHeader or setVariable stores the model, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the object's lock, reads each header
 * getter once and pushes the values to the views.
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
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeader;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderUnloginFrontBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout amount;
    @NonNull
    public final TextView cardNo;
    /**
     * Dirty bits guarded by synchronized(this): value 1 means the header was replaced, value 2
     * means a full invalidate; executeBindings tests both with the mask 3.
     */
    private long mDirtyFlags;
    /**
     * Written without the lock and read once per executeBindings pass; may be null, which clears
     * the bound views.
     */
    @Nullable
    private AssetsUnloginHeader mHeader;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    private final SimpleDraweeView mboundView5;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final SimpleDraweeView mboundView8;
    @NonNull
    public final SimpleDraweeView switchImage;
    @NonNull
    public final LinearLayout switchView;
    @NonNull
    public final TextView title;

    static {
        sIncludes = null;
        // amount and switchView are found by resource id and placed in slots 11 and 12; the other
        // views are found by their layout tags in slots 0 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amount, 11);
        sViewsWithIds.put(com.norriria.android.phone.R.id.switchView, 12);
    }

    public HomeAssetsHeaderUnloginFrontBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots cover the tagged views (0 to 10) plus the two id lookups (11 and 12); a
        // missing view would leave a null slot and fail on the setTag calls below.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Replaced by invalidateAll at the end of the constructor, which sets the flags to 2.
        this.mDirtyFlags = -1;
        this.amount = (LinearLayout) bindings[11];
        this.cardNo = (TextView) bindings[9];
        // Clears the tag that was used only to find the view. amount and switchView keep theirs
        // because they were found by id.
        this.cardNo.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (SimpleDraweeView) bindings[8];
        this.mboundView8.setTag(null);
        this.switchImage = (SimpleDraweeView) bindings[10];
        this.switchImage.setTag(null);
        this.switchView = (LinearLayout) bindings[12];
        this.title = (TextView) bindings[6];
        this.title.setTag(null);
        // Stores this binding on the root view so the data binding library can find the binding
        // again from that view.
        setRootTag(root);
        // Forces the first pass to write every view, even if no header is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits become just the full-invalidate bit;
            // the mask 3 still selects the update block.
            this.mDirtyFlags = 2;
        }
        // Schedules executeBindings; views change only when that pass runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass, and again after every
            // setHeader or invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 17 is accepted; any other id returns false and leaves the header
        // unchanged. A non-null value of another type fails the cast with ClassCastException.
        if (17 == variableId) {
            setHeader((AssetsUnloginHeader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable AssetsUnloginHeader Header) {
        this.mHeader = Header;
        synchronized (this) {
            // OR keeps a pending full-invalidate bit, e.g. 2 | 1 = 3.
            this.mDirtyFlags |= 1;
        }
        // Tells property listeners that variable 17 changed, before the rebind is requested.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeader getHeader() {
        return this.mHeader;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change can trigger a rebind.
        return false;
    }

    protected void executeBindings() {
        String textTitleColor;
        long dirtyFlags;
        Image markImage;
        String cardNoColor;
        Action actionSPM;
        int height;
        Image frontBgImage;
        Image switchImage;
        String title;
        Image eyeOpenImage;
        String cardNo;
        String mainColor;
        int marginTop;
        String amount;
        Image arrowImage;
        String bgColor;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the bits while holding the lock means a setHeader during this pass sets a
            // fresh bit and requests another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeader header = this.mHeader;
        // With bits 0 the views are left as they are. With bits set and a null header every text,
        // color and image becomes null and the height and margin 0; e.g. setHeader(null) gives
        // flags 1, 1 & 3 = 1, so the block below still runs and clears the views.
        if ((dirtyFlags & 3) == 0 || header == null) {
            textTitleColor = null;
            markImage = null;
            cardNoColor = null;
            actionSPM = null;
            height = 0;
            frontBgImage = null;
            switchImage = null;
            title = null;
            eyeOpenImage = null;
            cardNo = null;
            mainColor = null;
            marginTop = 0;
            amount = null;
            arrowImage = null;
            bgColor = null;
        } else {
            String subColor;
            eyeOpenImage = header.getEyeOpenImage();
            actionSPM = header.getActionSPM();
            subColor = header.getSubColor();
            bgColor = header.getBgColor();
            title = header.getTitle();
            cardNo = header.getCardNo();
            mainColor = header.getMainColor();
            textTitleColor = header.getTitleColor();
            markImage = header.getMarkImage();
            switchImage = header.getSwitchImage();
            height = header.getHeight();
            amount = header.getAmount();
            marginTop = header.getMarginTop();
            frontBgImage = header.getFrontBgImage();
            arrowImage = header.getArrowImage();
            // The sub color is applied to the card number. The main color is applied to
            // the amount text in mboundView7.
            cardNoColor = subColor;
        }
        // Runs for bit 1, bit 2 or both (values 1, 2 or 3); view writes happen only here.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.cardNo, cardNo);
            TextViewAdapter.setTextColor(this.cardNo, cardNoColor);
            ViewAdapter.setTargetUrl(this.mboundView0, actionSPM);
            // height and marginTop are plain ints from the header; with no header they are 0.
            ViewAdapter.setLayoutHeight(this.mboundView1, height);
            ViewAdapter.setBackgroundColor(this.mboundView1, bgColor);
            ViewAdapter.setLayoutMarginTop(this.mboundView2, marginTop);
            ImageBindingAdapter.setImageIcon(this.mboundView3, frontBgImage);
            ImageBindingAdapter.setImageIcon(this.mboundView4, markImage);
            ImageBindingAdapter.setImageIcon(this.mboundView5, eyeOpenImage);
            TextViewBindingAdapter.setText(this.mboundView7, amount);
            TextViewAdapter.setTextColor(this.mboundView7, mainColor);
            ImageBindingAdapter.setImageIcon(this.mboundView8, arrowImage);
            ImageBindingAdapter.setImageIcon(this.switchImage, switchImage);
            TextViewBindingAdapter.setText(this.title, title);
            TextViewAdapter.setTextColor(this.title, textTitleColor);
        }
    }

    /**
     * Uses the default binding component; DataBindingUtil inflates the layout and may attach it to
     * root when attachToRoot is true.
     */
    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderUnloginFrontBinding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_unlogin_front, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the result is never attached; bind then checks the root
        // tag before constructing.
        return bind(inflater.inflate(R.layout.home_assets_header_unlogin_front, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must be exactly this layout's tag string; a view from another layout, or
        // with no tag, throws with its actual tag in the message.
        if ("layout/home_assets_header_unlogin_front_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginFrontBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
