/*
 * Binds the home_bank_card layout to a BankCard model. It puts the bank, card number and title
 * into text views, three card colors onto view backgrounds and two images into image views, and
 * sets the card's action on the RelativeLayout. setCard raises bit 0x1 and invalidateAll sets 0x2.
 * When either bit is set, executeBindings takes the bits under the lock, re-reads every card
 * property and reapplies every view. No observable fields are registered, so changes inside a
 * BankCard reach the views only through another setCard or invalidateAll. The icon FrameLayout is
 * found by id rather than by tag and is exposed but never bound.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class HomeBankCardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // R.id.icon is mapped to slot 9, so mapBindings finds that view by id and stores it after
        // the nine tagged views at 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView bank;
    @NonNull
    public final android.widget.TextView cardNo;
    @NonNull
    public final android.widget.FrameLayout icon;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView4;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.BankCard mCard;

    public HomeBankCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bank = (android.widget.TextView) bindings[6];
        this.bank.setTag(null);
        this.cardNo = (android.widget.TextView) bindings[7];
        this.cardNo.setTag(null);
        // No tag is cleared here because icon was located by its id, not by a binding tag.
        this.icon = (android.widget.FrameLayout) bindings[9];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces pending bits and matches the 0x3 mask, so the next pass
                // binds every view even before a card is set, using nulls.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6, the one setCard notifies with, is accepted; other ids return false so the
        // caller knows the variable is not held here.
        if (6 == variableId) {
            setCard((com.norriria.android.phone.mvvm.vm.BankCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCard(@Nullable com.norriria.android.phone.mvvm.vm.BankCard Card) {
        // The card is stored before the bit is raised, so the pass that requestRebind schedules
        // sees the new card.
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.BankCard getCard() {
        return mCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock means a setCard arriving during this pass leaves 0x1
        // set for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardBank = null;
        java.lang.String cardCardNo = null;
        com.norriria.android.phone.mvvm.vm.BankCard Card = mCard;
        java.lang.String cardA20Color = null;
        java.lang.String cardA50Color = null;
        java.lang.String cardColor = null;
        java.lang.String cardTitle = null;
        Image cardMarkImageUrl = null;
        Action cardActionSPM = null;
        Image cardIconUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null card every local stays null, and each adapter below receives null
                // for its view.
                if (Card != null) {
                    // read card.bank
                    cardBank = Card.getBank();
                    // read card.cardNo
                    cardCardNo = Card.getCardNo();
                    // read card.a20Color
                    cardA20Color = Card.getA20Color();
                    // read card.a50Color
                    cardA50Color = Card.getA50Color();
                    // read card.color
                    cardColor = Card.getColor();
                    // read card.title
                    cardTitle = Card.getTitle();
                    // read card.markImage
                    cardMarkImageUrl = Card.getMarkImage();
                    // read card.actionSPM
                    cardActionSPM = Card.getActionSPM();
                    // read card.icon
                    cardIconUrl = Card.getIcon();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bank, cardBank);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardNo, cardCardNo);
            // The three colors go to three separate views: a20Color to mboundView1, a50Color to
            // mboundView2 and color to the RelativeLayout mboundView3.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, cardA20Color);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView2, cardA50Color);
            // mboundView3 receives both the card color and the card's action, the action through
            // ViewAdapter.setTargetUrl.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView3, cardColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView3, cardActionSPM);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView4, cardMarkImageUrl);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView5, cardIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, cardTitle);
        }
    }

    @NonNull
    public static HomeBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent and attachToRoot true, the inflated layout is added to that parent before
        // the binding is returned.
        return DataBindingUtil.<HomeBankCardBinding>inflate(inflater, R.layout.home_bank_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeBankCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind like any other root view.
        return bind(inflater.inflate(R.layout.home_bank_card, null, false), bindingComponent);
    }

    @NonNull
    public static HomeBankCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeBankCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for home_bank_card is accepted; any other view throws with the tag it
        // actually had.
        if (!"layout/home_bank_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBankCardBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): card
        flag 1 (0x2L): null
    flag mapping end*/
}
