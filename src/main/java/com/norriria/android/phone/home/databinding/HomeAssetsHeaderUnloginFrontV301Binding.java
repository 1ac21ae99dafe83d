/*
 * Binds an AssetsUnloginHeaderV301 onto the v301 header layout in the same way
 * HomeAssetsHeaderUnloginFrontBinding binds its model: texts with colors, images, a root target,
 * and height, background and top margin. Instances come from the inflate and bind methods, which
 * accept only a view tagged with the v301 layout tag. setHeader or setVariable stores the model,
 * sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits under the
 * lock and writes the header's values to the views in one pass.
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
import com.norriria.android.phone.mvvm.vm.AssetsUnloginHeaderV301;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderUnloginFrontV301Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout amount;
    @NonNull
    public final TextView cardNo;
    /**
     * Guarded by synchronized(this); bit value 1 is set by setHeader and bit value 2 by
     * invalidateAll, and executeBindings tests them together with the mask 3.
     */
    private long mDirtyFlags;
    /**
     * Assigned outside the lock and read once at the start of executeBindings; null leaves every
     * view value null or 0.
     */
    @Nullable
    private AssetsUnloginHeaderV301 mHeader;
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
        // Slots 11 and 12 are filled by id lookups for amount and switchView; tagged views fill
        // slots 0 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amount, 11);
        sViewsWithIds.put(com.norriria.android.phone.R.id.switchView, 12);
    }

    public HomeAssetsHeaderUnloginFrontV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen entries: eleven tagged views and the two views found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mDirtyFlags = -1;
        this.amount = (LinearLayout) bindings[11];
        this.cardNo = (TextView) bindings[9];
        // The layout tag was only a lookup key, so it is cleared; amount and switchView were found
        // by id and keep their tags.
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
        // Registers this binding on the root so the library can return it for that view later.
        setRootTag(root);
        // Guarantees the first pass writes every view even without a header.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits with 2, dropping a pending 1; both still fall under the mask 3.
            this.mDirtyFlags = 2;
        }
        // Only schedules the pass; executeBindings writes the views later.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, 1 or 2, means a pass is still owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 17 is the only id handled; other ids return false. A non-null object of a type other
        // than AssetsUnloginHeaderV301 throws ClassCastException at the cast.
        if (17 == variableId) {
            setHeader((AssetsUnloginHeaderV301) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable AssetsUnloginHeaderV301 Header) {
        this.mHeader = Header;
        synchronized (this) {
            // ORs in the header bit so a pending invalidate survives, e.g. 2 | 1 = 3.
            this.mDirtyFlags |= 1;
        }
        // Notifies property listeners of variable 17 before the rebind request.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsUnloginHeaderV301 getHeader() {
        return this.mHeader;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so this never requests a rebind.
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
            // Snapshot and clear together under the lock; a setHeader arriving during the pass
            // sets a new bit and causes another pass.
            this.mDirtyFlags = 0;
        }
        AssetsUnloginHeaderV301 header = this.mHeader;
        // Example: flags 2 after construction with no header set, so 2 & 3 = 2 but header is null,
        // giving null texts, colors and images and 0 height and margin, which the block below
        // still writes.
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
            // subColor colors the card number, and mainColor colors the amount in
            // mboundView7.
            cardNoColor = subColor;
        }
        // Views are written only when bit 1 or bit 2 is set; flags 0 leave them untouched.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.cardNo, cardNo);
            TextViewAdapter.setTextColor(this.cardNo, cardNoColor);
            ViewAdapter.setTargetUrl(this.mboundView0, actionSPM);
            // height and marginTop are ints, 0 when there is no header.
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
     * Uses the default component; attachToRoot decides whether DataBindingUtil adds the inflated
     * layout to root.
     */
    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAssetsHeaderUnloginFrontV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_unlogin_front_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then bind verifies the tag before constructing.
        return bind(inflater.inflate(R.layout.home_assets_header_unlogin_front_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderUnloginFrontV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the v301 front layout tag is accepted; anything else, including a null tag, throws
        // with the tag in the message.
        if ("layout/home_assets_header_unlogin_front_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderUnloginFrontV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
