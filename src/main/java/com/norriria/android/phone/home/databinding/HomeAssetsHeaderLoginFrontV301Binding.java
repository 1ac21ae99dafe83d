/*
 * Binds one header view model to a front card layout: title, card number, amount, eye toggle,
 * background, mark, arrow and switch images, click target and top margin. Setting the header or
 * changing its isHideMode observable raises bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes a snapshot of those bits, clears them and updates only the views
 * that depend on them. Header-wide values are written when bit 2 (new header) or bit 4
 * (invalidateAll) is set. The eye image, amount text and arrow bottom margin follow the hide mode
 * and are rewritten on any of bits 1, 2 or 4. The static inflate and bind factories create
 * instances after checking the layout's root tag.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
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
import com.norriria.android.phone.common.ui.DINMediumTextView;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeaderV301;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeAssetsHeaderLoginFrontV301Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 11 and 12 of the array that mapBindings fills to the two views found by id
     * alone; the other slots are filled from tags on the views, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.amount, 11);
        sViewsWithIds.put(com.norriria.android.phone.R.id.switchView, 12);
    }

    @NonNull
    public final LinearLayout amount;
    @NonNull
    private final SimpleDraweeView arrowView;
    @NonNull
    public final TextView cardNo;
    @Nullable
    private AssetsLoginHeaderV301 dmHeader;
    @NonNull
    private final DINMediumTextView dmLAmountLabel;
    @NonNull
    private final FrameLayout dmLFrameView;
    @NonNull
    private final SimpleDraweeView dmlEyeView;
    @NonNull
    private final SimpleDraweeView dmlFrontBgView;
    /**
     * Created on the first pass that has a header and reused after that; each pass only points it
     * at the current header.
     */
    private OnClickListenerImpl dmlHeaderOnHideAndroidViewViewOnClickListener;
    @NonNull
    private final SimpleDraweeView dmlMarkView;
    @NonNull
    private final RelativeLayout dmlRelativeView;
    /**
     * Pending-change bits: 1 means isHideMode changed, 2 means the header was replaced and 4 means
     * full invalidation. Bits 8 to 256 are only set on the local copy inside executeBindings, to
     * choose branches.
     */
    private long mDirtyFlags;
    @NonNull
    private final TextView mainLabel;
    @NonNull
    public final SimpleDraweeView switchImage;
    @NonNull
    public final LinearLayout switchView;
    @NonNull
    public final TextView title;

    /**
     * Forwards clicks to onHide of the header it was last given, so the eye view keeps one
     * listener object across header changes.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private AssetsLoginHeaderV301 value;

        public OnClickListenerImpl setValue(AssetsLoginHeaderV301 value) {
            this.value = value;
            // Returning null for a null header makes the eye view's click listener get cleared
            // instead of set.
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onHide(view);
        }
    }

    /**
     * Local field 0 is the header's isHideMode observable, registered in executeBindings; this
     * binding declares no other local field, so any other id is ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderIsHideMode((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 sets bit 1, and returning true asks for a rebind. That pass re-evaluates only
     * the hide-mode views and leaves the header-wide views untouched.
     */
    private boolean onChangeHeaderIsHideMode(ObservableField<Boolean> HeaderIsHideMode, int fieldId) {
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

    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a bit set while this pass runs
        // survives for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AssetsLoginHeaderV301 header = this.dmHeader;
        // j is nonzero when any of bits 1, 2 or 4 is pending; with none pending, this pass writes
        // no view.
        long j = dirtyFlags & 7;
        int arrowMarginBottom = 0;
        boolean showEyeOpen;
        boolean isHideMode;
        String headerTitle;
        String headerCardNo;
        String headerTitleColor;
        Image headerMarkImage;
        int headerMarginTop;
        Image headerSwitchImage;
        Image headerFrontBgImage;
        OnClickListenerImpl headerOnHide;
        Image headerArrowImage;
        Action headerActionSPM;
        String headerSubColor;
        String headerMainColor;
        if (j != 0) {
            // Header getters are read only when the header changed or everything was invalidated.
            // On a hide-mode-only change these locals stay null, but the block that writes them is
            // skipped under the same condition.
            if ((dirtyFlags & 6) != 0 && header != null) {
                headerActionSPM = header.getActionSPM();
                headerSubColor = header.getSubColor();
                headerTitle = header.getTitle();
                headerCardNo = header.getCardNo();
                headerMainColor = header.getMainColor();
                headerTitleColor = header.getTitleColor();
                headerMarkImage = header.getMarkImage();
                headerSwitchImage = header.getSwitchImage();
                headerMarginTop = header.getMarginTop();
                headerFrontBgImage = header.getFrontBgImage();
                OnClickListenerImpl onHide;
                if (this.dmlHeaderOnHideAndroidViewViewOnClickListener == null) {
                    onHide = new OnClickListenerImpl();
                    this.dmlHeaderOnHideAndroidViewViewOnClickListener = onHide;
                } else {
                    onHide = this.dmlHeaderOnHideAndroidViewViewOnClickListener;
                }
                headerOnHide = onHide.setValue(header);
                headerArrowImage = header.getArrowImage();
            } else {
                headerActionSPM = null;
                headerSubColor = null;
                headerTitle = null;
                headerCardNo = null;
                headerMainColor = null;
                headerTitleColor = null;
                headerMarkImage = null;
                headerMarginTop = 0;
                headerSwitchImage = null;
                headerFrontBgImage = null;
                headerOnHide = null;
                headerArrowImage = null;
            }
            // Registering under local field 0 moves the observer onto the current header's
            // isHideMode and off any previous one; a null header or field simply unregisters.
            ObservableField<Boolean> headerIsHideMode = header != null ? header.isHideMode : null;
            updateRegistration(0, headerIsHideMode);
            // A null field or null value unboxes to false, so the real amount shows rather than
            // the mask.
            isHideMode = DynamicUtil.safeUnbox(headerIsHideMode != null ? headerIsHideMode.get() : null);
            // 32/64 select the amount text, 128/256 the companion branch flags
            if (j != 0) {
                if (isHideMode) {
                    dirtyFlags |= 64 | 256;
                } else {
                    dirtyFlags |= 32 | 128;
                }
            }
            // Example: isHideMode true sets bits 64 and 8, so the amount reads "****", the eye
            // shows the close image and the arrow gets a bottom margin of 4. False sets bits 32
            // and 16, giving getAmount(), the open-eye image and a margin of 0.
            showEyeOpen = !isHideMode;
            if (isHideMode) {
                arrowMarginBottom = 4;
            }
            // 8/16 select the eye image
            if ((dirtyFlags & 7) != 0) {
                if (showEyeOpen) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        } else {
            showEyeOpen = false;
            isHideMode = false;
            headerTitle = null;
            headerCardNo = null;
            headerMainColor = null;
            headerTitleColor = null;
            arrowMarginBottom = 0;
            headerMarkImage = null;
            headerMarginTop = 0;
            headerSwitchImage = null;
            headerFrontBgImage = null;
            headerOnHide = null;
            headerArrowImage = null;
            headerActionSPM = null;
            headerSubColor = null;
        }
        // Each candidate is fetched only if its branch bit was set above and a header exists, so
        // only the chosen one of each pair is read.
        Image eyeImage = (dirtyFlags & 16) != 0 && header != null ? header.getEyeOpenImage() : null;
        String amountText = (dirtyFlags & 64) != 0 && header != null ? "****" : null;
        String headerAmount = (dirtyFlags & 32) != 0 && header != null ? header.getAmount() : null;
        Image eyeCloseImage = (dirtyFlags & 8) != 0 && header != null ? header.getEyeCloseImage() : null;
        // Chooses between the candidates; with nothing relevant pending, both become null but are
        // not written anyway.
        if (j != 0) {
            if (!showEyeOpen) {
                eyeImage = eyeCloseImage;
            }
            if (!isHideMode) {
                amountText = headerAmount;
            }
        } else {
            eyeImage = null;
            amountText = null;
        }
        // Header-wide views are written only for bits 2 or 4; a null header passes null texts,
        // colours and images and a top margin of 0 to the adapters.
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.cardNo, headerCardNo);
            TextViewAdapter.setTextColor(this.cardNo, headerSubColor);
            ViewAdapter.setTargetUrl(this.dmLFrameView, headerActionSPM);
            ViewAdapter.setLayoutMarginTop(this.dmlRelativeView, headerMarginTop);
            ImageBindingAdapter.setImageIcon(this.dmlFrontBgView, headerFrontBgImage);
            ImageBindingAdapter.setImageIcon(this.dmlMarkView, headerMarkImage);
            this.dmlEyeView.setOnClickListener(headerOnHide);
            TextViewAdapter.setTextColor(this.dmLAmountLabel, headerMainColor);
            ImageBindingAdapter.setImageIcon(this.arrowView, headerArrowImage);
            TextViewAdapter.setTextColor(this.mainLabel, headerMainColor);
            ImageBindingAdapter.setImageIcon(this.switchImage, headerSwitchImage);
            TextViewBindingAdapter.setText(this.title, headerTitle);
            TextViewAdapter.setTextColor(this.title, headerTitleColor);
        }
        // Hide-mode views are rewritten on any of bits 1, 2 or 4, so a plain isHideMode toggle
        // reaches them.
        if (j != 0) {
            ImageBindingAdapter.setImageIcon(this.dmlEyeView, eyeImage);
            TextViewBindingAdapter.setText(this.dmLAmountLabel, amountText);
            ViewAdapter.setLayoutMarginBottom(this.arrowView, arrowMarginBottom);
        }
    }

    public HomeAssetsHeaderLoginFrontV301Binding(@NonNull DataBindingComponent component, @NonNull View root) {
        // The 1 reserves the single observed local field, the isHideMode slot used by
        // updateRegistration(0, ...).
        super(component, root, 1);
        this.mDirtyFlags = -1;
        // Fills 13 slots: 0 to 10 come from the tagged views, while 11 and 12 come from
        // sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(component, root, 13, sIncludes, sViewsWithIds);
        this.amount = (LinearLayout) bindings[11];
        this.arrowView = (SimpleDraweeView) bindings[7];
        // Tags are cleared once the views are mapped; amount and switchView are found by id and
        // are skipped here.
        this.arrowView.setTag(null);
        this.cardNo = (TextView) bindings[8];
        this.cardNo.setTag(null);
        this.dmLAmountLabel = (DINMediumTextView) bindings[6];
        this.dmLAmountLabel.setTag(null);
        this.dmLFrameView = (FrameLayout) bindings[0];
        this.dmLFrameView.setTag(null);
        this.dmlEyeView = (SimpleDraweeView) bindings[4];
        this.dmlEyeView.setTag(null);
        this.dmlFrontBgView = (SimpleDraweeView) bindings[2];
        this.dmlFrontBgView.setTag(null);
        this.dmlMarkView = (SimpleDraweeView) bindings[3];
        this.dmlMarkView.setTag(null);
        this.dmlRelativeView = (RelativeLayout) bindings[1];
        this.dmlRelativeView.setTag(null);
        this.mainLabel = (TextView) bindings[9];
        this.mainLabel.setTag(null);
        this.switchImage = (SimpleDraweeView) bindings[10];
        this.switchImage.setTag(null);
        this.switchView = (LinearLayout) bindings[12];
        this.title = (TextView) bindings[5];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to bit 4 alone, so the next pass writes every view from the current header.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is pending, including a lone hide-mode change.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 17 is handled, and it goes to setHeader; any other id returns false so the
     * caller knows the variable is not part of this layout.
     */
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
     * Stores the header and sets bit 2, so the next pass rewrites every view and moves the
     * hide-mode observer onto the new header.
     */
    public void setHeader(@Nullable AssetsLoginHeaderV301 Header) {
        this.dmHeader = Header;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public AssetsLoginHeaderV301 getHeader() {
        return this.dmHeader;
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil producing this binding class for this layout.
        return (HomeAssetsHeaderLoginFrontV301Binding) DataBindingUtil.inflate(inflater, R.layout.home_assets_header_login_front_v301, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind receives the layout's own root view and its tag.
        return bind(inflater.inflate(R.layout.home_assets_header_login_front_v301, null, false), bindingComponent);
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeAssetsHeaderLoginFrontV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must be this layout's marker; any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if ("layout/home_assets_header_login_front_v301_0".equals(view.getTag())) {
            return new HomeAssetsHeaderLoginFrontV301Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
