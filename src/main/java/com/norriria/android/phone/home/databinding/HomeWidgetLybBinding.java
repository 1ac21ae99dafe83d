/*
 * Binds the home_widget_lyb layout. A factory method inflates a view or is handed one, checks its
 * layout tag, and passes it to the constructor, which maps the root and seven child views into
 * public fields. A single dirty-flag word is guarded by synchronized(this): invalidateAll sets it
 * and asks for a rebind, hasPendingBindings reads it, and executeBindings takes it and clears it.
 * The one bindable variable, lybItem, comes in through setVariable or setLybItem and is held for
 * getLybItem.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.YulibaoViewModuleV320;
import com.norriria.android.phone.ui.font.AlipayNumberRegularTextView;
import com.nortenix.dex2jar3;

public class HomeWidgetLybBinding extends ViewDataBinding {

    /**
     * Null because this layout pulls in no included layouts, so mapBindings has nothing extra to
     * resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is kept
     * for the root, so the ids here take slots 1 to 7 and the constructor asks for 8 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.subTitle, 2);
        sViewsWithIds.put(R.id.activityText, 3);
        sViewsWithIds.put(R.id.mainText, 4);
        sViewsWithIds.put(R.id.mainSubText, 5);
        sViewsWithIds.put(R.id.illustrateLayout, 6);
        sViewsWithIds.put(R.id.actionButton, 7);
    }

    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView activityText;
    @NonNull
    public final LinearLayout illustrateLayout;
    @NonNull
    public final TextView mainSubText;
    @NonNull
    public final AlipayNumberRegularTextView mainText;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout ylbRoot;
    /**
     * Starts at -1L, with every bit set, and the constructor's invalidateAll then replaces it with
     * 0x2L. Any nonzero value means bindings are pending.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private YulibaoViewModuleV320 mLybItem;

    public HomeWidgetLybBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns one object per slot: slot 0 is the tagged root and the rest follow
        // sViewsWithIds, so title lands in 1 and actionButton in 7. Each cast below must match the
        // view type in the layout, or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[7];
        this.activityText = (TextView) bindings[3];
        this.illustrateLayout = (LinearLayout) bindings[6];
        this.mainSubText = (TextView) bindings[5];
        this.mainText = (AlipayNumberRegularTextView) bindings[4];
        this.subTitle = (TextView) bindings[2];
        this.title = (TextView) bindings[1];
        this.ylbRoot = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checked before setRootTag records this binding on
        // the root. A second bind on the same view then finds a null tag and throws.
        this.ylbRoot.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2L, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    public static HomeWidgetLybBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetLybBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeWidgetLybBinding>inflate(inflater, R.layout.home_widget_lyb, root, attachToRoot, bindingComponent);
    }

    public static HomeWidgetLybBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetLybBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false means the root's layout params are
        // not resolved against any parent.
        return bind(inflater.inflate(R.layout.home_widget_lyb, null, false), bindingComponent);
    }

    public static HomeWidgetLybBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeWidgetLybBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. A view from another layout, or
        // one already bound whose tag was cleared, fails here, and its tag is shown in the
        // message.
        if (!"layout/home_widget_lyb_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeWidgetLybBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Overwrites the flags rather than OR-ing into them, so any earlier bits are replaced.
            // For example, flags of 0 become 2, and hasPendingBindings turns true.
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
        // 25 is the binding variable id of lybItem
        if (25 == variableId) {
            setLybItem((YulibaoViewModuleV320) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLybItem(@Nullable YulibaoViewModuleV320 LybItem) {
        // Only stores the reference. mDirtyFlags is left unchanged and no rebind is requested.
        this.mLybItem = LybItem;
    }

    @Nullable
    public YulibaoViewModuleV320 getLybItem() {
        return mLybItem;
    }

    @Override
    protected void executeBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        long dirtyFlags = 0;
        // Copies the flags and zeroes them in one locked step. An invalidateAll that runs
        // afterwards sets them back to 0x2L, so hasPendingBindings reports true again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every case returns false, as does the fall-through, so no field change marks this
        // binding dirty.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

}
