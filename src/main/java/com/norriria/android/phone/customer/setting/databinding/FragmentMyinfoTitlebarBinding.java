/*
 * Binds a MyInfoTitleBar model to a title bar with a left icon, a right icon and a title text. The
 * left icon calls the model's gotoScan, the right icon calls checkMsg, the bar's background
 * follows the observable bgColor, and the right icon's drawable follows the observable mHasNewMsg.
 * Unlike the simpler bindings, it registers on these two observables so that onFieldChange can
 * mark one dirty bit each. executeBindings then uses three masks: 0xd for the background, 0xe for
 * the message icon and 0xc for the listeners, so a single observable change redoes only its own
 * view. The title text is captured by id and given no bound value. Layout ids come from the fully
 * qualified phone R, while view and drawable ids come from the imported R.
 */
package com.norriria.android.phone.customer.setting.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.customer.setting.R;
import com.norriria.vm.MyInfoTitleBar;

/**
 * Tracks four dirty bits: 0x1 bgColor, 0x2 mHasNewMsg, 0x4 the model itself and 0x8 full refresh.
 * Bits 0x10 and 0x20 appear only in the local mask during a pass.
 */
public class FragmentMyinfoTitlebarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The two listener fields are cached separately because each forwards to a different model
     * method.
     */
    private OnClickListenerImpl mTitleBarGotoScanAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mTitleBarCheckMsgAndroidViewViewOnClickListener;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView title;
    @Nullable
    private MyInfoTitleBar mTitleBar;
    // runtime
    private long mDirtyFlags = -1;

    static {
        // Maps R.id.title to slot 3, so the title is found by id rather than by a binding tag,
        // which is why its tag is not cleared below.
        sViewsWithIds.put(R.id.title, 3);
    }

    public FragmentMyinfoTitlebarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 tells the base class this binding watches two observables, local ids 0 and 1,
        // matched by the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.leftIcon = (ImageView) bindings[1];
        this.leftIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightIcon = (ImageView) bindings[2];
        this.rightIcon.setTag(null);
        // The title keeps its tag because it carries no binding and was not found through one.
        this.title = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of all three masks (0xd, 0xe and 0xc), so it alone makes the
                // next pass redo every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 39, the title bar, is accepted.
        if (39 == variableId) {
            setTitleBar((MyInfoTitleBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitleBar(@Nullable MyInfoTitleBar TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized(this) {
            // Bit 0x4 is also in every mask, since a new model changes both observables and both
            // listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public MyInfoTitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateRegistration: 0 for bgColor and 1 for mHasNewMsg.
        // Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarBgColor((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitleBarMHasNewMsg((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBarBgColor(android.databinding.ObservableField<java.lang.String> TitleBarBgColor, int fieldId) {
        // fieldId 0 is what these observables report when their whole value changes. Returning
        // true tells the base class this binding needs a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBarMHasNewMsg(android.databinding.ObservableBoolean TitleBarMHasNewMsg, int fieldId) {
        // Example: mHasNewMsg.set(true) sets 0x2. In the next pass 0x2 & 0xe is non-zero, so only
        // the right icon is redrawn, while 0x2 & 0xd and 0x2 & 0xc are 0, leaving the background
        // and listeners alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is swapped to zero under the lock so observable changes arriving mid-pass
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.vm.MyInfoTitleBar titleBar = mTitleBar;
        android.databinding.ObservableField<java.lang.String> titleBarBgColor = null;
        boolean titleBarMHasNewMsgGet = false;
        java.lang.String titleBarBgColorGet = null;
        android.databinding.ObservableBoolean titleBarMHasNewMsg = null;
        android.graphics.drawable.Drawable titleBarMHasNewMsgGetDrawable = null;
        OnClickListenerImpl titleBarGotoScanAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 titleBarCheckMsgAndroidViewViewOnClickListener = null;

        // 0xf is the union of all four input bits, so nothing is read when none of them is set.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {
                    if (titleBar != null) {
                        // read titleBar.bgColor
                        titleBarBgColor = titleBar.bgColor;
                    }
                    // Re-registers slot 0 on the current bgColor observable, and does so even when
                    // it is null. This keeps the watched object in step with the current model.
                    updateRegistration(0, titleBarBgColor);


                    // With no model or no bgColor, the background color passed on is null.
                    if (titleBarBgColor != null) {
                        // read titleBarBgColor.get()
                        titleBarBgColorGet = titleBarBgColor.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (titleBar != null) {
                        // read titleBar.mHasNewMsg
                        titleBarMHasNewMsg = titleBar.mHasNewMsg;
                    }
                    // Same re-registration for slot 1, tying mHasNewMsg changes to
                    // onChangeTitleBarMHasNewMsg.
                    updateRegistration(1, titleBarMHasNewMsg);


                    if (titleBarMHasNewMsg != null) {
                        // read titleBar.mHasNewMsg.get()
                        titleBarMHasNewMsgGet = titleBarMHasNewMsg.get();
                    }
            if((dirtyFlags & 0xeL) != 0) {
                if(titleBarMHasNewMsgGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                    // read titleBar.mHasNewMsg.get() ? @drawable/ic_setting_hasnotice : @drawable/ic_setting_notice
                    titleBarMHasNewMsgGetDrawable = titleBarMHasNewMsgGet ? getDrawableFromResource(rightIcon, R.drawable.ic_setting_hasnotice) : getDrawableFromResource(rightIcon, R.drawable.ic_setting_notice);
            }
            // Listeners depend only on the model or a full refresh, never on the two observables.
            if ((dirtyFlags & 0xcL) != 0) {
                if (titleBar != null) {
                    // read (titleBar::gotoScan)
                    if (mTitleBarGotoScanAndroidViewViewOnClickListener == null) {
                        mTitleBarGotoScanAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Both cached listeners are repointed at the same model; setValue returns null
                    // when the model is null.
                    titleBarGotoScanAndroidViewViewOnClickListener = mTitleBarGotoScanAndroidViewViewOnClickListener.setValue(titleBar);
                    // read (titleBar::checkMsg)
                    if (mTitleBarCheckMsgAndroidViewViewOnClickListener == null) {
                        mTitleBarCheckMsgAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    titleBarCheckMsgAndroidViewViewOnClickListener = mTitleBarCheckMsgAndroidViewViewOnClickListener.setValue(titleBar);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // A null listener here clears the click handler on that icon.
            this.leftIcon.setOnClickListener(titleBarGotoScanAndroidViewViewOnClickListener);
            this.rightIcon.setOnClickListener(titleBarCheckMsgAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The color string goes through ViewAdapter.setBackgroundColor onto the root layout.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, titleBarBgColorGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Sets the drawable chosen above, so the icon changes each time mHasNewMsg flips.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rightIcon, titleBarMHasNewMsgGetDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MyInfoTitleBar value;
        public OnClickListenerImpl setValue(MyInfoTitleBar value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the left icon's tap and its view to the model's gotoScan.
            this.value.gotoScan(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MyInfoTitleBar value;
        public OnClickListenerImpl1 setValue(MyInfoTitleBar value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the right icon's tap to checkMsg on the model.
            this.value.checkMsg(arg0);
        }
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses the layout from the phone module's R and lets DataBindingUtil create this binding.
        return DataBindingUtil.<FragmentMyinfoTitlebarBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_myinfo_titlebar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind so the tag is checked.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_myinfo_titlebar, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoTitlebarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout; otherwise it throws a RuntimeException
        // quoting the tag actually present.
        if (!"layout/fragment_myinfo_titlebar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoTitlebarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar.bgColor
        flag 1 (0x2L): titleBar.mHasNewMsg
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): null
        flag 4 (0x10L): titleBar.mHasNewMsg.get() ? @drawable/ic_setting_hasnotice : @drawable/ic_setting_notice
        flag 5 (0x20L): titleBar.mHasNewMsg.get() ? @drawable/ic_setting_hasnotice : @drawable/ic_setting_notice
    flag mapping end*/
}
