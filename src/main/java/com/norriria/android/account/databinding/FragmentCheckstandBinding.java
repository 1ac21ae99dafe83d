/*
 * Data binding for a RelativeLayout root holding a ViewPager, driven by one CheckStandVM variable.
 * Two ObservableBoolean fields of the view model, animScrollUp and animBgColor, are watched
 * through local slots 0 and 1. A change in either, a new view model, or invalidateAll sets a dirty
 * bit and requests a rebind. executeBindings then re-reads only the affected booleans,
 * re-registers the watched observables, and hands the values to CustomMethodBinding: the
 * background flag goes to the root layout and the scroll flag to the ViewPager. The inflate and
 * bind factories accept only a root carrying this layout's tag.
 */
package com.norriria.android.account.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norriria.android.account.checkStand.CheckStandVM;
import com.norriria.android.account.checkStand.CustomMethodBinding;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.R;

public class FragmentCheckstandBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private CheckStandVM mCheckStand;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Dirty bits: 0x1 means animScrollUp changed, 0x2 animBgColor changed, 0x4 checkStand
     * replaced, and 0x8 invalidateAll. The constructor's invalidateAll turns the initial -1 into
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentCheckstandBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 here is the number of observable slots: 0 for animScrollUp and 1 for animBgColor.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
        Class<Hack> c = Hack.class;
    }

    public void invalidateAll() {
        synchronized (this) {

            mDirtyFlags = 0x8L;
        }
        // rebind immediate
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 7 is checkStand; any other id returns false.
            case 7:
                setCheckStand((CheckStandVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setCheckStand(@Nullable CheckStandVM checkStand) {

        this.mCheckStand = checkStand;
        synchronized (this) {
            // A new view model sets 0x4, which is in both masks, so both flags are re-read and
            // both observables are re-registered on the new instance.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public CheckStandVM getCheckStand() {
        return mCheckStand;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes change callbacks by slot; an unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeCheckStandAnimScrollUp((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeCheckStandAnimBgColor((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckStandAnimScrollUp(ObservableBoolean CheckStandAnimScrollUp, int fieldId) {
        // Only fieldId 0 (the whole ObservableBoolean changed) marks bit 0x1; returning true asks
        // for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckStandAnimBgColor(ObservableBoolean CheckStandAnimBgColor, int fieldId) {
        // Same rule as the scroll handler, but for animBgColor with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checkStandAnimBgColorGet = false;
        ObservableBoolean checkStandAnimScrollUp = null;
        boolean checkStandAnimScrollUpGet = false;
        ObservableBoolean checkStandAnimBgColor = null;
        com.norriria.android.account.checkStand.CheckStandVM checkStand = mCheckStand;

        // Mask 0xd is 0x1|0x4|0x8, so the scroll flag is re-read when it changed, when the view
        // model changed, or when everything was invalidated. Example: flags 0x1 give 0x1 against
        // 0xd but 0 against 0xe, so only the ViewPager setter runs.
        if ((dirtyFlags & 0xdL) != 0) {


                if (checkStand != null) {
                    // read checkStand.animScrollUp
                    checkStandAnimScrollUp = checkStand.animScrollUp;
                }
                // Registering slot 0 with the current observable (null when there is no view
                // model) moves the listener onto it, so later toggles reach onFieldChange.
                updateRegistration(0, checkStandAnimScrollUp);


                // A null view model or a null observable leaves the value false, and false is what
                // gets applied.
                if (checkStandAnimScrollUp != null) {
                    // read checkStand.animScrollUp.get()
                    checkStandAnimScrollUpGet = checkStandAnimScrollUp.get();
                }
        }
        // Mask 0xe is 0x2|0x4|0x8, the background counterpart of 0xd.
        if ((dirtyFlags & 0xeL) != 0) {


                if (checkStand != null) {
                    // read checkStand.animBgColor
                    checkStandAnimBgColor = checkStand.animBgColor;
                }
                updateRegistration(1, checkStandAnimBgColor);


                if (checkStandAnimBgColor != null) {
                    // read checkStand.animBgColor.get()
                    checkStandAnimBgColorGet = checkStandAnimBgColor.get();
                }
        }
        // Setters run only for flags re-read above, so an untouched view keeps the value it last
        // received.
        if ((dirtyFlags & 0xeL) != 0) {
            CustomMethodBinding.setAnimBgColor(this.mboundView0, checkStandAnimBgColorGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CustomMethodBinding.setAnimScrollUp(this.viewPager, checkStandAnimScrollUpGet);
        }
    }

    @NonNull
    public static FragmentCheckstandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentCheckstandBinding>inflate(inflater, R.layout.fragment_checkstand, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_checkstand, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's by throwing RuntimeException.
        if (!"layout/fragment_checkstand_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandBinding(bindingComponent, view);
    }
}
