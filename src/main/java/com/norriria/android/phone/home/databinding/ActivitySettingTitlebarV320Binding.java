/*
 * Binds a settings title bar model to a fixed layout of nine views: a background image, a title
 * block with a right-hand button and a subtitle, and a login button with an icon and text. Callers
 * get an instance through inflate or bind, then pass the model to setTitleBar, directly or through
 * setVariable. Each change sets a bit in mDirtyFlags and asks for a rebind. executeBindings later
 * reads the model once, works out text, visibility, margins and click targets, and pushes them to
 * the views. Both dirty bits are cleared together in one locked step.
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
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.CustomButtonV320;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.SettingTitleBarV320;

public class ActivitySettingTitlebarV320Binding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  /**
   * Bit 0x1 means the title bar model changed and bit 0x2 means a full refresh was requested;
   * executeBindings only updates views when one of these two bits (mask 0x3) is set.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final FrameLayout mRootFrame;
  @NonNull
  private final SimpleDraweeView mBgImage;
  @NonNull
  private final LinearLayout mTitleContainer;
  @NonNull
  private final TextView mTitleText;
  @NonNull
  private final TextView mRightButton;
  @NonNull
  private final TextView mSubtitleText;
  @NonNull
  private final LinearLayout mLoginContainer;
  @NonNull
  private final SimpleDraweeView mLoginIcon;
  @NonNull
  private final TextView mLoginText;
  @Nullable
  private SettingTitleBarV320 mTitleBar;

  public ActivitySettingTitlebarV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Collects the nine bound views from the layout into an array indexed 0 to 8, which the casts
    // below rely on; a layout with a different view order would fail these casts.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.mRootFrame = (FrameLayout) bindings[0];
    // Each bound view's tag is cleared after it is found, so later code can use the tag for other
    // data.
    this.mRootFrame.setTag(null);
    this.mBgImage = (SimpleDraweeView) bindings[1];
    this.mBgImage.setTag(null);
    this.mTitleContainer = (LinearLayout) bindings[2];
    this.mTitleContainer.setTag(null);
    this.mTitleText = (TextView) bindings[3];
    this.mTitleText.setTag(null);
    this.mRightButton = (TextView) bindings[4];
    this.mRightButton.setTag(null);
    this.mSubtitleText = (TextView) bindings[5];
    this.mSubtitleText.setTag(null);
    this.mLoginContainer = (LinearLayout) bindings[6];
    this.mLoginContainer.setTag(null);
    this.mLoginIcon = (SimpleDraweeView) bindings[7];
    this.mLoginIcon.setTag(null);
    this.mLoginText = (TextView) bindings[8];
    this.mLoginText.setTag(null);
    // Marks the root so the binding can be looked up again from this view.
    setRootTag(root);
    // Sets bit 0x2 so the first pass pushes default values to every view even before a model is
    // set.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the flags, so the initial -1 (all bits) becomes just 0x2 after
        // construction.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True until executeBindings has taken and cleared the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 39 is accepted; any other id leaves the binding unchanged and returns
    // false, so a caller can tell that the variable does not belong to this layout.
    if (39 == variableId) {
      setTitleBar((SettingTitleBarV320) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitleBar(@Nullable SettingTitleBarV320 TitleBar) {
    // The field is assigned before the dirty bit is set, so a rebind that sees bit 0x1 also sees
    // the new model.
    this.mTitleBar = TitleBar;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners with the same id 39 that setVariable accepts, then schedules
    // executeBindings through requestRebind.
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  @Nullable
  public SettingTitleBarV320 getTitleBar() {
    return mTitleBar;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a setTitleBar call made while views are
      // being updated sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String titleBarTitle = null;
    boolean titleBarShowRightBtn = false;
    boolean titleBarShowLoginBtn = false;
    Action titleBarActionSPM = null;
    Image titleBarLoginButtonIcon = null;
    String titleBarLoginButtonText = null;
    Action titleBarLoginButtonActionSPM = null;
    String titleBarTitleString = null;
    String titleBarSubtitle = null;
    CustomButtonV320 titleBarRightButton = null;
    String titleBarRightButtonText = null;
    int titleBarRightButtonVisibility = 0;
    int titleBarPaddingTop = 0;
    int titleBarLoginButtonVisibility = 0;
    Action titleBarRightButtonActionSPM = null;
    int titleBarPaddingBottom = 0;
    Image titleBarBgImage1 = null;
    int titleBarSubtitleVisibility = 0;
    CustomButtonV320 titleBarLoginButton = null;
    boolean titleBarTitleIsNull = false;
    boolean titleBarSubtitleIsEmpty = false;
    boolean titleBarRightButtonNotNull = false;
    boolean titleBarLoginButtonNotNull = false;

    SettingTitleBarV320 titleBar = mTitleBar;
    // Everything in this block runs on any model change or full refresh; with a null model the
    // locals keep their defaults, so both buttons end up GONE, paddings 0, and the title falls
    // back to the fixed default text.
    if ((dirtyFlags & 0x3L) != 0) {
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
          // read titleBar.getActionSPM()
          titleBarActionSPM = titleBar.getActionSPM();
        }
        if ((dirtyFlags & 0x3L) != 0) {
          if(titleBarShowLoginBtn) {
                dirtyFlags |= 0x2000L;
          }
          else {
                dirtyFlags |= 0x1000L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(titleBarShowRightBtn) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }

        // read titleBar.loginButton != null
        titleBarLoginButtonNotNull = (titleBarLoginButton) != (null);
        // read titleBar.showLoginBtn() ? 0 : 8
        titleBarLoginButtonVisibility = ((titleBarShowLoginBtn) ? (View.VISIBLE) : (View.GONE));
        // read titleBar.showRightBtn() ? 0 : 8
        titleBarRightButtonVisibility = ((titleBarShowRightBtn) ? (View.VISIBLE) : (View.GONE));
        // read titleBar.title == null
        titleBarTitleIsNull = (titleBarTitle) == (null);
        // read VmUtils.isEmpty(titleBar.subtitle)
        titleBarSubtitleIsEmpty = VmUtils.isEmpty(titleBarSubtitle);
        // read titleBar.rightButton != null
        titleBarRightButtonNotNull = (titleBarRightButton) != (null);
        if((dirtyFlags & 0x3L) != 0) {
                // A non-null login button sets local bit 0x200, which later allows its click
                // action to be read.
                if(titleBarLoginButtonNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(titleBarTitleIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(titleBarSubtitleIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                // A non-null right button sets local bit 0x8, which gates reading its click action
                // below; the button can still be hidden when showRightBtn() is false.
                if(titleBarRightButtonNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }

        // Icon and text are read only from a present login button; otherwise both stay null and
        // are pushed as null to the views.
        if (titleBarLoginButton != null) {
            // read titleBar.loginButton.icon
            titleBarLoginButtonIcon = titleBarLoginButton.getIcon();
            // read titleBar.loginButton.text
            titleBarLoginButtonText = titleBarLoginButton.getText();
        }
        if (titleBarRightButton != null) {
            // read titleBar.rightButton.text
            titleBarRightButtonText = titleBarRightButton.getText();
        }

        // read VmUtils.isEmpty(titleBar.subtitle) ? 8 : 0
        titleBarSubtitleVisibility = ((titleBarSubtitleIsEmpty) ? (View.GONE) : (View.VISIBLE));
    }
    // Reads the right button's action only on the branch flagged by 0x8, so a null button is never
    // asked for it.
    if ((dirtyFlags & 0x8L) != 0) {
        // read titleBar.rightButton.getActionSPM()
        if (titleBarRightButton != null) {
            titleBarRightButtonActionSPM = titleBarRightButton.getActionSPM();
        }
    }
    // Example: a null title shows the fixed default string, while a title of "Account" is shown as
    // given.
    if ((dirtyFlags & 0x3L) != 0) {
        // read titleBar.title == null ? default title : titleBar.title
        titleBarTitleString = ((titleBarTitleIsNull) ? ("示例金融") : (titleBarTitle));
    }
    // Same gate as 0x8 but for the login button, using bit 0x200.
    if ((dirtyFlags & 0x200L) != 0) {
        // read titleBar.loginButton.getActionSPM()
        if (titleBarLoginButton != null) {
            titleBarLoginButtonActionSPM = titleBarLoginButton.getActionSPM();
        }
    }
    // When a button is missing its action is forced to null, so the view gets no stale target from
    // an earlier model.
    if ((dirtyFlags & 0x3L) != 0) {
        if (!titleBarRightButtonNotNull) {
            titleBarRightButtonActionSPM = null;
        }
        if (!titleBarLoginButtonNotNull) {
            titleBarLoginButtonActionSPM = null;
        }
    }
    else {
        // With neither bit 0x1 nor 0x2 set no view is updated below, so these nulls are never
        // applied.
        titleBarRightButtonActionSPM = null;
        titleBarLoginButtonActionSPM = null;
    }

    // All views are written together on every model change, even fields that did not change, since
    // only one dirty bit covers the whole model.
    if ((dirtyFlags & 0x3L) != 0) {
        // Clicking the whole bar uses the model's own action, while the right button and the login
        // block each use their own button's action.
        ViewAdapter.setTargetUrl(this.mRootFrame, titleBarActionSPM);
        ImageBindingAdapter.setImageIcon(this.mBgImage, titleBarBgImage1);
        // The model's paddingTop and paddingBottom are applied as the title block's top and bottom
        // margins, not as padding.
        ViewAdapter.setLayoutMarginTop(this.mTitleContainer, titleBarPaddingTop);
        ViewAdapter.setLayoutMarginBottom(this.mTitleContainer, titleBarPaddingBottom);
        TextViewBindingAdapter.setText(this.mTitleText, titleBarTitleString);
        ViewAdapter.setTargetUrl(this.mRightButton, titleBarRightButtonActionSPM);
        TextViewBindingAdapter.setText(this.mRightButton, titleBarRightButtonText);
        // Visibility comes from showRightBtn() alone, so a right button object with showRightBtn()
        // false stays GONE.
        this.mRightButton.setVisibility(titleBarRightButtonVisibility);
        this.mSubtitleText.setVisibility(titleBarSubtitleVisibility);
        TextViewBindingAdapter.setText(this.mSubtitleText, titleBarSubtitle);
        // The login block gets its action, visibility from showLoginBtn(), icon and text; when
        // showLoginBtn() is false it is GONE whatever the button holds.
        ViewAdapter.setTargetUrl(this.mLoginContainer, titleBarLoginButtonActionSPM);
        this.mLoginContainer.setVisibility(titleBarLoginButtonVisibility);
        ImageBindingAdapter.setImageIcon(this.mLoginIcon, titleBarLoginButtonIcon);
        TextViewBindingAdapter.setText(this.mLoginText, titleBarLoginButtonText);
    }
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout under the given parent and returns the matching binding
    // instance.
    return DataBindingUtil.<ActivitySettingTitlebarV320Binding>inflate(inflater, R.layout.activity_setting_titlebar_v320, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and not attached, then binds the new root through the tag check in
    // bind.
    return bind(inflater.inflate(R.layout.activity_setting_titlebar_v320, null, false), bindingComponent);
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivitySettingTitlebarV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root view must carry this layout's tag; a view from another layout or one already bound
    // fails here with a RuntimeException naming the tag found.
    if (!"layout/activity_setting_titlebar_v320_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySettingTitlebarV320Binding(bindingComponent, view);
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the constructor passes 0 to the superclass, so field
    // change callbacks never trigger a rebind.
    return false;
  }
}
