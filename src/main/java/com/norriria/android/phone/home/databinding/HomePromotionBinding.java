/*
 * Binds a Promotion view model to a single LinearLayout. LinearLayoutBindingAdapter.setItems fills
 * that layout from the promotion's item array. setPromotion or setVariable stores the model and
 * sets a dirty bit, and the next executeBindings pass hands the array to the adapter.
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
import android.widget.LinearLayout;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.LinearLayoutBindingAdapter;
import com.norriria.android.phone.mvvm.vm.Promotion;
import com.norriria.android.phone.mvvm.vm.PromotionItem;

public class HomePromotionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a new promotion and bit 2 a full invalidation. Both trigger a pass through mask
     * 3, and the initial -1 keeps the binding pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Promotion mPromotion;
    @NonNull
    private final LinearLayout itemsContainer;

    public HomePromotionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only one tagged view exists, the items container at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.itemsContainer = (LinearLayout)bindings[0];
        this.itemsContainer.setTag((Object)null);
        this.setRootTag(root);
        // Schedules a first pass right away, so setItems runs once with a null array before any
        // promotion is set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean var;
        switch (variableId) {
            // Only this variable id is accepted, and setPromotion reports the same id as changed.
            // Any other id returns false.
            case 28:
                this.setPromotion((Promotion)variable);
                var = true;
                break;
            default:
                var = false;
        }

        return var;
    }

    public void setPromotion(@Nullable Promotion Promotion) {
        // The field is set before the dirty bit, so the pass that sees bit 1 reads this promotion.
        this.mPromotion = Promotion;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public Promotion getPromotion() {
        return this.mPromotion;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Taking and clearing the bits under the lock means a setPromotion made during a pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Promotion promotion = this.mPromotion;
        PromotionItem[] items = null;
        // A null promotion leaves items null.
        if ((dirtyFlags & 3L) != 0L && promotion != null) {
            items = promotion.getItems();
        }

        // setItems is called whenever bit 1 or bit 2 is set, including with a null array. Clearing
        // the promotion therefore reaches the adapter instead of leaving the old items in place.
        if ((dirtyFlags & 3L) != 0L) {
            LinearLayoutBindingAdapter.setItems(this.itemsContainer, items);
        }

    }

    @NonNull
    public static HomePromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomePromotionBinding)DataBindingUtil.inflate(inflater, R.layout.home_promotion, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomePromotionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the result through bind, so the tag check below
        // applies.
        return bind(inflater.inflate(R.layout.home_promotion, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static HomePromotionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomePromotionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag, for example one with a null tag, fails here with the
        // tag shown in the message.
        if (!"layout/home_promotion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HomePromotionBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no local fields, so there is no field change to act on and
        // this always returns false.
        return false;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
