/*
 * Binds a TitleBar view model onto a bar with left, middle and right icon images, a right-side
 * text and a new-message marker view. Besides the model-replaced flag (bit 2) and the full-refresh
 * flag (bit 4), it observes the model's hasNewMsg ObservableField as local field 0; a change there
 * sets bit 1 through onFieldChange, and then only the marker's visibility is recomputed.
 * executeBindings renews that observer registration on every pass, so swapping the TitleBar moves
 * the listener to the new field. Taps on the right text reach the right Icon through one
 * OnClickListenerImpl that is created once and then reused.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.vm.Icon;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.TitleBar;

public class HomeTitleBarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final View mboundView5;
    /**
     * Created on the first pass that finds a right icon and reused afterwards; each pass points it
     * at the current icon through setValue.
     */
    private OnClickListenerImpl mTitleRightIconOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set so the binding counts as pending; invalidateAll in the constructor
     * replaces it with 4.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private TitleBar mTitle;

    public HomeTitleBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 given to super reserves one observed local field, which updateRegistration uses as
        // slot 0 for hasNewMsg. The mapBindings slots are 0 for the frame, 1, 2 and 3 for the
        // left, middle and right images, 4 for the right text and 5 for the marker.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
        Class<Hack> clazz = Hack.class;
    }

    /**
     * Since 4 & 6 and 4 & 7 are both non-zero, a full refresh runs all three blocks of
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Any other id returns false, so the caller knows this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 38 is the id of the title variable. It is also the id passed to
            // notifyPropertyChanged in setTitle.
            case 38:
                setTitle((TitleBar) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Setting a title does not by itself observe its hasNewMsg; that registration happens in the
     * next executeBindings pass.
     */
    public void setTitle(@Nullable TitleBar title) {
        this.mTitle = title;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Nullable
    public TitleBar getTitle() {
        return this.mTitle;
    }

    /**
     * Local field 0 is the slot that executeBindings registers hasNewMsg under; changes reported
     * for any other slot are ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleHasNewMsg((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * ObservableField.set reports its change with fieldId 0; any other id returns false and
     * requests no rebind. Returning true makes the base class schedule one.
     */
    private boolean onChangeTitleHasNewMsg(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        Boolean titleTitleHasNewMsgGet = null;
        Icon titleRightIcon = null;
        boolean titleRightIconVisiblity = false;
        boolean titleRightTextVisiblity = false;
        Icon titleMiddleIcon = null;
        ObservableField<Boolean> titleHasNewMsg = null;
        Icon titleLeftIcon = null;
        int titleRightIconVisibility = 0;
        int titleRightTextVisibility = 0;
        int boolean_mboundView5_Visibility = 0;
        // Copying and clearing the flags under the lock lets a change that arrives during this
        // pass set a new bit and request another rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBar title = this.mTitle;
        Image titleRightIconImage = null;
        OnClickListenerImpl titleRightIconImageOnClickAndroidViewViewOnClickListener = null;
        String titleRightIconText = null;
        Image titleMiddleIconImage = null;
        Image titleLeftIconImage = null;
        // Mask 7 covers any change, while mask 6 covers only a replaced model or a full refresh.
        // For example, hasNewMsg set to true gives flags of 1: this block is entered, the inner
        // block is skipped, get() yields true and the marker becomes VISIBLE, while the icons,
        // text and listener stay untouched.
        if ((dirtyFlags & 7) != 0) {
            if ((dirtyFlags & 6) != 0) {
                if (title != null) {
                    titleRightIcon = title.getRightIcon();
                    titleRightIconVisiblity = title.rightIconVisiblity();
                    titleRightTextVisiblity = title.rightTextVisiblity();
                    titleMiddleIcon = title.getMiddleIcon();
                    titleLeftIcon = title.getLeftIcon();
                }
                // Bits 64/32 and 256/128 mark which visibility branch was taken, but only in the
                // local copy of the flags.
                if ((dirtyFlags & 6) != 0) {
                    if (titleRightIconVisiblity) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                if ((dirtyFlags & 6) != 0) {
                    if (titleRightTextVisiblity) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                // With no right icon the image, listener and text all stay null, so the right text
                // loses any earlier click listener and text.
                if (titleRightIcon != null) {
                    titleRightIconImage = titleRightIcon.getImage();
                    OnClickListenerImpl titleRightIconImageOnClickAndroidViewViewOnClickListener2;
                    if (this.mTitleRightIconOnClickAndroidViewViewOnClickListener == null) {
                        titleRightIconImageOnClickAndroidViewViewOnClickListener2 = new OnClickListenerImpl();
                        this.mTitleRightIconOnClickAndroidViewViewOnClickListener = titleRightIconImageOnClickAndroidViewViewOnClickListener2;
                    } else {
                        titleRightIconImageOnClickAndroidViewViewOnClickListener2 = this.mTitleRightIconOnClickAndroidViewViewOnClickListener;
                    }
                    // The icon is non-null here, so setValue returns the listener itself.
                    titleRightIconImageOnClickAndroidViewViewOnClickListener = titleRightIconImageOnClickAndroidViewViewOnClickListener2.setValue(titleRightIcon);
                    titleRightIconText = titleRightIcon.getText();
                }
                // A null title leaves both visibility booleans false, so the right image and the
                // right text are both GONE.
                if (titleRightIconVisiblity) {
                    titleRightIconVisibility = View.VISIBLE;
                } else {
                    titleRightIconVisibility = View.GONE;
                }
                if (titleRightTextVisiblity) {
                    titleRightTextVisibility = View.VISIBLE;
                } else {
                    titleRightTextVisibility = View.GONE;
                }
                if (titleMiddleIcon != null) {
                    titleMiddleIconImage = titleMiddleIcon.getImage();
                }
                if (titleLeftIcon != null) {
                    titleLeftIconImage = titleLeftIcon.getImage();
                }
            }
            if (title != null) {
                titleHasNewMsg = title.hasNewMsg;
            }
            // Re-registering on each pass attaches the observer to the current field and detaches
            // it from any earlier one; a null field simply leaves nothing observed.
            updateRegistration(0, titleHasNewMsg);
            if (titleHasNewMsg != null) {
                titleTitleHasNewMsgGet = titleHasNewMsg.get();
            }
            // A missing field or a null value both unbox to false, so the marker is GONE.
            boolean titleHasNewMsgUnboxed = DynamicUtil.safeUnbox(titleTitleHasNewMsgGet);
            if ((dirtyFlags & 7) != 0) {
                if (titleHasNewMsgUnboxed) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (titleHasNewMsgUnboxed) {
                boolean_mboundView5_Visibility = View.VISIBLE;
            } else {
                boolean_mboundView5_Visibility = View.GONE;
            }
        }
        // The click listener goes on the right text view; the right image view only gets its
        // visibility and picture.
        if ((dirtyFlags & 6) != 0) {
            ImageBindingAdapter.setImageIcon(this.mboundView1, titleLeftIconImage);
            ImageBindingAdapter.setImageIcon(this.mboundView2, titleMiddleIconImage);
            this.mboundView3.setVisibility(titleRightIconVisibility);
            ImageBindingAdapter.setImageIcon(this.mboundView3, titleRightIconImage);
            this.mboundView4.setVisibility(titleRightTextVisibility);
            this.mboundView4.setOnClickListener(titleRightIconImageOnClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView4, titleRightIconText);
        }
        // The marker is refreshed on every pass that has any flag set, including passes triggered
        // only by hasNewMsg.
        if ((dirtyFlags & 7) != 0) {
            this.mboundView5.setVisibility(boolean_mboundView5_Visibility);
        }
    }

    @NonNull
    public static HomeTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeTitleBarBinding) DataBindingUtil.inflate(inflater, R.layout.home_title_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_title_bar, null, false), bindingComponent);
    }

    @NonNull
    public static HomeTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeTitleBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root marker is accepted; any other tag, including
        // none, throws a RuntimeException naming the tag it found.
        if ("layout/home_title_bar_0".equals(view.getTag())) {
            return new HomeTitleBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards each click on the view it is attached to, to the Icon most recently given through
     * setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private Icon value;

        public OnClickListenerImpl() {
            Class<Hack> clazz = Hack.class;
        }

        /**
         * Returning null for a null icon means the caller installs no listener at all; otherwise
         * it returns itself so the call can be chained.
         */
        public OnClickListenerImpl setValue(Icon value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
