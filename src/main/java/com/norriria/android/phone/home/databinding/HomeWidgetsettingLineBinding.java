/*
 * Binds the home_widgetsetting_line layout. It maps the root LinearLayout and the icon, title and
 * subtitle views into public fields, and accepts a SettingItemV320 under variable id 33. Every
 * static inflate and bind route ends in the constructor. The constructor runs mapBindings, tags
 * the root with this binding and calls invalidateAll. mDirtyFlags is read and written while
 * synchronized on this: invalidateAll sets it and requests a rebind, hasPendingBindings tests it,
 * and executeBindings clears it. No view is written from the item, so a rebind only resets the
 * flags.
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
import com.norriria.android.phone.mvvm.vm.SettingItemV320;
import com.nortenix.dex2jar3;

public class HomeWidgetsettingLineBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slot in the array mapBindings
     * returns: icon 1, title 2, subtitle 3. Slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView icon;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 2 before any
     * rebind can run.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private SettingItemV320 mSingle;
    @NonNull
    public final LinearLayout settingItemRoot;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle, 3);
    }

    public HomeWidgetsettingLineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the total slot count: the root at 0 plus the three ids above. The casts below
        // depend on this numbering, so a change to sViewsWithIds must be matched here.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.settingItemRoot = (LinearLayout) bindings[0];
        // The tag on slot 0 was only a marker that mapBindings used to find the view, so it is
        // cleared. setRootTag then links this binding to the root view.
        this.settingItemRoot.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.title = (TextView) bindings[2];
        setRootTag(root);
        // Sets the invalidate bit so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // 2 is the full-invalidation bit. Any nonzero value keeps hasPendingBindings returning
            // true until executeBindings resets it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts only id 33, the item variable. Any other id returns false and changes nothing. A
     * non-null object of another type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        boolean variableSet = true;
        if (33 == variableId) {
            setSingle((SettingItemV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference. No dirty bit is set and no rebind is requested, and
     * executeBindings reads nothing from it.
     */
    public void setSingle(@Nullable SettingItemV320 Single) {
        this.mSingle = Single;
    }

    @Nullable
    public SettingItemV320 getSingle() {
        return this.mSingle;
    }

    protected void executeBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // Reads and clears the flags under the same lock that invalidateAll uses. The snapshot
            // is not used afterward, because this layout binds no expression.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeWidgetsettingLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component. The four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is
        // true. It then returns the binding for that layout, cast to this class.
        return (HomeWidgetsettingLineBinding) DataBindingUtil.inflate(inflater, R.layout.home_widgetsetting_line, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeWidgetsettingLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.home_widgetsetting_line, null, false), bindingComponent);
    }

    @NonNull
    public static HomeWidgetsettingLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetsettingLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. A view from any other layout
        // fails the check and throws, with its actual tag in the message.
        if ("layout/home_widgetsetting_line_0".equals(view.getTag())) {
            return new HomeWidgetsettingLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to super, so there is never a field change to
        // handle.
        return false;
    }
}
