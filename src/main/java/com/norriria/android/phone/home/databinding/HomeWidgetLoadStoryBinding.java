/*
 * Binds the home_widget_load_story layout's root and three child views, plus one story variable,
 * using Android data binding. The static inflate overloads either inflate through DataBindingUtil
 * or inflate the layout directly and pass the view to bind. bind checks the root tag before it
 * builds the binding. The constructor pulls the views out of an array filled by mapBindings and
 * then marks everything dirty. One dirty-flag word, guarded by synchronizing on the instance, is
 * shared by invalidateAll, hasPendingBindings and executeBindings.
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
import com.norriria.android.phone.mvvm.vm.LoadStoryWidgetV320;
import com.nortenix.dex2jar3;

public class HomeWidgetLoadStoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to their slots in the array that mapBindings returns; slot 0 holds the root,
     * which the constructor reads without an entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView descTitle;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView title;
    static {
        // These slot numbers must match the casts in the constructor: icon is 1, title is 2 and
        // descTitle is 3.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.descTitle, 3);
    }
    // variables
    @Nullable
    private LoadStoryWidgetV320 mStory;

    // status
    private long mDirtyFlags = -1L;

    public HomeWidgetLoadStoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the slot count, the root plus three views with IDs; a null sIncludes means no
        // included layouts.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.descTitle = (TextView) bindings[3];
        this.icon = (ImageView) bindings[1];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the root's own tag after mapping, and setRootTag then stores this binding on the
        // root view.
        this.rootView.setTag(null);
        this.title = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are dropped; the value is nonzero, so
            // the binding stays pending until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Any set bit counts as pending; after invalidateAll the flags are 0x2, so this
            // returns true until executeBindings resets them to 0.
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
        // 35 is the binding variable id of the story
        if (35 == variableId) {
            setStory((LoadStoryWidgetV320) variable);
        } else {
            // Any other id returns false, telling the caller the variable does not belong to this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setStory(@Nullable LoadStoryWidgetV320 story) {
        this.mStory = story;
    }

    @Nullable
    public LoadStoryWidgetV320 getStory() {
        return mStory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields to super, so no id is handled and every change is
        // reported as not handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Reads and clears the flags in one synchronized block, so an invalidateAll from another
        // thread can't slip in between the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil returning this class for this layout id.
        return (HomeWidgetLoadStoryBinding) DataBindingUtil.inflate(inflater, R.layout.home_widget_load_story, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.home_widget_load_story, null, false), bindingComponent);
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeWidgetLoadStoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout's binding expects; any other tag, null included,
        // throws.
        if (!"layout/home_widget_load_story_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetLoadStoryBinding(bindingComponent, view);
    }

}
