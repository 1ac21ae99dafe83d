/*
 * Binds a ConfirmInfo object to the fragment_checkstand_confirm layout. Its observable amount,
 * illustration and button title fill three TextViews, and showProBar2 shows or hides a
 * ProgressBar. The itemMap entries feed two included item bindings, and clickBtn handles taps on a
 * LinearLayout. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits under the lock and updates just the
 * views whose mask matches. The contained titlebar and item bindings are invalidated, polled and
 * executed together with this one, and instances come from the static inflate and bind factories.
 */
package com.norriria.android.account.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Dirty-flag reads and writes synchronize on the instance, while all view updates happen in
 * executeBindings.
 */
public class FragmentCheckstandConfirmBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for 10 binding slots: the layout's own views take slots 0 to 6 and the included
        // bindings take slots 7 to 9.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
        // The root view in slot 0 hosts the titlebar include, whose binding is stored in slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_checkstand_titlebar1"},
            new int[] {7},
            new int[] {com.norriria.android.account.R.layout.fragment_checkstand_titlebar1});
        // The LinearLayout in slot 2 hosts the same item layout twice; slots 8 and 9 keep the two
        // bindings apart so each receives its own ItemInfo.
        sIncludes.setIncludes(2, 
            new String[] {"fragment_checkstand_item3", "fragment_checkstand_item3"},
            new int[] {8, 9},
            new int[] {com.norriria.android.account.R.layout.fragment_checkstand_item3, com.norriria.android.account.R.layout.fragment_checkstand_item3});
        // No views are looked up by id alone; every bound view comes through a slot or an include.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.norriria.android.account.databinding.FragmentCheckstandTitlebar1Binding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.norriria.android.account.databinding.FragmentCheckstandItem3Binding mboundView21;
    @Nullable
    private final com.norriria.android.account.databinding.FragmentCheckstandItem3Binding mboundView22;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // variables
    @Nullable
    private com.norriria.android.account.checkStand.ConfirmInfo mConfirmInfo;
    /**
     * Created lazily in executeBindings and reused across rebinds, with only its target
     * ConfirmInfo swapped.
     */
    private com.norriria.android.account.databinding.FragmentCheckstandConfirmBinding.OnClickListenerImpl mConfirmInfoClickBtnAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCheckstandConfirmBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 reserves local field ids 0 to 4, matching the ids passed to updateRegistration and
        // dispatched in onFieldChange.
        super(bindingComponent, root, 5);
        // Returns the views and included bindings by slot index, following the layout in
        // sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.norriria.android.account.databinding.FragmentCheckstandTitlebar1Binding) bindings[7];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured in its field.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.norriria.android.account.databinding.FragmentCheckstandItem3Binding) bindings[8];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.norriria.android.account.databinding.FragmentCheckstandItem3Binding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Attaches this binding to the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Must follow all field assignments, because invalidateAll dereferences the three
        // contained bindings and would throw on a null field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings,
                // so this one bit forces a full refresh and makes any other pending bit redundant.
                mDirtyFlags = 0x40L;
        }
        // Children are invalidated too, so their own views are refreshed and not only the values
        // passed to them.
        mboundView0.invalidateAll();
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock, then the child bindings are asked in order;
            // the first one with pending work ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9: confirmInfo
        if (9 == variableId) {
            setConfirmInfo((com.norriria.android.account.checkStand.ConfirmInfo) variable);
        }
        else {
            // Any id other than 9 is reported as not handled here.
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfirmInfo(@Nullable com.norriria.android.account.checkStand.ConfirmInfo ConfirmInfo) {
        // Assigned outside the lock; executeBindings copies mConfirmInfo into a local once, so a
        // single pass works with one object.
        this.mConfirmInfo = ConfirmInfo;
        synchronized(this) {
            // 0x20 appears in every per-property mask, so replacing the object re-reads all five
            // observables and rewires the click listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.account.checkStand.ConfirmInfo getConfirmInfo() {
        return mConfirmInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration for each observable: 0 showProBar2, 1
        // btnTitle, 2 illustration, 3 amount, 4 itemMap. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmInfoShowProBar2((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeConfirmInfoBtnTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeConfirmInfoIllustration((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeConfirmInfoAmount((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeConfirmInfoItemMap((android.databinding.ObservableArrayMap<java.lang.String, com.norriria.android.account.checkStand.ItemInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmInfoShowProBar2(android.databinding.ObservableBoolean ConfirmInfoShowProBar2, int fieldId) {
        // Only fieldId 0, the whole-value change, marks the flag; returning true lets the base
        // class schedule a rebind, false leaves the change ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmInfoBtnTitle(android.databinding.ObservableField<java.lang.String> ConfirmInfoBtnTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmInfoIllustration(android.databinding.ObservableField<java.lang.String> ConfirmInfoIllustration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmInfoAmount(android.databinding.ObservableField<java.lang.String> ConfirmInfoAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmInfoItemMap(android.databinding.ObservableArrayMap<java.lang.String, com.norriria.android.account.checkStand.ItemInfo> ConfirmInfoItemMap, int fieldId) {
        // A map change reported with fieldId 0 sets 0x10 for any key, which re-reads both the
        // bankInfo and accountInfo entries.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes arriving while views update
        // set fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Defaults only matter when a branch is skipped; a branch that runs always recomputes its
        // value, e.g. a null confirmInfo yields null texts, null item infos and a GONE progress
        // bar.
        int confirmInfoShowProBar2ViewVISIBLEViewGONE = 0;
        boolean confirmInfoShowProBar2Get = false;
        android.view.View.OnClickListener confirmInfoClickBtnAndroidViewViewOnClickListener = null;
        java.lang.String confirmInfoBtnTitleGet = null;
        com.norriria.android.account.checkStand.ItemInfo confirmInfoItemMap2 = null;
        com.norriria.android.account.checkStand.ItemInfo confirmInfoItemMap3 = null;
        java.lang.String confirmInfoIllustrationGet = null;
        android.databinding.ObservableBoolean confirmInfoShowProBar2 = null;
        android.databinding.ObservableField<java.lang.String> confirmInfoBtnTitle = null;
        java.lang.String confirmInfoAmountGet = null;
        com.norriria.android.account.checkStand.ConfirmInfo confirmInfo = mConfirmInfo;
        android.databinding.ObservableField<java.lang.String> confirmInfoIllustration = null;
        android.databinding.ObservableArrayMap<java.lang.String, com.norriria.android.account.checkStand.ItemInfo> confirmInfoItemMap = null;
        android.databinding.ObservableField<java.lang.String> confirmInfoAmount = null;

        // 0x7f covers bits 0x1 to 0x40; with none of them set, no value is read, no view is
        // written and only the child bindings are executed.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 means showProBar2 changed, confirmInfo was replaced or everything was
            // invalidated.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (confirmInfo != null) {
                        // read confirmInfo.showProBar2
                        confirmInfoShowProBar2 = confirmInfo.showProBar2;
                    }
                    // Called even with a null observable, so one watched from an earlier
                    // confirmInfo stops notifying this binding.
                    updateRegistration(0, confirmInfoShowProBar2);


                    if (confirmInfoShowProBar2 != null) {
                        // read confirmInfo.showProBar2.get()
                        confirmInfoShowProBar2Get = confirmInfoShowProBar2.get();
                    }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (confirmInfoShowProBar2Get) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // Example: showProBar2 true gives View.VISIBLE; false, a null observable or a
                    // null confirmInfo gives View.GONE.
                    confirmInfoShowProBar2ViewVISIBLEViewGONE = ((confirmInfoShowProBar2Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (confirmInfo != null) {
                        // read confirmInfo.btnTitle
                        confirmInfoBtnTitle = confirmInfo.btnTitle;
                    }
                    updateRegistration(1, confirmInfoBtnTitle);


                if (confirmInfoBtnTitle != null) {
                    // read confirmInfo.btnTitle.get()
                    confirmInfoBtnTitleGet = confirmInfoBtnTitle.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (confirmInfo != null) {
                        // read confirmInfo.illustration
                        confirmInfoIllustration = confirmInfo.illustration;
                    }
                    updateRegistration(2, confirmInfoIllustration);


                if (confirmInfoIllustration != null) {
                    // read confirmInfo.illustration.get()
                    confirmInfoIllustrationGet = confirmInfoIllustration.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (confirmInfo != null) {
                        // read confirmInfo.amount
                        confirmInfoAmount = confirmInfo.amount;
                    }
                    updateRegistration(3, confirmInfoAmount);


                if (confirmInfoAmount != null) {
                    // read confirmInfo.amount.get()
                    confirmInfoAmountGet = confirmInfoAmount.get();
                }
            }
            // 0x70 re-reads both keys on any itemMap change, since the flag does not record which
            // key changed.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (confirmInfo != null) {
                        // read confirmInfo.itemMap
                        confirmInfoItemMap = confirmInfo.itemMap;
                    }
                    updateRegistration(4, confirmInfoItemMap);


                // A missing key yields null, which the item binding then receives as its ItemInfo.
                if (confirmInfoItemMap != null) {
                    // read confirmInfo.itemMap.get("bankInfo")
                    confirmInfoItemMap2 = confirmInfoItemMap.get("bankInfo");
                }
                if (confirmInfoItemMap != null) {
                    // read confirmInfo.itemMap.get("accountInfo")
                    confirmInfoItemMap3 = confirmInfoItemMap.get("accountInfo");
                }
            }
            // The listener depends only on the ConfirmInfo object and not on any observable, so it
            // is rebuilt just on 0x20 or 0x40.
            if ((dirtyFlags & 0x60L) != 0) {

                    // Inside this check confirmInfo is non-null, so setValue returns the listener
                    // itself rather than null.
                    if (confirmInfo != null) {
                        // read confirmInfo::clickBtn
                        confirmInfoClickBtnAndroidViewViewOnClickListener = (((mConfirmInfoClickBtnAndroidViewViewOnClickListener == null) ? (mConfirmInfoClickBtnAndroidViewViewOnClickListener = new com.norriria.android.account.databinding.FragmentCheckstandConfirmBinding.OnClickListenerImpl()) : mConfirmInfoClickBtnAndroidViewViewOnClickListener).setValue(confirmInfo));
                    }
            }
        }
        // Each block below uses the same mask as the block that computed its value, so views whose
        // inputs did not change keep what they show.
        if ((dirtyFlags & 0x60L) != 0) {

            // The titlebar binding gets the whole ConfirmInfo and fills its own views when it is
            // executed below.
            this.mboundView0.setConfirmInfo(confirmInfo);
            // With confirmInfo null the listener stays null, which removes any earlier click
            // handler from the LinearLayout.
            this.mboundView4.setOnClickListener(confirmInfoClickBtnAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, confirmInfoAmountGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The bankInfo entry goes to the first item layout and accountInfo to the second.
            this.mboundView21.setItemInfo(confirmInfoItemMap2);
            this.mboundView22.setItemInfo(confirmInfoItemMap3);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, confirmInfoIllustrationGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView5.setVisibility(confirmInfoShowProBar2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, confirmInfoBtnTitleGet);
        }
        // Children run last so the values just handed to them are applied in this same pass.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.norriria.android.account.checkStand.ConfirmInfo value;
        public OnClickListenerImpl setValue(com.norriria.android.account.checkStand.ConfirmInfo value) {
            this.value = value;
            // Returning null for a null target lets callers pass the result straight to
            // setOnClickListener to clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to clickBtn on the ConfirmInfo last set through setValue.
            this.value.clickBtn(arg0); 
        }
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns the binding it creates for
        // it.
        return android.databinding.DataBindingUtil.<FragmentCheckstandConfirmBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_checkstand_confirm, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_checkstand_confirm, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandConfirmBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view, including one with no tag, is
        // rejected before the constructor maps it.
        if (!"layout/fragment_checkstand_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandConfirmBinding(bindingComponent, view);
    }
}
