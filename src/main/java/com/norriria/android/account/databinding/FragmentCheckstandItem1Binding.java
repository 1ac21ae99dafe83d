/*
 * Keeps seven views of the fragment_checkstand_item1 layout in step with one AccountItem, whose
 * observable fields drive a bank image, two texts, three visibilities and the root click listener.
 * Each change is recorded as a bit in mDirtyFlags: setAccountItem sets one bit, onFieldChange
 * routes an observable's change to a per-field handler that sets another, and invalidateAll sets a
 * bit meaning everything. executeBindings later takes and clears those bits, re-reads and
 * re-registers only the fields whose bits are set, and writes the results to the matching views.
 * The static inflate and bind methods build instances, and bind first checks the root view's tag.
 */
package com.norriria.android.account.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.account.checkStand.AccountItem;
import com.norriria.android.phone.R;

public class FragmentCheckstandItem1Binding extends ViewDataBinding  {

    /**
     * Both lookups are null, so mapBindings is given no included layouts and no extra views to
     * find by id, only the seven bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
   
    /**
     * Cached across rebinds and created on the first non-null item, so replacing the item points
     * the same listener object at the new value instead of allocating another.
     */
    private  OnClickListenerImpl mAccountItemClickItemAndroidViewViewOnClickListener;
    /**
     * View roles, as set in executeBindings: 0 gets the click listener, 1 the bankImg image, 2 the
     * bankInfo text, 3 the showTag visibility, 4 the moneyInfo text, 5 the isChoosed visibility
     * and 6 the showProgressBar visibility.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SimpleDraweeView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final SimpleDraweeView mboundView5;
    @NonNull
    private final ProgressBar mboundView6;
    // variables
    @Nullable
    private AccountItem mAccountItem;

    /**
     * One bit per source of change, as in the flag mapping at the end, always read and written
     * under synchronized(this); starting at -1 sets every bit, so the binding counts as pending
     * until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentCheckstandItem1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, local ids 0 to 5, which updateRegistration and
        // onFieldChange use for the six observable fields of AccountItem.
        super(bindingComponent, root, 6);
        // The 7 is the view count; array indices 0 to 6 must hold the view types the casts below
        // expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each bound view's tag is cleared once the view has been found, leaving only the root's
        // tag to setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views show defaults (null
        // texts, GONE visibilities) even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x80 alone is enough because every section mask in
                // executeBindings includes it, so all seven views are rewritten on the next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, even when the value behind it has not actually
            // changed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: accountItem variable id
        if (2 == variableId) {
            // A value that is not an AccountItem throws ClassCastException here; false is returned
            // only for ids other than 2.
            setAccountItem((AccountItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccountItem(@Nullable AccountItem AccountItem) {
        this.mAccountItem = AccountItem;
        synchronized(this) {
            // Bit 0x40 is part of every section mask, so a new item, or null, makes the next pass
            // re-read all six fields and re-register their observers.
            mDirtyFlags |= 0x40L;
        }
        // Tells property callbacks registered on this binding that variable 2 changed, before the
        // rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public AccountItem getAccountItem() {
        return mAccountItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings, so case 2 is always the
        // bankImg observable; any id outside 0 to 5 is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountItemShowTag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAccountItemIsChoosed((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeAccountItemBankImg((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeAccountItemBankInfo((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeAccountItemShowProgressBar((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeAccountItemMoneyInfo((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountItemShowTag(ObservableBoolean AccountItemShowTag, int fieldId) {
        // Field id 0 is what an ObservableBoolean or ObservableField reports when its whole value
        // changes; any other id returns false and leaves the flags alone, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountItemIsChoosed(ObservableBoolean AccountItemIsChoosed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountItemBankImg(ObservableField<String> AccountItemBankImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountItemBankInfo(ObservableField<String> AccountItemBankInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountItemShowProgressBar(ObservableBoolean AccountItemShowProgressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountItemMoneyInfo(ObservableField<String> AccountItemMoneyInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a field change arriving while the
        // views are being written sets a fresh bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null item or null field: false booleans turn into GONE, and null strings
        // reach the views as null.
        boolean accountItemShowTagGet = false;
        android.databinding.ObservableBoolean accountItemShowTag = null;
        String accountItemBankImgGet = null;
        String accountItemBankInfoGet = null;
        android.databinding.ObservableField<java.lang.String> accountItemBankImg = null;
        android.databinding.ObservableField<java.lang.String> accountItemMoneyInfo = null;
        int accountItemIsChoosedViewVISIBLEViewGONE = 0;
        int accountItemShowTagViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> accountItemBankInfo = null;
        android.databinding.ObservableBoolean accountItemShowProgressBar = null;
        com.norriria.android.account.checkStand.AccountItem accountItem = mAccountItem;
        int accountItemShowProgressBarViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean accountItemIsChoosed = null;
        boolean accountItemIsChoosedGet = false;
        java.lang.String accountItemMoneyInfoGet = null;
        boolean accountItemShowProgressBarGet = false;
        com.norriria.android.account.databinding.FragmentCheckstandItem1Binding.OnClickListenerImpl accountItemClickItemAndroidViewViewOnClickListener = null;

        // 0xff covers bits 0 to 7, every bit a setter or change handler can set, so when none of
        // them is set nothing is read or written.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 means 0x80 (everything), 0x40 (new item) or 0x1 (showTag changed); for example,
            // when only isChoosed flips, the flags are 0x2 and 0x2 & 0xc1 is 0, so this section is
            // skipped while the 0xc2 section runs.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.showTag
                        accountItemShowTag = accountItem.showTag;
                    }
                    // Registers on the current showTag observable under local id 0, so its later
                    // changes come back through onFieldChange case 0.
                    updateRegistration(0, accountItemShowTag);


                    if (accountItemShowTag != null) {
                        // read accountItem.showTag.get()
                        accountItemShowTagGet = accountItemShowTag.get();
                    }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(accountItemShowTagGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read accountItem.showTag.get() ? View.VISIBLE : View.GONE
                    accountItemShowTagViewVISIBLEViewGONE = ((accountItemShowTagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Same pattern for isChoosed under mask 0xc2 and local id 1; the visibility it yields
            // is written to mboundView5.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.isChoosed
                        accountItemIsChoosed = accountItem.isChoosed;
                    }
                    updateRegistration(1, accountItemIsChoosed);


                    if (accountItemIsChoosed != null) {
                        // read accountItem.isChoosed.get()
                        accountItemIsChoosedGet = accountItemIsChoosed.get();
                    }
                if((dirtyFlags & 0xc2L) != 0) {
                    if(accountItemIsChoosedGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read accountItem.isChoosed.get() ? View.VISIBLE : View.GONE
                    accountItemIsChoosedViewVISIBLEViewGONE = ((accountItemIsChoosedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Only the bankImg string is read here under mask 0xc4; turning it into an image is
            // left to CustomMethodBinding.setActualImageUri below.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.bankImg
                        accountItemBankImg = accountItem.bankImg;
                    }
                    updateRegistration(2, accountItemBankImg);


                    if (accountItemBankImg != null) {
                        // read accountItem.bankImg.get()
                        accountItemBankImgGet = accountItemBankImg.get();
                    }
            }

            if ((dirtyFlags & 0xc8L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.bankInfo
                        accountItemBankInfo = accountItem.bankInfo;
                    }
                    updateRegistration(3, accountItemBankInfo);


                    if (accountItemBankInfo != null) {
                        // read accountItem.bankInfo.get()
                        accountItemBankInfoGet = accountItemBankInfo.get();
                    }
            }
            // Only a new item or a full invalidate changes the click target, never a field change;
            // with a null item the local stays null and the root's listener is cleared below.
            if ((dirtyFlags & 0xc0L) != 0) {



                    if (accountItem != null) {
                        // read (accountItem)::clickItem
                        accountItemClickItemAndroidViewViewOnClickListener = (((mAccountItemClickItemAndroidViewViewOnClickListener == null) ? (mAccountItemClickItemAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAccountItemClickItemAndroidViewViewOnClickListener).setValue(accountItem));
                    }
            }

            // 0xd0 is 0x80, 0x40 or 0x10, so a showProgressBar change alone re-reads just this
            // field and rewrites only the progress bar's visibility.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.showProgressBar
                        accountItemShowProgressBar = accountItem.showProgressBar;
                    }
                    updateRegistration(4, accountItemShowProgressBar);


                    if (accountItemShowProgressBar != null) {
                        // read accountItem.showProgressBar.get()
                        accountItemShowProgressBarGet = accountItemShowProgressBar.get();
                    }
                if((dirtyFlags & 0xd0L) != 0) {
                    if(accountItemShowProgressBarGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read accountItem.showProgressBar.get() ? View.VISIBLE : View.GONE
                    accountItemShowProgressBarViewVISIBLEViewGONE = ((accountItemShowProgressBarGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0xe0 is 0x80, 0x40 or 0x20, the moneyInfo bit, registered under local id 5 to match
            // onFieldChange case 5.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (accountItem != null) {
                        // read accountItem.moneyInfo
                        accountItemMoneyInfo = accountItem.moneyInfo;
                    }
                    updateRegistration(5, accountItemMoneyInfo);


                    if (accountItemMoneyInfo != null) {
                        // read accountItem.moneyInfo.get()
                        accountItemMoneyInfoGet = accountItemMoneyInfo.get();
                    }
            }
        }
        // View writes come after all reads and reuse the read sections' masks, so each view is
        // written only when the value it shows was recomputed in this pass.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.mboundView0.setOnClickListener(accountItemClickItemAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The string may be null when the item or field is null, and goes unchanged to the
            // image adapter for the SimpleDraweeView.
            com.norriria.android.account.checkStand.CustomMethodBinding.setActualImageUri(this.mboundView1, accountItemBankImgGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, accountItemBankInfoGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.mboundView3.setVisibility(accountItemShowTagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, accountItemMoneyInfoGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.mboundView5.setVisibility(accountItemIsChoosedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.mboundView6.setVisibility(accountItemShowProgressBarViewVISIBLEViewGONE);
        }
    }
    @NonNull
    public static FragmentCheckstandItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses whatever default DataBindingComponent DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it, attaching to root
        // only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<FragmentCheckstandItem1Binding>inflate(inflater, R.layout.fragment_checkstand_item1, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandItem1Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem1Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through the tag check in bind like a
        // view inflated elsewhere.
        return bind(inflater.inflate(R.layout.fragment_checkstand_item1, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandItem1Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem1Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view's tag must be exactly this layout's marker string; a view from any other
        // layout, or with no tag, ends in a RuntimeException naming the tag found.
        if (!"layout/fragment_checkstand_item1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandItem1Binding(bindingComponent, view);
    }

    /**
     * Forwards root-view clicks to AccountItem.clickItem on the item last passed to setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private AccountItem value;

        // returns null when there is no item, so no listener gets set
        public OnClickListenerImpl setValue(AccountItem value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Installed on the root only after setValue got a non-null item, and replaced by null
            // when the item becomes null, so value is set whenever a click arrives.
            this.value.clickItem(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): accountItem.showTag
        flag 1 (0x2L): accountItem.isChoosed
        flag 2 (0x4L): accountItem.bankImg
        flag 3 (0x8L): accountItem.bankInfo
        flag 4 (0x10L): accountItem.showProgressBar
        flag 5 (0x20L): accountItem.moneyInfo
        flag 6 (0x40L): accountItem
        flag 7 (0x80L): null
        flag 8 (0x100L): accountItem.showProgressBar.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): accountItem.showProgressBar.get() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): accountItem.showTag.get() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): accountItem.showTag.get() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): accountItem.isChoosed.get() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): accountItem.isChoosed.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
