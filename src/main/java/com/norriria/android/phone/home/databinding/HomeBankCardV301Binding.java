/*
 * Binds a BankCard view model onto a card layout with ten slots. Background colours go to two
 * plain views and the RelativeLayout container, the container also receives the card's action, two
 * SimpleDraweeViews show the mark image and the icon, and three TextViews show the bank, the card
 * number and the title. The bank, cardNo and icon views are public fields, and icon is found
 * through its id instead of through its index in the bindings array. setCard and invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings consumes those bits and writes all
 * nine values in one pass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.BankCard;

public class HomeBankCardV301Binding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below with the single view that is found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    private final SimpleDraweeView mboundView5;
    /**
     * Index 8. Indices 6 and 7 hold the public bank and cardNo views, and 9 holds icon.
     */
    @NonNull
    private final TextView mboundView8;
    // views
    @NonNull
    public final TextView bank;
    @NonNull
    public final TextView cardNo;
    @NonNull
    public final FrameLayout icon;
    // variables
    @Nullable
    private BankCard mCard;

    // runtime
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.icon maps to slot 9, so mapBindings puts that FrameLayout at bindings[9].
        sViewsWithIds.put(R.id.icon, 9);
    }
    public HomeBankCardV301Binding(@NonNull final DataBindingComponent bindingComponent,
                          @NonNull View root) {
        super(bindingComponent, root, 0);
        // 10 slots: indices 0 to 8 are views written during binding, and 9 is the icon container.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bank = (TextView) bindings[6];
        this.bank.setTag(null);
        this.cardNo = (TextView) bindings[7];
        this.cardNo.setTag(null);
        // Unlike the other views, its tag is not cleared, and no adapter below writes to it; it is
        // only exposed to callers.
        this.icon = (FrameLayout) bindings[9];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until a card is set, every value bound is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which falls inside the 0x3 mask checked in
                // executeBindings.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the card variable id; other ids return false.
        if (6 == variableId) {
            setCard((BankCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCard(@Nullable BankCard Card) {
        this.mCard = Card;
        synchronized(this) {
            // OR keeps earlier pending bits.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that property 6 changed before the rebind is requested.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public BankCard getCard() {
        return mCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a concurrent setCard sets fresh bits for a later
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardTitle = null;
        com.norriria.android.phone.mvvm.vm.Image cardMarkImage = null;
        java.lang.String cardA50Color = null;
        com.norriria.android.phone.mvvm.vm.Action cardActionSPM = null;
        java.lang.String cardCardNo = null;
        com.norriria.android.phone.mvvm.vm.BankCard card = mCard;
        java.lang.String cardBank = null;
        com.norriria.android.phone.mvvm.vm.Image cardIcon = null;
        java.lang.String CardColor = null;
        java.lang.String cardA20Color = null;

        // Any change to card or a full invalidation rereads all nine properties; a null card
        // leaves them all null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (card != null) {
                    // read card.title
                    cardTitle = card.getTitle();
                    // read card.markImage
                    cardMarkImage = card.getMarkImage();
                    // read card.a50Color
                    cardA50Color = card.getA50Color();
                    // read card.actionSPM
                    cardActionSPM = card.getActionSPM();
                    // read card.cardNo
                    cardCardNo = card.getCardNo();
                    // read card.bank
                    cardBank = card.getBank();
                    // read card.icon
                    cardIcon = card.getIcon();
                    // read card.color
                    CardColor = card.getColor();
                    // read card.a20Color
                    cardA20Color = card.getA20Color();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bank, cardBank);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardNo, cardCardNo);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, cardA20Color);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView2, cardA50Color);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView3, CardColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView3, cardActionSPM);
            // The mark image goes to slot 4 and the icon to slot 5; swapping these arguments would
            // show each image in the other view.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView4, cardMarkImage);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView5, cardIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, cardTitle);
        }
    }
    public static HomeBankCardV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this type; the layout constant comes from the home module's R
        // class.
        return ((HomeBankCardV301Binding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.phone.home.R.layout.home_bank_card_v301, root, attachToRoot, bindingComponent));
    }
    public static HomeBankCardV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_bank_card_v301, null, false), bindingComponent);
    }
    public static HomeBankCardV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeBankCardV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag does not name this layout, reporting the actual tag in the
        // RuntimeException message.
        if (!"layout/home_bank_card_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBankCardV301Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): card
        flag 1 (0x2L): null
    flag mapping end*/
}
