/*
 * Binds a SingleRow view model onto a row layout made of a root frame, a title text, a subtitle
 * text, an arrow image and a divider view. Callers get an instance from inflate or bind, hand it a
 * row through setSingleRow or setVariable, and the base ViewDataBinding later calls
 * executeBindings on the rebind that was requested. A dirty-flag word, guarded by the instance
 * lock, records what changed: bit 1 means the row was replaced and bit 2 means everything must be
 * redrawn. No field inside a SingleRow is observed, so edits to the row only show after
 * setSingleRow or invalidateAll is called again.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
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
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.SingleRow;

public class HomeSingleRowBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView title;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final View mboundView4;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before invalidateAll
     * runs; the constructor then replaces it with 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private SingleRow mSingleRow;

    /**
     * The 0 given to super is the count of observed model fields, which matches onFieldChange
     * never reacting. The mapBindings slots are 0 for the root frame, 1 for the title, 2 for the
     * subtitle, 3 for the arrow image and 4 for the divider. Each view's tag is cleared once it
     * has been found.
     */
    public HomeSingleRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
        Class<Hack> clazz = Hack.class;
    }

    /**
     * Assigning 2 instead of OR-ing it in forces a full pass: since 2 & 3 is non-zero,
     * executeBindings pushes every value, including the nulls of a row that was never set.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the setters and executeBindings use, so a half-finished
     * update is never seen.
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
     * Any other id returns false, which tells the caller the variable does not belong to this
     * layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 34 is the id of the singleRow variable. It must stay equal to the id passed to
            // notifyPropertyChanged in setSingleRow.
            case 34:
                setSingleRow((SingleRow) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The row is stored before bit 1 is set, so a rebind that sees the flag also finds the new
     * row. A null row is accepted and clears every view on the next pass.
     */
    public void setSingleRow(@Nullable SingleRow singleRow) {
        this.mSingleRow = singleRow;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Nullable
    public SingleRow getSingleRow() {
        return this.mSingleRow;
    }

    /**
     * No observable was registered, so no field change can mark this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String singleRowTitleTextColor = null;
        Boolean singleRowHasLine = null;
        String singleRowLineColor = null;
        Action singleRowUniversalAction = null;
        SingleRow singleRow = this.mSingleRow;
        String singleRowSubTitle = null;
        Image singleRowArrowImage = null;
        String singleRowTitle = null;
        String singleRowSubTitleColor = null;
        int boolean_mboundView4_Visibility = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and requests another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // With a null row every local stays null, so both texts are cleared, no image or action is
        // set, and hasLine counts as false.
        if ((dirtyFlags & 3) != 0) {
            if (singleRow != null) {
                singleRowTitleTextColor = singleRow.getTitleColor();
                singleRowHasLine = singleRow.getHasLine();
                singleRowLineColor = singleRow.getLineColor();
                singleRowUniversalAction = singleRow.getUniversalAction();
                singleRowSubTitle = singleRow.getSubTitle();
                singleRowArrowImage = singleRow.getArrowImage();
                singleRowTitle = singleRow.getTitle();
                singleRowSubTitleColor = singleRow.getSubTitleColor();
            }
            // safeUnbox turns a null Boolean into false rather than throwing a
            // NullPointerException.
            boolean singleRowHasLineUnboxed = DynamicUtil.safeUnbox(singleRowHasLine);
            // Bits 8 and 4 mark which branch of hasLine was taken, but only in the local copy;
            // mDirtyFlags was already cleared.
            if ((dirtyFlags & 3) != 0) {
                if (singleRowHasLineUnboxed) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (singleRowHasLineUnboxed) {
                boolean_mboundView4_Visibility = View.VISIBLE;
            } else {
                // A missing or false hasLine removes the divider from layout.
                boolean_mboundView4_Visibility = View.GONE;
            }
        }
        // There is no per-property check: any change to the row rewrites all eight view properties
        // in this block.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setTargetUrl(this.mboundView0, singleRowUniversalAction);
            TextViewBindingAdapter.setText(this.mboundView2, singleRowSubTitle);
            TextViewAdapter.setTextColor(this.mboundView2, singleRowSubTitleColor);
            ImageBindingAdapter.setImageIcon(this.mboundView3, singleRowArrowImage);
            this.mboundView4.setVisibility(boolean_mboundView4_Visibility);
            ViewAdapter.setBackgroundColor(this.mboundView4, singleRowLineColor);
            TextViewBindingAdapter.setText(this.title, singleRowTitle);
            TextViewAdapter.setTextColor(this.title, singleRowTitleTextColor);
        }
    }

    @NonNull
    public static HomeSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeSingleRowBinding) DataBindingUtil.inflate(inflater, R.layout.home_single_row, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_single_row, null, false), bindingComponent);
    }

    @NonNull
    public static HomeSingleRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view whose tag is this layout's root marker is accepted; a view from any other
     * layout, or an untagged one, throws a RuntimeException naming the tag it found.
     */
    @NonNull
    public static HomeSingleRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/home_single_row_0".equals(view.getTag())) {
            return new HomeSingleRowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
