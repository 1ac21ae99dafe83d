/*
 * Binds a UserItemV320 view model onto an eight-view row: an icon, a title line with button text
 * and an extra title, a subtitle line, and an eye image that switches hide mode. Callers set the
 * item through setUserItemV320 or setVariable. Either one marks the binding dirty and requests a
 * rebind, and the data binding runtime later calls executeBindings, which derives colours,
 * margins, visibilities, texts, images and target actions and pushes them into the views. The
 * item's isHideMode observable is registered as local slot 0, so changing it alone re-runs only
 * the hide-dependent bindings. Setters, the change callback and executeBindings share the dirty
 * bits in mDirtyFlags under a lock on this.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.UserItemButtonAreaV320;
import com.norriria.android.phone.mvvm.vm.UserItemIconV320;
import com.norriria.android.phone.mvvm.vm.UserItemTitleExtraV320;
import com.norriria.android.phone.mvvm.vm.UserItemV320;

/**
 * Instances come only from the static inflate and bind factories. Those factories require the root
 * view to carry this layout's tag, and the eight views are then held in final fields for the
 * binding's whole lifetime.
 */
public class FragmentHomeUseritemV320Binding extends ViewDataBinding {
    /**
     * Null, set in the static block, because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so no view is located only by id; mapBindings finds all eight views through their
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the hide-mode observable changed, bit 2 means the item was replaced, and bit 4
     * means everything is invalid. executeBindings ORs higher bits only into its local copy, to
     * record which side of each condition applies.
     */
    private long mDirtyFlags;
    /**
     * Created on the first bind with a non-null item and reused afterwards; each item-dependent
     * pass points it at the current item.
     */
    private OnClickListenerImpl onHideClickListener;
    @NonNull
    private final SimpleDraweeView eyeView;
    @NonNull
    private final SimpleDraweeView iconView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout subtitleArea;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final LinearLayout titleArea;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView extraTitleText;
    /**
     * May be null. A null item binds null colours, texts and actions, zero margins, GONE title and
     * subtitle areas, and no eye click listener.
     */
    @Nullable
    private UserItemV320 mUserItemV320;

