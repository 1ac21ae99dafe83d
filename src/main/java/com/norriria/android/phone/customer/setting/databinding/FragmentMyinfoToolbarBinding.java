/*
 * Binds a MyInfoToolBar model onto a layout of a root LinearLayout, an inner LinearLayout and a
 * divider View. A static inflate or bind call creates the binding, and the constructor finds the
 * three views and schedules a full bind. setToolBar or setVariable stores the model, sets a dirty
 * bit and asks for a rebind. executeBindings later reads the model once and pushes its colours,
 * items and line visibility into the views. The setters and executeBindings share mDirtyFlags
 * under a lock on this.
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

import com.norriria.vm.MyInfoToolBar;

public class FragmentMyinfoToolbarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.view.View mboundView2;

    @Nullable
    private MyInfoToolBar mToolBar;

    /**
     * Bit 0x1 marks a new toolbar model and bit 0x2 a full invalidation. Starting at -1, with all
     * bits set, keeps hasPendingBindings true until the constructor's invalidateAll sets it to
     * just 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentMyinfoToolbarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 sizes the returned array: index 0 is the root, 1 the inner LinearLayout and
        // 2 the divider View. Each view's tag is cleared once it has been picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then schedules the first
        // bind, so the views get values, or defaults while mToolBar is null, without any setter
        // being called.
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 41 is accepted. Any other id returns false and changes nothing, so the
        // caller can tell the id was not handled here.
        if (41 == variableId) {
            setToolBar((MyInfoToolBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolBar(@Nullable MyInfoToolBar ToolBar) {
        // The field is written outside the lock. Bit 0x1 is then ORed in so that bits already
        // pending are kept, and listeners are told of property 41 before the rebind is requested.
        this.mToolBar = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Nullable
    public MyInfoToolBar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setter that runs while the
            // views are updated sets a fresh bit and causes another pass, instead of its change
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringToolBarLineColor = null;
        boolean toolBarHasLine = false;
        java.lang.String toolBarBgColor = null;
        int toolBarHasLineViewVISIBLEViewGONE = 0;
        com.norriria.vm.MyInfoToolBar toolBar = mToolBar;
        java.lang.String toolBarLineColor = null;
        com.norriria.vm.MyInfoToolBarItem[] toolBarItems = null;

        // The mask 0x3 covers both the model bit and the invalidation bit. After setToolBar alone,
        // dirtyFlags is 0x1 and 0x1 & 0x3 = 1, so the branch runs. With a null toolBar every local
        // keeps its default, so hasLine stays false and the divider becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (toolBar != null) {
                    // read toolBar.hasLine
                    toolBarHasLine = toolBar.getHasLine();
                    // read toolBar.bgColor
                    toolBarBgColor = toolBar.getBgColor();
                    // read toolBar.lineColor
                    toolBarLineColor = toolBar.getLineColor();
                    // read toolBar.items
                    toolBarItems = toolBar.getItems();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(toolBarHasLine) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read toolBar.hasLine ? View.VISIBLE : View.GONE
                toolBarHasLineViewVISIBLEViewGONE = ((toolBarHasLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read toolBar.lineColor
                javaLangStringToolBarLineColor = toolBarLineColor;
        }
        // The same mask gates every view write, so all four values are applied together. The inner
        // LinearLayout gets the background colour and the item array, and the divider gets its
        // visibility and the line colour.
        if ((dirtyFlags & 0x3L) != 0) {

            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, toolBarBgColor);
            com.norriria.binding.LinearLayoutBindingAdapter.setItems(this.mboundView1, toolBarItems);
            this.mboundView2.setVisibility(toolBarHasLineViewVISIBLEViewGONE);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView2, javaLangStringToolBarLineColor);
        }
    }

    @NonNull
    public static FragmentMyinfoToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentMyinfoToolbarBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_myinfo_toolbar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_myinfo_toolbar, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoToolbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. A view from another layout, or one with no
        // tag, throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_myinfo_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoToolbarBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
