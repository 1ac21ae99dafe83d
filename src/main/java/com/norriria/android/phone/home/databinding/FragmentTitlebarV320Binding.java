/*
 * Binds a MyTitleBarV320 view model onto a nine-view title bar: a root frame, a background image,
 * a content row with title, right button and subtitle text, and a login row with an icon and a
 * label. Setting the model, calling invalidateAll, or a change in the model's opacity float sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * writes only the affected values into the views. A model or full refresh rewrites every view,
 * while an opacity change alone updates just the background alpha. The static inflate and bind
 * factories all end in the constructor.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableFloat;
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
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.CustomButtonV320;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;

public class FragmentTitlebarV320Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Model last passed to setTitleBar. It may be null, and then executeBindings keeps zero, false
     * and null for every value it would have read.
     */
    @Nullable
    private MyTitleBarV320 mTitleBar;

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The nine views below come from slots 0 to 8 of the array returned by mapBindings and stay
     * fixed for the life of the binding.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    private final SimpleDraweeView bgImageView;

    @NonNull
    private final LinearLayout contentLayout;

    @NonNull
    private final TextView titleText;

    @NonNull
    private final TextView rightButtonText;

    @NonNull
    private final TextView subtitleText;

    @NonNull
    private final LinearLayout loginLayout;

    @NonNull
    private final SimpleDraweeView loginIconView;

    @NonNull
    private final TextView loginText;

    public FragmentTitlebarV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument reserves one observable-field slot, which executeBindings and
        // onFieldChange use as slot 0 for the model's opacity float.
        super(bindingComponent, root, 1);
        // 9 is the number of views to collect. There are no included layouts and no id-only views
        // to look up.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.bgImageView = (SimpleDraweeView) bindings[1];
        this.bgImageView.setTag(null);

        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);

        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);

        this.rightButtonText = (TextView) bindings[4];
        this.rightButtonText.setTag(null);

        this.subtitleText = (TextView) bindings[5];
        this.subtitleText.setTag(null);

        this.loginLayout = (LinearLayout) bindings[6];
        this.loginLayout.setTag(null);

        this.loginIconView = (SimpleDraweeView) bindings[7];
        this.loginIconView.setTag(null);

        this.loginText = (TextView) bindings[8];
        this.loginText.setTag(null);

        // The root is tagged with this binding, and invalidateAll then schedules a first full
        // pass, so the views are filled even before any model is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit map: 0x1 means opacity changed, 0x2 means model replaced, 0x4 means full
                // refresh. This assigns the value rather than ORing it in. Bit 0x4 alone still
                // passes the 0x6 and 0x7 checks in executeBindings, so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from an opacity change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 39 is this layout's id for the titleBar variable, and any other id returns false. A
        // non-null object of another type fails the cast with ClassCastException.
        if (39 == variableId) {
            setTitleBar((MyTitleBarV320) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleBar(@Nullable MyTitleBarV320 TitleBar) {
        mTitleBar = TitleBar;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread every model property and re-register the opacity
            // observer. The property change is announced before the rebind is requested.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public MyTitleBarV320 getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the model's opacity. Any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarOpacity((ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBarOpacity(ObservableFloat TitleBarOpacity, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change of the float's whole value. Only that sets bit 0x1 and
            // returns true, which asks the base class to rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while this pass runs
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyTitleBarV320 titleBar = mTitleBar;
        ObservableFloat titleBarOpacity = null;
        float titleBarOpacityValue = 0.0F;
        int titleBarPaddingTop = 0;
        int titleBarPaddingBottom = 0;
        CustomButtonV320 titleBarLoginButton = null;
        CustomButtonV320 titleBarRightButton = null;
        Image titleBarBgImage1 = null;
        boolean titleBarShowLoginBtn = false;
        boolean titleBarShowRightBtn = false;
        String titleBarTitle = null;
        String titleBarSubtitle = null;
        Action titleBarActionSPM = null;
        boolean hasLoginButton = false;
        boolean hasRightButton = false;
        boolean titleMissing = false;
        boolean subtitleEmpty = false;
        int loginLayoutVisibility = 0;
        int rightButtonTextVisibility = 0;
        int subtitleTextVisibility = 0;
        String titleBarRightButtonText = null;

        // Any of bits 0x1, 0x2 or 0x4 means at least the opacity must be refreshed.
        if ((dirtyFlags & 0x7L) != 0) {
            // On a model replacement or full refresh, every property is read. With a null model,
            // the defaults declared above stay in place.
            if ((dirtyFlags & 0x6L) != 0) {
                if (titleBar != null) {
                    // read titleBar.paddingTop
                    titleBarPaddingTop = titleBar.getPaddingTop();
                    // read titleBar.loginButton
                    titleBarLoginButton = titleBar.getLoginButton();
                    // read titleBar.bgImage1
                    titleBarBgImage1 = titleBar.getBgImage1();
                    // read titleBar.showLoginBtn()
                    titleBarShowLoginBtn = titleBar.showLoginBtn();
                    // read titleBar.showRightBtn()
                    titleBarShowRightBtn = titleBar.showRightBtn();
                    // read titleBar.title
                    titleBarTitle = titleBar.getTitle();
                    // read titleBar.subtitle
                    titleBarSubtitle = titleBar.getSubtitle();
                    // read titleBar.rightButton
                    titleBarRightButton = titleBar.getRightButton();
                    // read titleBar.paddingBottom
                    titleBarPaddingBottom = titleBar.getPaddingBottom();
                    // read titleBar.actionSPM
                    titleBarActionSPM = titleBar.getActionSPM();
                }

                if ((dirtyFlags & 0x6L) != 0) {
                    // Bits from 0x8 upward are set only on the local copy, to record which branch
                    // of each condition was taken. They are never written back to mDirtyFlags.
                    dirtyFlags |= titleBarShowLoginBtn ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= titleBarShowRightBtn ? 0x40L : 0x20L;
                }
                // Whether a login button exists is tracked apart from showLoginBtn(). The row's
                // visibility follows showLoginBtn(), while its text, icon and action follow the
                // button.
                hasLoginButton = titleBarLoginButton != null;
                // read titleBar.showLoginBtn() ? VISIBLE : GONE
                loginLayoutVisibility = titleBarShowLoginBtn ? View.VISIBLE : View.GONE;
                // read titleBar.showRightBtn() ? VISIBLE : GONE
                rightButtonTextVisibility = titleBarShowRightBtn ? View.VISIBLE : View.GONE;
                // Only null is tested, so a null title selects the fallback literal below but an
                // empty title is shown as is.
                titleMissing = titleBarTitle == null;
                // read titleBar.subtitle.isEmpty()
                subtitleEmpty = VmUtils.isEmpty(titleBarSubtitle);
                hasRightButton = titleBarRightButton != null;
                if ((dirtyFlags & 0x6L) != 0) {
                    // Bits 0x400, 0x1000 and 0x4000 enable the later reads of the login button's
                    // text, icon and action. The else bits enable none of these reads.
                    if (hasLoginButton) {
                        dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= titleMissing ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= subtitleEmpty ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // Bit 0x10 enables the later read of the right button's action.
                    if (hasRightButton) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // read titleBar.rightButton.text
                titleBarRightButtonText = titleBarRightButton != null ? titleBarRightButton.getText() : null;
                // read titleBar.subtitle.isEmpty() ? View.GONE : View.VISIBLE
                subtitleTextVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
            }
            // read titleBar.opacity
            if (titleBar != null) {
                // The opacity float is re-read and re-registered in slot 0 on each pass that
                // reaches here, so the observer follows whichever ObservableFloat the current
                // model holds. A null model or null field leaves the value at 0.0.
                titleBarOpacity = titleBar.opacity;
            }
            updateRegistration(0, titleBarOpacity);
            if (titleBarOpacity != null) {
                titleBarOpacityValue = titleBarOpacity.get();
            }
        }

        // read titleBar.rightButton.actionSPM
        Action titleBarRightButtonActionSPM = (dirtyFlags & 0x10L) != 0 && titleBarRightButton != null ? titleBarRightButton.getActionSPM() : null;
        // read titleBar.loginButton.icon
        Image titleBarLoginButtonIcon = (dirtyFlags & 0x1000L) != 0 && titleBarLoginButton != null ? titleBarLoginButton.getIcon() : null;
        // fallback title when none is set
        String titleTextValue = (dirtyFlags & 0x6L) != 0 ? (titleMissing ? "\u793a\u4f8b\u5e94\u7528" : titleBarTitle) : null;
        // read titleBar.loginButton.actionSPM
        Action titleBarLoginButtonActionSPM = (dirtyFlags & 0x4000L) != 0 && titleBarLoginButton != null ? titleBarLoginButton.getActionSPM() : null;
        // read titleBar.loginButton.text
        String titleBarLoginButtonText = (dirtyFlags & 0x400L) != 0 && titleBarLoginButton != null ? titleBarLoginButton.getText() : null;
        // Example: a model with showLoginBtn() true and no login button gives a visible login row
        // with the default label literal, no icon and a null click target.
        Action loginLayoutActionSPM;
        String loginTextValue;
        // When neither 0x2 nor 0x4 is set, all four values are forced to null. The view writes
        // that use them are skipped on that pass anyway.
        if ((dirtyFlags & 0x6L) != 0) {
            if (!hasRightButton) {
                titleBarRightButtonActionSPM = null;
            }
            // default login label when no login button is configured
            loginTextValue = hasLoginButton ? titleBarLoginButtonText : "\u652f\u4ed8\u5b9d\u8d26\u6237\u767b\u5f55";
            if (!hasLoginButton) {
                titleBarLoginButtonIcon = null;
            }
            loginLayoutActionSPM = hasLoginButton ? titleBarLoginButtonActionSPM : null;
        }
        else {
            titleBarRightButtonActionSPM = null;
            loginLayoutActionSPM = null;
            titleBarLoginButtonIcon = null;
            loginTextValue = null;
        }

        // On a model replacement or full refresh, every view is written. paddingTop and
        // paddingBottom are applied as layout margins of the content row, not as padding.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewAdapter.setTargetUrl(this.rootLayout, titleBarActionSPM);
            ImageBindingAdapter.setImageIcon(this.bgImageView, titleBarBgImage1);
            ViewAdapter.setLayoutMarginTop(this.contentLayout, titleBarPaddingTop);
            ViewAdapter.setLayoutMarginBottom(this.contentLayout, titleBarPaddingBottom);
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            ViewAdapter.setTargetUrl(this.rightButtonText, titleBarRightButtonActionSPM);
            TextViewBindingAdapter.setText(this.rightButtonText, titleBarRightButtonText);
            this.rightButtonText.setVisibility(rightButtonTextVisibility);
            this.subtitleText.setVisibility(subtitleTextVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, titleBarSubtitle);
            ViewAdapter.setTargetUrl(this.loginLayout, loginLayoutActionSPM);
            this.loginLayout.setVisibility(loginLayoutVisibility);
            ImageBindingAdapter.setImageIcon(this.loginIconView, titleBarLoginButtonIcon);
            TextViewBindingAdapter.setText(this.loginText, loginTextValue);
        }
        // This runs on every pass, including an opacity-only one (bit 0x1) that changes nothing
        // but the background alpha. Example: an opacity of 0.5 gives alpha 0.5, while no model
        // leaves alpha at 0.0 and hides the background.
        if ((dirtyFlags & 0x7L) != 0) {
            // setAlpha exists from API level 11, so on older builds the opacity has no effect.
            if (getBuildSdkInt() >= 11) {
                this.bgImageView.setAlpha(titleBarOpacityValue);
            }
        }
    }

    @NonNull
    public static FragmentTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent, inflation goes through DataBindingUtil, which builds this binding for the
        // layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTitlebarV320Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_titlebar_v320, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTitlebarV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated standalone and then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_titlebar_v320, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTitlebarV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTitlebarV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag identifies this layout. A view from another layout, or one with no tag,
        // throws RuntimeException instead of having its children cast wrongly.
        if (!"layout/fragment_titlebar_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTitlebarV320Binding(bindingComponent, view);
    }
}
