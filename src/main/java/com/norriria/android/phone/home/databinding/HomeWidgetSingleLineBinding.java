/*
 * Binds the home_widget_single_line layout: a title, a subtitle and a right-hand icon under a root
 * LinearLayout. Each inflate and bind method ends in the constructor, which takes the four views
 * from mapBindings and sets the dirty flags through invalidateAll. One synchronized long tracks
 * pending work, which executeBindings clears. The single variable, single, is held for its getter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.CommonSingleTextWidgetV320;
import com.nortenix.dex2jar3;

public class HomeWidgetSingleLineBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds slots 1 to 3 for the three child views. Slot 0 is the root, which is why mapBindings
     * is asked for 4 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subtitle, 2);
        sViewsWithIds.put(R.id.rightIcon, 3);
    }

    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final LinearLayout rootSingleView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    /**
     * Begins as -1L, with all bits set; any nonzero value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private CommonSingleTextWidgetV320 mSingle;

    public HomeWidgetSingleLineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots are filled by view id as listed in sViewsWithIds. rightIcon comes from slot 3 and
        // must be an ImageView in the layout, or the cast throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rightIcon = (ImageView) bindings[3];
        this.rootSingleView = (LinearLayout) bindings[0];
        // Removes the layout marker tag so the root can take the binding tag set next. A later
        // bind on this view then sees null and throws.
        this.rootSingleView.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The DataBindingUtil path lets the inflater attach the root to the given parent when
     * attachToRoot is true.
     */
    public static HomeWidgetSingleLineBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSingleLineBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeWidgetSingleLineBinding>inflate(inflater, R.layout.home_widget_single_line, root, attachToRoot, bindingComponent);
    }

    public static HomeWidgetSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSingleLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent the root is not attached, and its layout params are not resolved
        // against a parent.
        return bind(inflater.inflate(R.layout.home_widget_single_line, null, false), bindingComponent);
    }

    public static HomeWidgetSingleLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetSingleLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a view already bound,
        // whose tag is null.
        if (!"layout/home_widget_single_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetSingleLineBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Sets the flags to 2 whatever they held before; the rebind request follows outside
            // the lock.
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
        // 33 is the binding variable id of single
        if (33 == variableId) {
            setSingle((CommonSingleTextWidgetV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSingle(@Nullable CommonSingleTextWidgetV320 Single) {
        // Stores the reference for getSingle without touching mDirtyFlags.
        this.mSingle = Single;
    }

    @Nullable
    public CommonSingleTextWidgetV320 getSingle() {
        return mSingle;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock that invalidateAll and hasPendingBindings also
        // use, so after this returns hasPendingBindings is false until the next invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both the case and the default return false, so no field change makes a rebind necessary.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

}
