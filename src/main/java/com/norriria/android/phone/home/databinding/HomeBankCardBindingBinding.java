/*
 * Binds a BankCardBinding view model onto a card layout of seven views. Two plain views and the
 * LinearLayout container get background colours, the container also gets the card's action as its
 * target, the SimpleDraweeView shows the icon, and two TextViews show the title and subTitile. The
 * constructor locates the views once. After that, setCard and invalidateAll only set bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings then takes and clears
 * those bits, reads the card and pushes every value through the binding adapters.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.mvvm.vm.BankCardBinding;

public class HomeBankCardBindingBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id, so every bound view comes only from its index in
     * the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root of the layout, index 0 in the bindings array; the other mboundView fields follow
     * indices 1 to 6.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    // variables
    @Nullable
    private BankCardBinding mCard;

    // runtime
    private long mDirtyFlags = -1;

    /**
     * Used by both bind overloads once the root tag has been checked; it finishes by scheduling a
     * first full bind, so the views are written even if setCard is never called.
     */
    public HomeBankCardBindingBinding(@NonNull final DataBindingComponent bindingComponent,
                          @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the size of the bindings array, one slot for each of the seven mboundView fields.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each view's tag is cleared after it is picked up, so binding markers do not remain on
        // the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced by 0x2, which still lies
                // inside the 0x3 mask, so the next executeBindings rewrites every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the initial value -1, before the constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the variable id for card; any other id returns false and leaves the binding
        // unchanged.
        if (6 == variableId) {
            setCard((BankCardBinding) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCard(@Nullable BankCardBinding Card) {
        this.mCard = Card;
        synchronized(this) {
            // OR keeps any bits already pending, so a card set right after invalidateAll still
            // gets a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public BankCardBinding getCard() {
        return mCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setCard that runs during this
        // pass leaves new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardTitle = null;
        java.lang.String cardSubTitile = null;
        java.lang.String cardA50Color = null;
        com.norriria.android.phone.mvvm.vm.Action cardActionSPM = null;
        com.norriria.android.phone.mvvm.vm.Image cardIcon = null;
        com.norriria.android.phone.mvvm.vm.BankCardBinding card = mCard;
        java.lang.String CardColor = null;
        java.lang.String cardA20Color = null;

        // Mask 0x3 covers a new card (0x1) and full invalidation (0x2). With a null card every
        // local stays null, and the views below receive null colours, a null action, a null icon
        // and null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (card != null) {
                    // read card.title
                    cardTitle = card.getTitle();
                    // read card.subTitile
                    cardSubTitile = card.getSubTitile();
                    // read card.a50Color
                    cardA50Color = card.getA50Color();
                    // read card.actionSPM
                    cardActionSPM = card.getActionSPM();
                    // read card.icon
                    cardIcon = card.getIcon();
                    // read card.color
                    CardColor = card.getColor();
                    // read card.a20Color
                    cardA20Color = card.getA20Color();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setCard(c) the flags are 0x1, and 0x1 & 0x3 is nonzero, so all seven
            // adapter calls run with c's values.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, cardA20Color);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView2, cardA50Color);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView3, CardColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView3, cardActionSPM);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView4, cardIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, cardTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, cardSubTitile);
        }
    }
    public static HomeBankCardBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((HomeBankCardBindingBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.phone.R.layout.home_bank_card_binding, root, attachToRoot, bindingComponent));
    }
    public static HomeBankCardBindingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.home_bank_card_binding, null, false), bindingComponent);
    }
    public static HomeBankCardBindingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardBindingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted; any other tag, including null,
        // throws RuntimeException with the tag in its message.
        if (!"layout/home_bank_card_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBankCardBindingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): card
        flag 1 (0x2L): null
    flag mapping end*/
}
