/*
 * Keeps a row layout in step with an ItemInfo: a LinearLayout root holding two TextViews, two
 * ImageViews and a ProgressBar. Replacing the item, or changing any of its six observable fields,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags, rereads only the fields whose bits are set, re-registers on those observables and updates
 * the matching views. Bit 0x40 marks a new item and 0x80 a full invalidation; every mask tested
 * includes both, so either one refreshes all views. Instances come from the static inflate and
 * bind methods, which check the root's layout tag.
 */
package com.norriria.android.account.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norriria.android.account.checkStand.ItemInfo;

public class FragmentCheckstandItem3Binding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views are declared; the constructor reads all six views
     * from the bindings array at indexes 0 to 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    /**
     * Subtitle TextView; both its text and, through CustomMethodBinding, its color are bound.
     */
    @NonNull
    private final TextView mboundView2;
    /**
     * Shown only while itemInfo.showRedDot is true, otherwise GONE.
     */
    @NonNull
    private final ImageView mboundView3;
    /**
     * Shown only while itemInfo.isClickable is true, otherwise GONE.
     */
    @NonNull
    private final ImageView mboundView4;
    /**
     * Shown only while itemInfo.showProgressBar is true, otherwise GONE.
     */
    @NonNull
    private final ProgressBar mboundView5;
    // variables
    @Nullable
    private ItemInfo mItemInfo;
    // listeners
    private OnClickListenerImpl mItemInfoHandleClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x80. Bits 0 to
     * 5 follow the observable fields, bit 6 the item itself and bit 7 a full refresh, as the flag
     * mapping at the end lists.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCheckstandItem3Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange
        // and the slots passed to updateRegistration.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses nothing, because 0x80 falls inside every mask
                // in executeBindings. A pending 0x02 replaced by 0x80 still refreshes the title,
                // since 0x80 & 0xc2 is nonzero.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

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
        // 22 is the itemInfo variable id, also passed to notifyPropertyChanged; any other id
        // returns false, so the caller knows this binding does not hold it.
        if (22 == variableId) {
            setItemInfo((ItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. The next pass then reads every string as null and every boolean as false,
     * which hides the two image views and the progress bar and removes the root's click listener.
     */
    public void setItemInfo(@Nullable ItemInfo ItemInfo) {
        this.mItemInfo = ItemInfo;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public ItemInfo getItemInfo() {
        return mItemInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observable was registered under by updateRegistration in
        // executeBindings, and each slot goes to the handler that sets its dirty bit. An unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemInfoIsClickable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemInfoTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeItemInfoShowProgressBar((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemInfoSubtitleColor((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeItemInfoSubtitle((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeItemInfoShowRedDot((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemInfoIsClickable(ObservableBoolean ItemInfoIsClickable, int fieldId) {
        // fieldId 0 means the observable as a whole changed. Only then is bit 0x1 set and true
        // returned, which makes the base class request a rebind; other field ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * This and the four handlers after it follow the same pattern, each with its own bit: title
     * 0x2, progress bar 0x4, subtitle color 0x8, subtitle 0x10, red dot 0x20.
     */
    private boolean onChangeItemInfoTitle(ObservableField<String> ItemInfoTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemInfoShowProgressBar(ObservableBoolean ItemInfoShowProgressBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemInfoSubtitleColor(ObservableField<String> ItemInfoSubtitleColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemInfoSubtitle(ObservableField<String> ItemInfoSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemInfoShowRedDot(ObservableBoolean ItemInfoShowRedDot, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being set therefore marks a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when itemInfo or a field is null. Each visibility int is computed
        // under the same mask as the view that uses it, so it is set before that view is updated.
        int ItemInfoIsClickableViewGONEViewVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> ItemInfoTitle = null;
        int ItemInfoShowProgressBarViewGONEViewVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> ItemInfoSubtitleColor = null;
        android.databinding.ObservableBoolean ItemInfoShowProgressBar = null;
        android.databinding.ObservableField<java.lang.String> ItemInfoSubtitle = null;
        com.norriria.android.account.checkStand.ItemInfo itemInfo = mItemInfo;
        android.databinding.ObservableBoolean ItemInfoShowRedDot = null;
        int ItemInfoShowRedDotViewGONEViewVISIBLE = 0;
        android.view.View.OnClickListener itemInfoHandleClickAndroidViewViewOnClickListener = null;
        java.lang.String ItemInfoSubtitleColorGet = null;
        java.lang.String ItemInfoSubtitleGet = null;
        android.databinding.ObservableBoolean ItemInfoIsClickable = null;
        java.lang.String ItemInfoTitleGet = null;
        boolean ItemInfoShowProgressBarGet = false;
        boolean ItemInfoIsClickableGet = false;
        boolean ItemInfoShowRedDotGet = false;

        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a title change alone gives 0x02. 0x02 & 0xc1 is zero, so isClickable is
            // skipped, while 0x02 & 0xc2 is nonzero, so only the title block runs and only
            // mboundView1 is refreshed.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read itemInfo.isClickable
                    ItemInfoIsClickable = itemInfo != null ? itemInfo.isClickable : null;
                    // Ties slot 0 to the current item's observable, so a later change to it
                    // reaches onFieldChange; after a new item is set, the slot moves to that
                    // item's field.
                    updateRegistration(0, ItemInfoIsClickable);


                    // read itemInfo.isClickable.get()
                    ItemInfoIsClickableGet = ItemInfoIsClickable != null ? ItemInfoIsClickable.get() : false;
                if((dirtyFlags & 0xc1L) != 0) {
                        if(ItemInfoIsClickableGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                }

                    // read (itemInfo.isClickable.get()) ? (View.VISIBLE) : (View.GONE)
                    ItemInfoIsClickableViewGONEViewVISIBLE = ((ItemInfoIsClickableGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Title: refreshed on bit 0x2 or either item bit; a missing field gives null text.
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read itemInfo.title
                    ItemInfoTitle = itemInfo != null ? itemInfo.title : null;
                    updateRegistration(1, ItemInfoTitle);


                    // read itemInfo.title.get()
                    ItemInfoTitleGet = ItemInfoTitle != null ? ItemInfoTitle.get() : null;
            }
            // Progress bar: bit 0x4; a missing field counts as false, so the bar becomes GONE.
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read itemInfo.showProgressBar
                    ItemInfoShowProgressBar = itemInfo != null ? itemInfo.showProgressBar : null;
                    updateRegistration(2, ItemInfoShowProgressBar);


                    // read itemInfo.showProgressBar.get()
                    ItemInfoShowProgressBarGet = ItemInfoShowProgressBar != null ? ItemInfoShowProgressBar.get() : false;
                if((dirtyFlags & 0xc4L) != 0) {
                        if(ItemInfoShowProgressBarGet) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                }

                    // read (itemInfo.showProgressBar.get()) ? (View.VISIBLE) : (View.GONE)
                    ItemInfoShowProgressBarViewGONEViewVISIBLE = ((ItemInfoShowProgressBarGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The subtitle color is kept as a String and passed unchanged to
            // CustomMethodBinding.setSubtitleColor.
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read itemInfo.subtitleColor
                    ItemInfoSubtitleColor = itemInfo != null ? itemInfo.subtitleColor : null;
                    updateRegistration(3, ItemInfoSubtitleColor);


                    // read itemInfo.subtitleColor.get()
                    ItemInfoSubtitleColorGet = ItemInfoSubtitleColor != null ? ItemInfoSubtitleColor.get() : null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read itemInfo.subtitle
                    ItemInfoSubtitle = itemInfo != null ? itemInfo.subtitle : null;
                    updateRegistration(4, ItemInfoSubtitle);


                    // read itemInfo.subtitle.get()
                    ItemInfoSubtitleGet = ItemInfoSubtitle != null ? ItemInfoSubtitle.get() : null;
            }
            // handleClick is a method, not an observable, so the listener is rebuilt only for a
            // new item or a full refresh (0xc0).
            if ((dirtyFlags & 0xc0L) != 0) {
                    // read null != itemInfo ? itemInfo.handleClick(View) : null
                    if (itemInfo != null) {

                        // One listener object is created on first use and reused across items;
                        // setValue repoints it at the current item.
                        if (mItemInfoHandleClickAndroidViewViewOnClickListener == null) {
                            mItemInfoHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }

                        // itemInfo is non-null here, so setValue returns the listener itself; when
                        // itemInfo is null, the local stays null.
                        itemInfoHandleClickAndroidViewViewOnClickListener = mItemInfoHandleClickAndroidViewViewOnClickListener.setValue(itemInfo);
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read itemInfo.showRedDot
                    ItemInfoShowRedDot = itemInfo != null ? itemInfo.showRedDot : null;
                    updateRegistration(5, ItemInfoShowRedDot);


                    // read itemInfo.showRedDot.get()
                    ItemInfoShowRedDotGet = ItemInfoShowRedDot != null ? ItemInfoShowRedDot.get() : false;
                if((dirtyFlags & 0xe0L) != 0) {
                        if(ItemInfoShowRedDotGet) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                }

                    // read (itemInfo.showRedDot.get()) ? (View.VISIBLE) : (View.GONE)
                    ItemInfoShowRedDotViewGONEViewVISIBLE = ((ItemInfoShowRedDotGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // A null listener, which comes from a null item, removes any earlier click handler
            // from the root.
            this.mboundView0.setOnClickListener(itemInfoHandleClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ItemInfoTitleGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ItemInfoSubtitleGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.norriria.android.account.checkStand.CustomMethodBinding.setSubtitleColor(this.mboundView2, ItemInfoSubtitleColorGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.mboundView3.setVisibility(ItemInfoShowRedDotViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.mboundView4.setVisibility(ItemInfoIsClickableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mboundView5.setVisibility(ItemInfoShowProgressBarViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Item whose handleClick receives the click; it is set through setValue before the
         * listener is installed.
         */
        private ItemInfo value;
        public OnClickListenerImpl setValue(ItemInfo value) {
            this.value = value;
            // Returning null for a null item lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
                this.value.handleClick(view);
        }
    }
    @NonNull
    public static FragmentCheckstandItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under parent, attaching it when attachToParent is
        // true, and returns the binding built for it.
        return (FragmentCheckstandItem3Binding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.account.R.layout.fragment_checkstand_item3, parent, attachToParent, bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandItem3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem3Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.account.R.layout.fragment_checkstand_item3, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCheckstandItem3Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCheckstandItem3Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout tag for fragment_checkstand_item3. Any other view, or one
        // with no tag, raises a RuntimeException that names the tag found.
        if (!"layout/fragment_checkstand_item3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandItem3Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): itemInfo.isClickable
        flag 1 (0x2L): itemInfo.title
        flag 2 (0x4L): itemInfo.showProgressBar
        flag 3 (0x8L): itemInfo.subtitleColor
        flag 4 (0x10L): itemInfo.subtitle
        flag 5 (0x20L): itemInfo.showRedDot
        flag 6 (0x40L): itemInfo
        flag 7 (0x80L): null
        flag mapping end*/
}
