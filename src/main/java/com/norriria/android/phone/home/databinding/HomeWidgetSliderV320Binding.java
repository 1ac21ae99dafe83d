/*
 * Binds the home_widget_slider_v320 layout, whose root is a RoundFrameLayout holding one
 * HomeBanner. The root is kept private as mboundView0 and only homeBanner is public. A factory
 * method inflates or checks a view, and the constructor maps both views and calls invalidateAll.
 * executeBindings later takes and clears the synchronized dirty flags. The bindable variable
 * titleBar, typed BannerV320, is held for its getter.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;
import com.norriria.android.phone.homeV320.finance.widget.HomeBanner;
import com.norriria.android.phone.mvvm.vm.BannerV320;
import com.norriria.android.phone.ui.RoundFrameLayout;
import com.nortenix.dex2jar3;

public class HomeWidgetSliderV320Binding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Only homeBanner has an id entry, in slot 1. Slot 0 is the root, so two slots are mapped in
     * total.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.homeBanner, 1);
    }

    @NonNull
    public final HomeBanner homeBanner;
    /**
     * Kept private, so callers reach the root through the inherited getRoot rather than a public
     * field.
     */
    @NonNull
    private final RoundFrameLayout mboundView0;
    /**
     * All bits set at construction; invalidateAll in the constructor then sets it to 0x2L.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private BannerV320 mTitleBar;

    public HomeWidgetSliderV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns a two-slot array. The casts below need slot 1 to be a HomeBanner and slot 0 a
        // RoundFrameLayout, or they throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.homeBanner = (HomeBanner) bindings[1];
        this.mboundView0 = (RoundFrameLayout) bindings[0];
        // Clears the marker tag that bind matched, so the same view cannot be bound a second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HomeWidgetSliderV320Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSliderV320Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and, if attachToRoot is true, adds the root to the
        // given parent.
        return DataBindingUtil.<HomeWidgetSliderV320Binding>inflate(inflater, R.layout.home_widget_slider_v320, root, attachToRoot, bindingComponent);
    }

    public static HomeWidgetSliderV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSliderV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false attach leave the root detached, before bind checks its tag.
        return bind(inflater.inflate(R.layout.home_widget_slider_v320, null, false), bindingComponent);
    }

    public static HomeWidgetSliderV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSliderV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one whose tag was already cleared, throws here with its
        // tag in the message.
        if (!"layout/home_widget_slider_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetSliderV320Binding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Replaces rather than merges earlier flags; e.g. 0 becomes 2, so hasPendingBindings
            // returns true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean variableSet = true;
        // 39 is the binding variable id of titleBar
        if (39 == variableId) {
            setTitleBar((BannerV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitleBar(@Nullable BannerV320 TitleBar) {
        // Stores the reference only; mDirtyFlags and the rebind request are left untouched.
        this.mTitleBar = TitleBar;
    }

    @Nullable
    public BannerV320 getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Takes the flags and zeroes them atomically with respect to invalidateAll, which writes
        // under the same lock.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0, 1 and 2 and the fall-through all return false, so no field change marks this
        // binding dirty.
        switch (localFieldId) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
        }
        return false;
    }

}
