/*
 * Binds the empty layout through a ViewDataBinding that holds one root view and no bound values.
 * Instances come from the inflate overloads, which inflate R.layout.empty, or from bind, which
 * checks the view's tag before constructing. The constructor maps the root, clears its tag and
 * marks the binding dirty. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the object's lock: the first sets it, the last clears it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.Empty;

public class EmptyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final View mboundView0;

    /**
     * Starting at -1 sets every bit, so pending bindings are reported even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1;

    public EmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped, and index 0 holds the root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        // Clears the plain tag that bind checked once the view is mapped.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
                // Overwrites rather than ORs, so earlier flags are replaced by this single bit.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is accepted but its value is ignored; any other id returns false.
        switch(variableId) {
            case 2 :
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setEmpty(Empty entity) {
    }

    public Empty getEmpty() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    public static EmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EmptyBinding>inflate(inflater, R.layout.empty, root, attachToRoot, bindingComponent);
    }

    public static EmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is not attached anywhere.
        return bind(inflater.inflate(R.layout.empty, null, false), bindingComponent);
    }

    public static EmptyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EmptyBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or any other value throws, and the message shows the actual
        // tag.
        if (!"layout/empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyBinding(bindingComponent, view);
    }
}