    /**
     * Passing 1 to super reserves the single observable slot later used for isHideMode.
     * mapBindings fills an eight-entry array whose indices follow the layout's binding tags.
     */
    public FragmentHomeUseritemV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Starts with every bit set; invalidateAll below narrows it to bit 4 before the first
        // bind.
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each view's binding tag is cleared once mapBindings has used it to find the view.
        this.rootLayout.setTag(null);
        this.iconView = (SimpleDraweeView) bindings[1];
        this.iconView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.titleArea = (LinearLayout) bindings[3];
        this.titleArea.setTag(null);
        this.extraTitleText = (TextView) bindings[4];
        this.extraTitleText.setTag(null);
        this.subtitleArea = (LinearLayout) bindings[5];
        this.subtitleArea.setTag(null);
        this.subtitleText = (TextView) bindings[6];
        this.subtitleText.setTag(null);
        this.eyeView = (SimpleDraweeView) bindings[7];
        this.eyeView.setTag(null);
        // Associates this binding with the root view, so the data binding library can find it from
        // that view later.
        setRootTag(root);
        // Schedules the first full bind, so views show the defaults for a null item until an item
        // is set.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing. Pending bits 1 and 2 are replaced by bit 4, which still covers
     * both through the masks 6 and 7 in executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Stays true while any of bits 1, 2 or 4 is pending; only the snapshot in executeBindings
     * clears them.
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
     * Only variable id 44 is accepted, and it is cast to UserItemV320. Any other id returns false
     * and changes no state.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (44 == variableId) {
            setUserItemV320((UserItemV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the lock is taken. Bit 2 then selects the item-dependent branch
     * on the next executeBindings, and notifyPropertyChanged(44) reports the change to observers
     * of this binding.
     */
    public void setUserItemV320(@Nullable UserItemV320 UserItemV320) {
        this.mUserItemV320 = UserItemV320;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public UserItemV320 getUserItemV320() {
        return this.mUserItemV320;
    }

    /**
     * Slot 0 is the only slot registered, in executeBindings for isHideMode, so any other local id
     * returns false and triggers no rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUserItemV320IsHideMode((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 is the whole-object notification an ObservableField sends when its value is set;
     * other ids are ignored. Returning true makes the runtime rebind with bit 1 set.
     */
    private boolean onChangeUserItemV320IsHideMode(ObservableField<Boolean> UserItemV320IsHideMode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Flags are copied and cleared under the lock and then processed without it, so a change
     * arriving mid-bind sets fresh bits for another pass. Item-derived values are read only when
     * bit 2 or 4 is set (mask 6), and hide-dependent values on any bit (mask 7). Local bits from 8
     * upward mark which branch of a condition applies, so getters on absent sub-objects are never
     * called.
     */
    protected void executeBindings() {
        long dirtyFlags;
        boolean isHideModeGet;
        OnClickListenerImpl onHideClickListenerAndroidViewViewOnClickListener;
        Image eyeImageEyeCloseImage;
        Image eyeImageEyeOpenImage;
        String subtitle;
        String extraTitleColor;
        String extraTitleBgColor;
        String titleColor;
        String titleBgColor;
        String subtitleColor;
        String subtitleBgColor;
        int titleAreaVISIBLEVISIBLEGONE;
        int subtitleAreaVISIBLEVISIBLEGONE;
        int paddingTop;
        int paddingBottom;
        UserItemTitleExtraV320 titleExtra;
        UserItemButtonAreaV320 subtitleButton;
        UserItemIconV320 icon;
        UserItemButtonAreaV320 titleButton;
        boolean hasIcon;
        boolean hasTitleExtra;
        boolean hasSubtitleButton;
        boolean hasTitleButton;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserItemV320 UserItemV320 = this.mUserItemV320;
        // When no bit is pending, every local is defaulted in the else branch, and the later
        // blocks push nothing.
        if ((7 & dirtyFlags) != 0) {
            ObservableField<Boolean> ObservableFieldIsHideMode = null;
            // Item-derived reads. A null item leaves every value null, false or zero, so both
            // areas become GONE.
            if ((6 & dirtyFlags) != 0) {
                boolean UserItemV320IsShowTitleArea;
                boolean UserItemV320IsShowSubtitle;
                if (UserItemV320 != null) {
                    titleBgColor = UserItemV320.getTitleBgColor();
                    UserItemV320IsShowTitleArea = UserItemV320.isShowTitleArea();
                    icon = UserItemV320.icon;
                    extraTitleBgColor = UserItemV320.getExtraTitleBgColor();
                    titleColor = UserItemV320.getTitleColor();
                    paddingBottom = UserItemV320.paddingBottom;
                    paddingTop = UserItemV320.paddingTop;
                    titleExtra = UserItemV320.titleExtra;
                    subtitleButton = UserItemV320.subtitleButton;
                    subtitleColor = UserItemV320.getSubtitleColor();
                    UserItemV320IsShowSubtitle = UserItemV320.isShowSubtitle();
                    titleButton = UserItemV320.titleButton;
                    extraTitleColor = UserItemV320.getExtraTitleColor();
                    // The shared listener is pointed at the current item. setValue returns the
                    // listener itself here because the item is non-null.
                    onHideClickListenerAndroidViewViewOnClickListener = (this.onHideClickListener == null ? this.onHideClickListener = new OnClickListenerImpl() : this.onHideClickListener).setValue(UserItemV320);
                    subtitleBgColor = UserItemV320.getSubtitleBgColor();
                } else {
                    UserItemV320IsShowTitleArea = false;
                    UserItemV320IsShowSubtitle = false;
                    titleBgColor = null;
                    icon = null;
                    extraTitleBgColor = null;
                    titleColor = null;
                    paddingBottom = 0;
                    paddingTop = 0;
                    titleExtra = null;
                    subtitleButton = null;
                    subtitleColor = null;
                    titleButton = null;
                    extraTitleColor = null;
                    onHideClickListenerAndroidViewViewOnClickListener = null;
                    subtitleBgColor = null;
                }
                // Bit 16 or 8 records whether the title area is shown; bit 262144 or 131072 does
                // the same for the subtitle area.
                if ((6 & dirtyFlags) != 0) {
                    if (UserItemV320IsShowTitleArea) {
                        dirtyFlags |= 16;
                    } else {
                        dirtyFlags |= 8;
                    }
                }
                if ((6 & dirtyFlags) != 0) {
                    if (UserItemV320IsShowSubtitle) {
                        dirtyFlags |= 262144;
                    } else {
                        dirtyFlags |= 131072;
                    }
                }
                // Example: isShowTitleArea false gives View.GONE, so the title area takes no space
                // instead of leaving a blank gap.
                titleAreaVISIBLEVISIBLEGONE = UserItemV320IsShowTitleArea ? View.VISIBLE : View.GONE;
                subtitleAreaVISIBLEVISIBLEGONE = UserItemV320IsShowSubtitle ? View.VISIBLE : View.GONE;
                if (icon != null) {
                    hasIcon = true;
                } else {
                    hasIcon = false;
                }
                if (titleExtra != null) {
                    hasTitleExtra = true;
                } else {
                    hasTitleExtra = false;
                }
                if (subtitleButton != null) {
                    hasSubtitleButton = true;
                } else {
                    hasSubtitleButton = false;
                }
                if (titleButton != null) {
                    hasTitleButton = true;
                } else {
                    hasTitleButton = false;
                }
                // For each optional sub-object, one bit of a pair is set. An icon sets 64 and 256
                // (read its action and image), an extra title sets 4096 and 4194304, a subtitle
                // button sets 16777216, and a title button sets 1024.
                if ((6 & dirtyFlags) != 0) {
                    if (hasIcon) {
                        dirtyFlags |= 64;
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 32;
                        dirtyFlags |= 128;
                    }
                }
                if ((6 & dirtyFlags) != 0) {
                    if (hasTitleExtra) {
                        dirtyFlags |= 4096;
                        dirtyFlags |= 4194304;
                    } else {
                        dirtyFlags |= 2048;
                        dirtyFlags |= 2097152;
                    }
                }
                if ((6 & dirtyFlags) != 0) {
                    if (hasSubtitleButton) {
                        dirtyFlags |= 16777216;
                    } else {
                        dirtyFlags |= 8388608;
                    }
                }
                if ((6 & dirtyFlags) != 0) {
                    if (hasTitleButton) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                if ((33554432 & dirtyFlags) != 0) {
                    if (hasTitleButton) {
                        dirtyFlags |= 1048576;
                    } else {
                        dirtyFlags |= 524288;
                    }
                }
            } else {
                titleBgColor = null;
                icon = null;
                extraTitleBgColor = null;
                titleColor = null;
                paddingBottom = 0;
                paddingTop = 0;
                titleExtra = null;
                subtitleButton = null;
                subtitleColor = null;
                titleButton = null;
                extraTitleColor = null;
                subtitleAreaVISIBLEVISIBLEGONE = 0;
                onHideClickListenerAndroidViewViewOnClickListener = null;
                subtitleBgColor = null;
                titleAreaVISIBLEVISIBLEGONE = 0;
                hasIcon = false;
                hasTitleExtra = false;
                hasSubtitleButton = false;
                hasTitleButton = false;
            }
            // Registration runs on every pass that reaches here. Replacing the item moves the
            // listener to the new item's isHideMode, and a null item or field unregisters slot 0.
            if (UserItemV320 != null) {
                ObservableFieldIsHideMode = UserItemV320.isHideMode;
            }
            updateRegistration(0, ObservableFieldIsHideMode);
            // A null field or a null value unboxes to false, so hide mode is off unless the
            // observable holds true.
            isHideModeGet = DynamicUtil.safeUnbox(ObservableFieldIsHideMode != null ? ObservableFieldIsHideMode.get() : null);
            // Hide mode on sets 16384 (closed-eye image), 65536 and 67108864. Off sets 8192
            // (open-eye image), 32768 (read the subtitle) and 33554432 (show the title button
            // text).
            if ((7 & dirtyFlags) != 0) {
                if (isHideModeGet) {
                    dirtyFlags |= 16384;
                    dirtyFlags |= 65536;
                    dirtyFlags |= 67108864;
                } else {
                    dirtyFlags |= 8192;
                    dirtyFlags |= 32768;
                    dirtyFlags |= 33554432;
                }
            }
        } else {
            subtitleAreaVISIBLEVISIBLEGONE = 0;
            titleBgColor = null;
            subtitleBgColor = null;
            paddingBottom = 0;
            paddingTop = 0;
            subtitleColor = null;
            icon = null;
            isHideModeGet = false;
            onHideClickListenerAndroidViewViewOnClickListener = null;
            extraTitleColor = null;
            extraTitleBgColor = null;
            titleColor = null;
            titleAreaVISIBLEVISIBLEGONE = 0;
            titleExtra = null;
            subtitleButton = null;
            titleButton = null;
            hasIcon = false;
            hasTitleExtra = false;
            hasSubtitleButton = false;
            hasTitleButton = false;
        }
        String extraTitle;
        // Each sub-object field is read only when its presence bit from the pairs above is set. On
        // the absent branch the value stays null.
        if ((4194304 & dirtyFlags) == 0) {
            extraTitle = null;
        } else if (titleExtra != null) {
            extraTitle = titleExtra.title;
        } else {
            extraTitle = null;
        }
        Action iconActionSPM;
        if ((64 & dirtyFlags) == 0) {
            iconActionSPM = null;
        } else if (icon != null) {
            iconActionSPM = icon.actionSPM;
        } else {
            iconActionSPM = null;
        }
        Action extraTitleActionSPM;
        if ((4096 & dirtyFlags) == 0) {
            extraTitleActionSPM = null;
        } else if (titleExtra != null) {
            extraTitleActionSPM = titleExtra.actionSPM;
        } else {
            extraTitleActionSPM = null;
        }
        Action subtitleActionSPM;
        if ((16777216 & dirtyFlags) == 0) {
            subtitleActionSPM = null;
        } else if (subtitleButton != null) {
            subtitleActionSPM = subtitleButton.actionSPM;
        } else {
            subtitleActionSPM = null;
        }
        // 33611776 is 8192 + 16384 + 32768 + 33554432, so this block runs whenever hide mode was
        // evaluated, on or off.
        if ((33611776L & dirtyFlags) != 0) {
            if ((16384 & dirtyFlags) == 0 || UserItemV320 == null) {
                eyeImageEyeCloseImage = null;
            } else {
                eyeImageEyeCloseImage = UserItemV320.getEyeCloseImage();
            }
            if ((8192 & dirtyFlags) == 0 || UserItemV320 == null) {
                eyeImageEyeOpenImage = null;
            } else {
                eyeImageEyeOpenImage = UserItemV320.getEyeOpenImage();
            }
            // titleButton is read again because a pass triggered only by bit 1 skips the item
            // block and leaves it null. Example: an item with a title button and hide mode
            // switched off sets 33554432, so titleButton is reloaded, hasTitleButton becomes true,
            // and bit 1048576 lets its text be read below.
            if ((33554432 & dirtyFlags) != 0) {
                if (UserItemV320 != null) {
                    titleButton = UserItemV320.titleButton;
                }
                if (titleButton != null) {
                    hasTitleButton = true;
                } else {
                    hasTitleButton = false;
                }
                if ((6 & dirtyFlags) != 0) {
                    if (hasTitleButton) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                if ((33554432 & dirtyFlags) != 0) {
                    if (hasTitleButton) {
                        dirtyFlags |= 1048576;
                    } else {
                        dirtyFlags |= 524288;
                    }
                }
            }
            // getSubtitle is called only with hide mode off; with it on, the masked text below is
            // shown instead.
            if ((32768 & dirtyFlags) == 0 || UserItemV320 == null) {
                subtitle = null;
            } else {
                subtitle = UserItemV320.getSubtitle();
            }
        } else {
            eyeImageEyeOpenImage = null;
            subtitle = null;
            eyeImageEyeCloseImage = null;
        }
        Image iconUserItemV320IconIconImage;
        if ((256 & dirtyFlags) == 0) {
            iconUserItemV320IconIconImage = null;
        } else if (icon != null) {
            iconUserItemV320IconIconImage = icon.iconImage;
        } else {
            iconUserItemV320IconIconImage = null;
        }
        Action subtitleTargetAction;
        Action iconTargetAction;
        Image iconImage;
        Action titleAreaTargetAction;
        String extraTitleDisplayText;
        // Values tied to a missing sub-object are forced to null. For example, no icon gives a
        // null image and a null target action for iconView.
        if ((6 & dirtyFlags) != 0) {
            subtitleTargetAction = hasSubtitleButton ? subtitleActionSPM : null;
            iconTargetAction = hasIcon ? iconActionSPM : null;
            iconImage = hasIcon ? iconUserItemV320IconIconImage : null;
            titleAreaTargetAction = hasTitleExtra ? extraTitleActionSPM : null;
            extraTitleDisplayText = hasTitleExtra ? extraTitle : null;
        } else {
            subtitleTargetAction = null;
            iconTargetAction = null;
            iconImage = null;
            titleAreaTargetAction = null;
            extraTitleDisplayText = null;
        }
        // Hide mode masks the amounts and shows the closed-eye image
        String subtitleDisplayText;
        Image eyeImage;
        if ((7 & dirtyFlags) != 0) {
            // The masked subtitle is a fixed literal ending in four asterisks and replaces the
            // item's subtitle entirely.
            subtitleDisplayText = isHideModeGet ? "总资产(元)：****" : subtitle;
            // With hide mode on, eyeImageEyeOpenImage stays null because bit 8192 is unset, and
            // the reverse holds when it is off.
            eyeImage = isHideModeGet ? eyeImageEyeCloseImage : eyeImageEyeOpenImage;
        } else {
            subtitleDisplayText = null;
            eyeImage = null;
        }
        Action titleActionSPM;
        if ((1024 & dirtyFlags) == 0) {
            titleActionSPM = null;
        } else if (titleButton != null) {
            titleActionSPM = titleButton.actionSPM;
        } else {
            titleActionSPM = null;
        }
        String titleButtonText;
        if ((1048576 & dirtyFlags) == 0) {
            titleButtonText = null;
        } else if (titleButton != null) {
            titleButtonText = titleButton.text;
        } else {
            titleButtonText = null;
        }
        // The title target action survives only on an item-dependent pass with a title button. It
        // is applied only inside the mask-6 block, so a hide-only pass leaves the current target
        // untouched.
        if ((6 & dirtyFlags) == 0 || !hasTitleButton) {
            titleActionSPM = null;
        }
        // With hide mode off (bit 33554432), the button's text is used, or an empty string when
        // there is no button; otherwise the text starts as null.
        if ((33554432 & dirtyFlags) != 0) {
            if (!hasTitleButton) {
                titleButtonText = "";
            }
        } else {
            titleButtonText = null;
        }
        // Hide mode then overrides the title. Example: hide on gives null, then "***". Hide off
        // without a button gives "", and with a button whose text is "Login" it gives "Login".
        if ((7 & dirtyFlags) != 0) {
            if (isHideModeGet) {
                titleButtonText = "***";
            }
        } else {
            titleButtonText = null;
        }
        // Item-derived values are pushed only on item replacement or full invalidation. A
        // hide-mode toggle never resets margins, colours, visibilities, target actions or the eye
        // listener.
        if ((6 & dirtyFlags) != 0) {
            // The item's paddingTop and paddingBottom are applied as the root layout's margins,
            // not as its padding.
            ViewAdapter.setLayoutMarginTop(this.rootLayout, paddingTop);
            ViewAdapter.setLayoutMarginBottom(this.rootLayout, paddingBottom);
            ImageBindingAdapter.setImageIcon(this.iconView, iconImage);
            ViewAdapter.setTargetUrl(this.iconView, iconTargetAction);
            TextViewAdapter.setTextColor(this.titleText, titleColor);
            ViewAdapter.setBackgroundColor(this.titleText, titleBgColor);
            ViewAdapter.setTargetUrl(this.titleText, titleActionSPM);
            this.titleArea.setVisibility(titleAreaVISIBLEVISIBLEGONE);
            ViewAdapter.setTargetUrl(this.titleArea, titleAreaTargetAction);
            TextViewAdapter.setTextColor(this.extraTitleText, extraTitleColor);
            ViewAdapter.setBackgroundColor(this.extraTitleText, extraTitleBgColor);
            TextViewBindingAdapter.setText(this.extraTitleText, extraTitleDisplayText);
            this.subtitleArea.setVisibility(subtitleAreaVISIBLEVISIBLEGONE);
            TextViewAdapter.setTextColor(this.subtitleText, subtitleColor);
            ViewAdapter.setBackgroundColor(this.subtitleText, subtitleBgColor);
            ViewAdapter.setTargetUrl(this.subtitleText, subtitleTargetAction);
            // For a null item this is null, which leaves the eye view without a click handler.
            this.eyeView.setOnClickListener(onHideClickListenerAndroidViewViewOnClickListener);
        }
        // These three views depend on hide mode and are refreshed on every pass, including one
        // caused only by bit 1.
        if ((7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleButtonText);
            TextViewBindingAdapter.setText(this.subtitleText, subtitleDisplayText);
            ImageBindingAdapter.setImageIcon(this.eyeView, eyeImage);
        }
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component; the four-argument overload does the
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates its binding. The cast relies on this
        // layout resource mapping to this class.
        return (FragmentHomeUseritemV320Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_useritem_v320, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.fragment_home_useritem_v320, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeUseritemV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's marker literal. Any other tag, including
        // null, throws a RuntimeException that names the actual tag.
        if ("layout/fragment_home_useritem_v320_0".equals(view.getTag())) {
            return new FragmentHomeUseritemV320Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Neither table is needed, so both stay null for every instance.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Click listener that forwards to the item it was last given. setValue returns null for a null
     * item, so no click handler is attached in that case.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private UserItemV320 value;

        public OnClickListenerImpl setValue(UserItemV320 value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View view) {
            // Forwards the clicked view to onHide of the item most recently passed to setValue.
            this.value.onHide(view);
        }
    }
}
