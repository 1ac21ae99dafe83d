/*
 * Binds the fragment_myinfo_empty layout to one MyInfoEmptyItem and copies its background colour
 * and height onto the root view. Setters and invalidateAll set bits in mDirtyFlags and schedule a
 * rebind. executeBindings later takes and clears those bits under the lock and applies the values.
 * The static inflate and bind factories build instances, and bind checks the root tag first.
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

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.binding.LinearLayoutBindingAdapter;
import com.norriria.vm.MyInfoEmptyItem;

public class FragmentMyinfoEmptyBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final View mboundView0;
    @Nullable
    private MyInfoEmptyItem mEmpty;

    /**
     * Starts as -1 (all bits set), but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1;
    /**
     * mapBindings is given a count of 1 because only the root, index 0, is bound. Clearing its
     * layout tag and then calling setRootTag ties the view to this binding, and invalidateAll
     * makes the first pass apply every value.
     */
    public FragmentMyinfoEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x2. That bit still
                // lies inside the 0x3 mask checked in executeBindings, so a full rebind follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 13 returns false, which tells the caller this layout has no such
        // variable.
        if (13 == variableId) {
            setEmpty((MyInfoEmptyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed; the next binding pass then resets the root to a null colour and a height of
     * 0.
     */
    public void setEmpty(@Nullable MyInfoEmptyItem Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            // OR keeps any bit that is already pending. The view itself is only updated later,
            // when executeBindings runs after requestRebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public MyInfoEmptyItem getEmpty() {
        return mEmpty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no field change ever triggers a rebind.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setter running meanwhile sets
            // its bit after the clear and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int emptyHeight = 0;
        java.lang.String emptyBgColor = null;
        MyInfoEmptyItem empty = mEmpty;

        // 0x3 covers both flags. For example, after setEmpty alone the flags are 0x1, and 0x1 &
        // 0x3 = 1, so the item is read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item the defaults of 0 and null stay in place and are still applied
                // below.
                if (empty != null) {
                    // read empty.height
                    emptyHeight = empty.getHeight();
                    // read empty.bgColor
                    emptyBgColor = empty.getBgColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both values go onto the same root view through the project's binding adapters.
            ViewAdapter.setBackgroundColor(this.mboundView0, emptyBgColor);
            LinearLayoutBindingAdapter.setEmptyHeight(this.mboundView0, emptyHeight);
        }
    }
    /* flag mapping
        flag 0 (0x1L): empty
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentMyinfoEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that root and attachToRoot are honoured.
        return DataBindingUtil.<FragmentMyinfoEmptyBinding>inflate(inflater, R.layout.fragment_myinfo_empty, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyinfoEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply; bind then checks the tag.
        return bind(inflater.inflate(R.layout.fragment_myinfo_empty, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag, so any other view is rejected with its
        // actual tag in the message.
        if (!"layout/fragment_myinfo_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoEmptyBinding(bindingComponent, view);
    }
}
