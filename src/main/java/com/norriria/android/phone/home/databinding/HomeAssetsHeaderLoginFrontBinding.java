/*
 * Binds an AssetsLoginHeader onto a card header with a title, card number, amount, eye toggle,
 * arrow, background and mark images, a switch image and a target action on the root. Most values
 * are plain getters read only when the header is replaced or everything is invalidated. The
 * model's isHideMode ObservableField is registered as observed field 0, so changing it re-enters
 * binding through onFieldChange without a new header. executeBindings turns the hide mode into
 * extra branch bits so it reads only the getters that are shown: the open or closed eye image, and
 * the real or masked amount. Clicking the eye view calls the header's onHide through
 * OnClickListenerImpl.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.AssetsLoginHeader;

public class HomeAssetsHeaderLoginFrontBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // amount and switchView are found by ID at indices 11 and 12 and receive no bound value, so
    // the constructor leaves their tags alone.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.amount, 11);
    sViewsWithIds.put(com.norriria.android.phone.R.id.switchView, 12);
  }
  @NonNull
  public final android.widget.LinearLayout amount;
  @NonNull
  public final android.widget.TextView cardNo;
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.RelativeLayout mboundView1;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView mboundView3;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView mboundView4;
  @NonNull
  private final com.norriria.android.phone.common.ui.DINMediumTextView mboundView5;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView mboundView6;
  @NonNull
  private final android.widget.TextView mboundView9;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView switchImage;
  @NonNull
  public final android.widget.LinearLayout switchView;
  @NonNull
  public final android.widget.TextView title;
  /**
   * Created once and reused across rebinds; each bind only swaps the header it forwards clicks to.
   */
  private OnClickListenerImpl mHeaderOnHideAndroidViewViewOnClickListener;
  @Nullable
  private AssetsLoginHeader mHeader;
  /**
   * Input bits: 0x1 hide mode changed, 0x2 header replaced, 0x4 full invalidation. Bits 0x8 to
   * 0x100 are set only on the local copy in executeBindings, to pick branches.
   */
  private long mDirtyFlags = -1;
  
  public HomeAssetsHeaderLoginFrontBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 reserves one observed-field slot, used by updateRegistration(0, ...) for isHideMode.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.amount = (android.widget.LinearLayout) bindings[11];
    this.cardNo = (android.widget.TextView) bindings[8];
    this.cardNo.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (com.norriria.android.phone.common.ui.DINMediumTextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView9 = (android.widget.TextView) bindings[9];
    this.mboundView9.setTag(null);
    this.switchImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[10];
    this.switchImage.setTag(null);
    this.switchView = (android.widget.LinearLayout) bindings[12];
    this.title = (android.widget.TextView) bindings[7];
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 passes the mask 0x7 and 0x6 checks, so every view is written on the next pass.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
  
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 17 is accepted; other ids return false, and a wrongly typed value fails the
    // cast.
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
        // Bit 0x2 makes executeBindings re-read every plain getter and re-register the hide mode
        // field.
        mDirtyFlags |= 0x2L;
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
    // Local field 0 is the header's isHideMode; returning true tells the framework to schedule a
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeHeaderIsHideMode((android.databinding.ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeaderIsHideMode(android.databinding.ObservableField<Boolean> HeaderIsHideMode, int fieldId) {
    // fieldId 0 is the notice an ObservableField sends when its value is set. Only that sets bit
    // 0x1, which refreshes the eye, amount text and arrow margin.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are snapshotted and cleared under the lock, so a change during binding leaves new bits
    // for a later pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String headerCardNo = null;
    java.lang.String headerMainColor = null;
    java.lang.String headerHiddenAmount = null;
    java.lang.String headerTitleColor = null;
    java.lang.String headerAmount = null;
    java.lang.String headerAmountText = null;
    boolean headerIsHideModeGet = false;
    android.databinding.ObservableField<java.lang.Boolean> headerIsHideMode = null;
    boolean headerShowEyeOpen = false;
    int headerArrowMarginBottom = 0;
    com.norriria.android.phone.mvvm.vm.Image headerSwitchImage = null;
    com.norriria.android.phone.mvvm.vm.Image headerEyeCloseImage = null;
    com.norriria.android.phone.mvvm.vm.Image headerEyeImage = null;
    AssetsLoginHeader header = mHeader;
    com.norriria.android.phone.mvvm.vm.Image headerFrontBgImage = null;
    java.lang.String headerTitle = null;
    com.norriria.android.phone.mvvm.vm.Image headerEyeOpenImage = null;
    OnClickListenerImpl AndroidViewViewOnClickListener = null;
    com.norriria.android.phone.mvvm.vm.Image headerMarkImage = null;
    com.norriria.android.phone.mvvm.vm.Image headerArrowImage = null;
    Action headerActionSPM = null;
    java.lang.String headerSubColor = null;
    int headerMarginTop = 0;

    if ((dirtyFlags & 0x7L) != 0) {

            // Plain getters are read only for 0x2 or 0x4. Example: a hide mode toggle alone gives
            // dirtyFlags 1, and 1 & 6 is 0, so these views keep their values.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (header != null) {
                        // read header.actionSPM
                        headerActionSPM = header.getActionSPM();
                        // read header.subColor
                        headerSubColor = header.getSubColor();
                        // read header.title
                        headerTitle = header.getTitle();
                        // read header.cardNo
                        headerCardNo = header.getCardNo();
                        // read header.mainColor
                        headerMainColor = header.getMainColor();
                        // read header.titleColor
                        headerTitleColor = header.getTitleColor();
                        // read header.markImage
                        headerMarkImage = header.getMarkImage();
                        // read header.switchImage
                        headerSwitchImage = header.getSwitchImage();
                        // read header.marginTop
                        headerMarginTop = header.getMarginTop();
                        // read header.frontBgImage
                        headerFrontBgImage = header.getFrontBgImage();

                        // When the header is null this block is skipped, the listener stays null
                        // and the eye view's click listener is cleared below.
                        if (mHeaderOnHideAndroidViewViewOnClickListener == null) {
                            mHeaderOnHideAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        AndroidViewViewOnClickListener = mHeaderOnHideAndroidViewViewOnClickListener.setValue(header);
                        // read header.arrowImage
                        headerArrowImage = header.getArrowImage();
                    }
            }

                // Moves the observation to the current header's isHideMode, or drops it when there
                // is no header, so an earlier header's field no longer triggers rebinds.
                if (header != null) {
                    // read header.isHideMode
                    headerIsHideMode = header.isHideMode;
                }
                updateRegistration(0, headerIsHideMode);

                if (headerIsHideMode != null) {
                    // read header.isHideMode.get()
                    headerIsHideModeGet = DynamicUtil.safeUnbox(headerIsHideMode.get());
                }
            if ((dirtyFlags & 0x7L) != 0) {
                // Hidden sets 0x40 to load the masked text; shown sets 0x20 to load the real
                // amount.
                if(headerIsHideModeGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

                // the open eye is shown while the amount is visible
                headerShowEyeOpen = !headerIsHideModeGet;

                // The arrow gets a bottom margin of 4 while the amount is hidden and 0 otherwise.
                headerArrowMarginBottom = headerIsHideModeGet ? 4 : 0;

            if ((dirtyFlags & 0x7L) != 0) {
                // 0x10 loads the open-eye image and 0x8 the closed-eye image, so only one of them
                // is fetched.
                if (headerShowEyeOpen) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
    }


    // Example: hide mode true sets 0x40 and 0x8, so the text becomes "****" with the closed-eye
    // image, and getAmount and getEyeOpenImage are not called.
    if ((dirtyFlags & 0x10L) != 0) {

            if (header != null) {
                // read header.eyeOpenImage
                headerEyeOpenImage = header.getEyeOpenImage();
            }
    }


    if ((dirtyFlags & 0x40L) != 0) {

            if (header != null) {
                // Set only with a header present; with no header the amount text stays null.
                headerHiddenAmount = "****";
            }
    }

        if ((dirtyFlags & 0x20L) != 0) {

                if (header != null) {
                    // read header.amount
                    headerAmount = header.getAmount();
                }
        }

        if ((dirtyFlags & 0x8L) != 0) {

                if (header != null) {
                    // read header.eyeCloseImage
                    headerEyeCloseImage = header.getEyeCloseImage();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // Exactly one of each pair was loaded above, and these selectors use the same hide
            // mode value that chose it.
            headerEyeImage = headerShowEyeOpen ? headerEyeOpenImage : headerEyeCloseImage;
            headerAmountText = headerIsHideModeGet ? headerHiddenAmount : headerAmount;
        }

        // Plain values are pushed only for 0x2 or 0x4, matching the reads guarded the same way
        // above.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardNo, headerCardNo);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.cardNo, headerSubColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, headerActionSPM);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutMarginTop(this.mboundView1, headerMarginTop);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView2, headerFrontBgImage);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView3, headerMarkImage);
            // The eye image view is also the toggle; a null listener clears clicks.
            this.mboundView4.setOnClickListener(AndroidViewViewOnClickListener);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView5, headerMainColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView6, headerArrowImage);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView9, headerMainColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.switchImage, headerSwitchImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, headerTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.title, headerTitleColor);
        }

        // Runs for any input bit, a hide mode toggle included, so the eye image, amount text and
        // arrow margin follow the flag.
        if ((dirtyFlags & 0x7L) != 0) {

            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView4, headerEyeImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, headerAmountText);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutMarginBottom(this.mboundView6, headerArrowMarginBottom);
        }
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<HomeAssetsHeaderLoginFrontBinding>inflate(inflater, com.norriria.android.phone.home.R.layout.home_assets_header_login_front, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates without a parent, then uses bind so the root tag is checked.
    return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_assets_header_login_front, null, false), bindingComponent);
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HomeAssetsHeaderLoginFrontBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // A root without this layout's binding tag raises a RuntimeException instead of binding the
    // wrong views.
    if (!"layout/home_assets_header_login_front_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HomeAssetsHeaderLoginFrontBinding(bindingComponent, view);
  }
  /**
   * Forwards clicks to the stored header's onHide. setValue returns null for a null header, so a
   * view set from its result gets no listener rather than one holding a null header.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private AssetsLoginHeader value;
    public OnClickListenerImpl setValue(AssetsLoginHeader value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      this.value.onHide(view);
    }
  }
}
