/*
 * Binds a single home-list row layout of fifteen views to a HomeWsdItemV320 view model, copying
 * its texts, colors, paddings, link action and flags onto the views. Writers (setWsdItem,
 * invalidateAll, and a change in the item's isHideMode observable) only OR a bit into mDirtyFlags
 * under the object lock and request a rebind. executeBindings later takes and clears those bits
 * and pushes values to the views. The item fields and view background are refreshed only when the
 * item itself or everything is dirty. A hide-mode change alone re-runs just the two masked main
 * texts, which show "****" when the item allows hiding.
 */
package com.norriria.android.phone.home.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.HomeWsdItemV320;

@SuppressWarnings("all")
public class FragmentHomeWsditemV320Binding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout contains no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no views need mapping by id alone; every bound view is reached by its index in
     * the mapped bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Right main text view, paired with mboundView11: they share text color and background, and
     * only one is visible at a time, chosen by isRightHasChinese.
     */
    @NonNull
    private final com.norriria.android.phone.ui.AutoResizeDINTextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final com.norriria.android.phone.ui.AutoResizeDINTextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.view.View mboundView9;
    // variables
    @Nullable
    private HomeWsdItemV320 mWsdItem;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Casts each slot of the mapped array to its view type by index, so the layout must keep these
     * fifteen views in this order and with these types or a ClassCastException follows.
     */
    public FragmentHomeWsditemV320Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 reserves one observable slot, local field id 0, later used for the item's
        // isHideMode.
        super(bindingComponent, root, 1);
        // 15 is the number of bound views, indices 0 to 14, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker the layout used to locate this view, so the view's
        // tag is free for other use after binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules the first
        // full bind, so every view gets values even if no item is ever set.
        invalidateAll();
    }

    /**
     * Bit 0x4 means refresh everything; in executeBindings it satisfies both the 0x7 and 0x6
     * tests, so all fields are read and all views written.
     */
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping other pending bits, since a full bind covers
                // them.
                mDirtyFlags = 0x4L;
        }
        // Called outside the lock; the rebind itself runs later, not within this call.
        requestRebind();
    }

    /**
     * Any nonzero bit counts, including a lone 0x1 from a hide-mode change, so callers can tell
     * whether executeBindings still has work to do.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for id 45; any other id leaves the binding untouched and returns false so
     * the caller knows the variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the generated id of the wsdItem variable
        if (45 == variableId) {
            // The cast throws ClassCastException if a value of another type is passed for id 45;
            // null is accepted and binds default values.
            setWsdItem((HomeWsdItemV320) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null; with a null item executeBindings leaves every local at its default, for
     * example outerType 0 gives the white background, hasLine false hides the line view and
     * isRightHasChinese false shows mboundView10 and hides mboundView11.
     */
    public void setWsdItem(@Nullable HomeWsdItemV320 WsdItem) {
        // The field is written before the lock is taken; only the dirty bit update is
        // synchronized.
        this.mWsdItem = WsdItem;
        synchronized(this) {
            // Bit 0x2 marks the item as replaced; executeBindings also re-registers the isHideMode
            // listener on the new item's observable because of it.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners watching property 45 on this binding that the item reference changed.
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Nullable
    public HomeWsdItemV320 getWsdItem() {
        return mWsdItem;
    }

    /**
     * Called when a registered observable fires; localFieldId 0 is the only slot in use, holding
     * the item's isHideMode field, and any other id is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast relies on updateRegistration having placed an ObservableField of
                // Boolean in slot 0.
                return onChangeWsdItemIsHideMode((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true, after marking bit 0x1, only when fieldId is 0; other field ids report no
     * change and leave the dirty bits alone.
     */
    private boolean onChangeWsdItemIsHideMode(android.databinding.ObservableField<Boolean> WsdItemIsHideMode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 alone triggers just the hide-mode dependent work in
                        // executeBindings: the masked main texts, not the colors, visibilities or
                        // background.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works in stages: reads item fields for the dirty bits present, then ORs extra bits into the
     * local dirtyFlags copy to record which branch of each condition was taken, so later blocks
     * read only the fields that branch needs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a change that arrives during the
        // bind sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String wsdItemActivityTextBgColor = null;
        com.norriria.android.phone.mvvm.vm.Action wsdItemActionSPM = null;
        android.databinding.ObservableField<Boolean> wsdItemIsHideMode = null;
        java.lang.String wsdItemRightMainTextBgColor = null;
        int wsdItemActivityTextVisibility = 0;
        int wsdItemOuterType = 0;
        java.lang.String wsdItemActivityTextColor = null;
        java.lang.String wsdItemActivityText = null;
        java.lang.String wsdItemRightMainSubText = null;
        java.lang.String wsdItemRightMainText = null;
        java.lang.String wsdItemRightMainTextColor = null;
        java.lang.String wsdItemRightMainTextDisplay = null;
        boolean wsdItemCanMainTextHide = false;
        boolean wsdItemHideCenterLine = false;
        java.lang.String wsdItemRightMainSubTextColor = null;
        java.lang.String wsdItemRightMainSubTextBgColor = null;
        java.lang.String wsdItemMainSubText = null;
        java.lang.String wsdItemMainText = null;
        java.lang.String wsdItemMainSubTextColor = null;
        int wsdItemHideCenterLineVisibility = 0;
        java.lang.String wsdItemTitle = null;
        java.lang.String wsdItemSubTitle = null;
        java.lang.String wsdItemMainTextColor = null;
        java.lang.String wsdItemMainTextBgColor = null;
        int wsdItemIsPercentVisibility = 0;
        boolean wsdItemCanRightMainTextHide = false;
        java.lang.String wsdItemMainSubTextBgColor = null;
        int wsdItemLineVisibility = 0;
        int wsdItemPaddingBottom = 0;
        // Read once into a local, so a setWsdItem call on another thread during this pass does not
        // switch items midway.
        HomeWsdItemV320 wsdItem = mWsdItem;
        java.lang.String wsdItemSubTitleBgColor = null;
        boolean wsdItemOuterTypeThreeFlag = false;
        int wsdItemRightMainTextVisibility = 0;
        java.lang.String wsdItemSubTitleColor = null;
        int wsdItemRightMainTextAltVisibility = 0;
        boolean wsdItemOuterTypeOneFlag = false;
        boolean wsdItemIsPercent = false;
        java.lang.String wsdItemMainTextDisplay = null;
        boolean wsdItemIsRightHasChinese = false;
        int wsdItemPaddingTop = 0;
        boolean wsdItemHasLine = false;
        boolean wsdItemOuterTypeTwoFlag = false;
        android.graphics.drawable.Drawable mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = null;
        boolean wsdItemIsHideModeGet = false;
        java.lang.String wsdItemRightMainTextShown = null;
        java.lang.String wsdItemMainTextShown = null;

        // 0x7 is any of the three trigger bits: hide-mode change, item change or full refresh.
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 means the item was replaced or everything is stale; only then are the plain
            // fields re-read, because nothing else notifies this binding of their changes.
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null item all locals keep their defaults: null strings, zero ints and
                // false booleans.
                if (wsdItem != null) {
                    // read wsdItem.paddingBottom
                    wsdItemPaddingBottom = wsdItem.paddingBottom;
                    // read wsdItem.hideCenterLine
                    wsdItemHideCenterLine = wsdItem.hideCenterLine;
                    // read wsdItem.rightMainTextColor
                    wsdItemRightMainTextColor = wsdItem.rightMainTextColor;
                    // read wsdItem.rightMainTextBgColor
                    wsdItemRightMainTextBgColor = wsdItem.rightMainTextBgColor;
                    // read wsdItem.isHasLine()
                    wsdItemHasLine = wsdItem.isHasLine();
                    // read wsdItem.rightMainSubTextColor
                    wsdItemRightMainSubTextColor = wsdItem.rightMainSubTextColor;
                    // read wsdItem.rightMainSubTextBgColor
                    wsdItemRightMainSubTextBgColor = wsdItem.rightMainSubTextBgColor;
                    // read wsdItem.rightMainSubText
                    wsdItemRightMainSubText = wsdItem.rightMainSubText;
                    // read wsdItem.mainTextColor
                    wsdItemMainTextColor = wsdItem.mainTextColor;
                    // read wsdItem.mainTextBgColor
                    wsdItemMainTextBgColor = wsdItem.mainTextBgColor;
                    // read wsdItem.mainSubText
                    wsdItemMainSubText = wsdItem.mainSubText;
                    // read wsdItem.paddingTop
                    wsdItemPaddingTop = wsdItem.paddingTop;
                    // read wsdItem.mainSubTextBgColor
                    wsdItemMainSubTextBgColor = wsdItem.mainSubTextBgColor;
                    // read wsdItem.actionSPM
                    wsdItemActionSPM = wsdItem.getActionSPM();
                    // read wsdItem.rightMainText
                    wsdItemRightMainText = wsdItem.rightMainText;
                    // read wsdItem.title
                    wsdItemTitle = wsdItem.title;
                    // read wsdItem.isRightHasChinese
                    wsdItemIsRightHasChinese = wsdItem.isRightHasChinese;
                    // read wsdItem.subTitle
                    wsdItemSubTitle = wsdItem.subTitle;
                    // read wsdItem.activityText
                    wsdItemActivityText = wsdItem.activityText;
                    // read wsdItem.activityTextBgColor
                    wsdItemActivityTextBgColor = wsdItem.activityTextBgColor;
                    // read wsdItem.activityTextColor
                    wsdItemActivityTextColor = wsdItem.activityTextColor;
                    // read wsdItem.mainSubTextColor
                    wsdItemMainSubTextColor = wsdItem.mainSubTextColor;
                    // read wsdItem.subTitleBgColor
                    wsdItemSubTitleBgColor = wsdItem.subTitleBgColor;
                    // read wsdItem.getOuterType()
                    wsdItemOuterType = wsdItem.getOuterType();
                    // read wsdItem.isPercent
                    wsdItemIsPercent = wsdItem.isPercent;
                    // read wsdItem.subTitleColor
                    wsdItemSubTitleColor = wsdItem.subTitleColor;
                }
                // Each pair of bits here records which value a flag had; these branch bits live
                // only in the local copy and vanish when the pass ends.
                if((dirtyFlags & 0x6L) != 0) {
                    if(wsdItemHideCenterLine) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(wsdItemHasLine) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(wsdItemIsRightHasChinese) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(wsdItemIsPercent) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                    // read wsdItem.hideCenterLine ? View.GONE:View.VISIBLE
                    wsdItemHideCenterLineVisibility = ((wsdItemHideCenterLine) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read wsdItem.hasLine?View.VISIBLE:View.GONE
                    wsdItemLineVisibility = ((wsdItemHasLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read isRightHasChinese?View.GONE:View.VISIBLE
                    wsdItemRightMainTextVisibility = ((wsdItemIsRightHasChinese) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read isRightHasChinese?View.VISIBLE:View.GONE
                    wsdItemRightMainTextAltVisibility = ((wsdItemIsRightHasChinese) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read VmUtils.isEmpty(wsdItem.activityText)
                boolean vmUtilsIsEmptyWsdItemActivityText = com.norriria.android.phone.mvvm.VmUtils.isEmpty(wsdItemActivityText);

                // read wsdItem.getOuterType() == 3
                wsdItemOuterTypeThreeFlag = wsdItemOuterType == 3;
                // read wsdItem.isPercent? View.VISIBLE:View.GONE
                wsdItemIsPercentVisibility = ((wsdItemIsPercent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // isEmpty is applied even when the item is null, so its result for a null activity
                // text decides mboundView5's visibility in that case.
                if((dirtyFlags & 0x6L) != 0) {
                    if(vmUtilsIsEmptyWsdItemActivityText) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // Type 3 sets 0x10000, any other type sets 0x8000, which sends the background
                // choice through the type 2 and type 1 checks below.
                if((dirtyFlags & 0x6L) != 0) {
                    if(wsdItemOuterTypeThreeFlag) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read VmUtils.isEmpty(wsdItem.activityText)?View.GONE:View.VISIBLE
                wsdItemActivityTextVisibility = ((vmUtilsIsEmptyWsdItemActivityText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // Read whenever any trigger bit is set, including a lone hide-mode change, because the
            // masked texts depend on it.
            if (wsdItem != null) {
                // read wsdItem.isHideMode
                wsdItemIsHideMode = wsdItem.isHideMode;
            }
            // Moves the slot 0 listener to this observable, or drops it when the item or its field
            // is null, so later hide-mode changes reach onFieldChange for the current item only.
            updateRegistration(0, wsdItemIsHideMode);

            // read wsdItem.isHideMode.get()
            wsdItemIsHideModeGet = android.databinding.DynamicUtil.safeUnbox(wsdItemIsHideMode != null ? wsdItemIsHideMode.get() : null);
            // Hide mode on sets 0x100 and 0x4000000, which lead to the masking checks; off sets
            // 0x80 and 0x2000000, which lead to reading the raw texts.
            if((dirtyFlags & 0x7L) != 0) {
                if(wsdItemIsHideModeGet) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000000L;
                }
            }
        }

        // The mask combines 0x80, 0x100, 0x8000, 0x2000000 and 0x4000000, so this block runs when
        // any hide-mode branch or the non-type-3 background path needs more fields.
        if ((dirtyFlags & 0x6008180L) != 0) {

                // Hide mode on: whether the right text may be masked decides if its raw text is
                // needed; 0x200000 marks not maskable, so rightMainText is read further down.
                if((dirtyFlags & 0x100L) != 0) {
                    if (wsdItem != null) {
                        // read wsdItem.canRightMainTextHide
                        wsdItemCanRightMainTextHide = wsdItem.canRightMainTextHide;
                    }
                    if((dirtyFlags & 0x100L) != 0) {
                        if(wsdItemCanRightMainTextHide) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                }
                // Hide mode off: the raw main text is shown, so it is read here even on a
                // hide-mode-only pass where the item block above did not run.
                if((dirtyFlags & 0x2000000L) != 0) {
                    if (wsdItem != null) {
                        // read wsdItem.mainText
                        wsdItemMainText = wsdItem.mainText;
                    }
                }
                // Hide mode on: 0x200 marks main text not maskable, which later triggers reading
                // mainText so the unmasked value can be shown.
                if((dirtyFlags & 0x4000000L) != 0) {
                    if (wsdItem != null) {
                        // read wsdItem.canMainTextHide
                        wsdItemCanMainTextHide = wsdItem.canMainTextHide;
                    }
                    if((dirtyFlags & 0x4000000L) != 0) {
                        if(wsdItemCanMainTextHide) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
                // Hide mode off: the raw right text is read for the same reason as mainText above.
                if((dirtyFlags & 0x80L) != 0) {
                    if (wsdItem != null) {
                        // read wsdItem.rightMainText
                        wsdItemRightMainText = wsdItem.rightMainText;
                    }
                }
                // Reached only for outer types other than 3; type 2 sets 0x1000000, every other
                // type sets 0x800000 and goes on to the type 1 check.
                if((dirtyFlags & 0x8000L) != 0) {
                    if (wsdItem != null) {
                        // read wsdItem.getOuterType()
                        wsdItemOuterType = wsdItem.getOuterType();
                    }

                    // read wsdItem.getOuterType() == 2
                    wsdItemOuterTypeTwoFlag = wsdItemOuterType == 2;
                    if((dirtyFlags & 0x8000L) != 0) {
                        if(wsdItemOuterTypeTwoFlag) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                }
        }
        // Example: outerType 1 sets 0x8000, then 0x800000, then the bottom corner drawable;
        // outerType 5 takes the same path but gets the white drawable.
        if ((dirtyFlags & 0x800000L) != 0) {
            // read wsdItem.getOuterType() == 1
            wsdItemOuterTypeOneFlag = wsdItemOuterType == 1;
            if((dirtyFlags & 0x800000L) != 0) {
                if(wsdItemOuterTypeOneFlag) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

            // Drawables are loaded through mboundView0, so the view's own context resolves the
            // resource.
            mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = (wsdItemOuterTypeOneFlag)?(getDrawableFromResource(mboundView0, R.drawable.home_section_bottom_corner_v320)):(getDrawableFromResource(mboundView0, R.drawable.home_section_white_v320));
        }

        // Hide mode on but main text not maskable: the real main text is read so the display value
        // below is not null.
        if((dirtyFlags & 0x200L) != 0) {
            if (wsdItem != null) {
                // read wsdItem.mainText
                wsdItemMainText = wsdItem.mainText;
            }
        }
        if((dirtyFlags & 0x200000L) != 0) {
            if (wsdItem != null) {
                // read wsdItem.rightMainText
                wsdItemRightMainText = wsdItem.rightMainText;
            }
        }
        // texts that may be hidden are masked while hide mode is on
        if((dirtyFlags & 0x4000000L) != 0) {
            // Example: hide mode on and canMainTextHide true gives "****"; canMainTextHide false
            // shows mainText unchanged.
            wsdItemMainTextDisplay = (wsdItemCanMainTextHide) ? ("****") : (wsdItemMainText);
        }
        if((dirtyFlags & 0x100L) != 0) {
            wsdItemRightMainTextDisplay = (wsdItemCanRightMainTextHide) ? ("****") : (wsdItemRightMainText);
        }
        // Type 2 gets the top corner drawable; types 1 and others already have theirs from the
        // block above. Without 0x8000 the drawable is cleared, and the type 3 check below sets it
        // again when needed.
        if((dirtyFlags & 0x8000L) != 0) {
            if(wsdItemOuterTypeTwoFlag) {
                mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = getDrawableFromResource(mboundView0, R.drawable.home_section_up_corner_v320);
            }
        }
        else {
            mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // read wsdItem.isHideMode.get() ? wsdItemRightMainTextDisplay : wsdItemRightMainText
            wsdItemRightMainTextShown = (wsdItemIsHideModeGet) ? (wsdItemRightMainTextDisplay) : (wsdItemRightMainText);
            // read wsdItem.isHideMode.get() ? wsdItemMainTextDisplay : wsdItemMainText
            wsdItemMainTextShown = (wsdItemIsHideModeGet) ? (wsdItemMainTextDisplay) : (wsdItemMainText);
        }
        // Type 3 gets the all-corner drawable. Outside an item or full refresh the drawable is
        // reset to null, but it is only applied under the same 0x6 test, so the view's current
        // background is kept.
        if ((dirtyFlags & 0x6L) != 0) {
            if(wsdItemOuterTypeThreeFlag) {
                mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = getDrawableFromResource(mboundView0, R.drawable.home_section_corner_v320);
            }
        }
        else {
            mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320 = null;
        }

        // All views except the two main text views are written only when the item changed or
        // everything is stale; a hide-mode toggle never touches them.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, mboundView0androidBackgroundAndroidDrawableHomeSectionWhiteV320);
            // Attaches the item's action to the row container mboundView1; with a null item the
            // adapter receives null.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView1, wsdItemActionSPM);
            // mboundView10 and mboundView11 have opposite visibilities from isRightHasChinese, so
            // exactly one of them shows the right main text.
            this.mboundView10.setVisibility(wsdItemRightMainTextVisibility);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView10, wsdItemRightMainTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView10, wsdItemRightMainTextBgColor);
            this.mboundView11.setVisibility(wsdItemRightMainTextAltVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, wsdItemRightMainText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView11, wsdItemRightMainTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView11, wsdItemRightMainTextBgColor);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView12, wsdItemRightMainTextColor);
            // The percent view mboundView12 shares the right text color and is visible only when
            // isPercent is true.
            this.mboundView12.setVisibility(wsdItemIsPercentVisibility);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView13, wsdItemRightMainSubTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView13, wsdItemRightMainSubTextBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, wsdItemRightMainSubText);
            this.mboundView14.setVisibility(wsdItemLineVisibility);
            // paddingTop and paddingBottom are applied as top and bottom layout margins on
            // mboundView2 and mboundView6, not as view padding.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutMarginTop(this.mboundView2, wsdItemPaddingTop);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, wsdItemTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView4, wsdItemSubTitleColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView4, wsdItemSubTitleBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, wsdItemSubTitle);
            this.mboundView5.setVisibility(wsdItemActivityTextVisibility);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView5, wsdItemActivityTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView5, wsdItemActivityTextBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, wsdItemActivityText);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setLayoutMarginBottom(this.mboundView6, wsdItemPaddingBottom);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView7, wsdItemMainTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView7, wsdItemMainTextBgColor);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView8, wsdItemMainSubTextColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView8, wsdItemMainSubTextBgColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, wsdItemMainSubText);
            // The center divider is hidden when hideCenterLine is true and visible otherwise,
            // including when no item is set.
            this.mboundView9.setVisibility(wsdItemHideCenterLineVisibility);
        }
        // The two main texts are rewritten on every trigger, including a hide-mode change alone,
        // so toggling hide mode swaps masked and raw text without rebinding the rest.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, wsdItemRightMainTextShown);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, wsdItemMainTextShown);
        }
    }

    /**
     * Uses the default binding component; with attachToRoot false the root only supplies layout
     * parameters for the inflated view.
     */
    @NonNull
    public static FragmentHomeWsditemV320Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeWsditemV320Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for its root view.
        return android.databinding.DataBindingUtil.<FragmentHomeWsditemV320Binding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_home_wsditem_v320, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the returned root view is not attached anywhere and has no
     * parent layout parameters.
     */
    @NonNull
    public static FragmentHomeWsditemV320Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeWsditemV320Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached, then goes through bind, which checks the root tag before building
        // the binding.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_home_wsditem_v320, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default binding component.
     */
    @NonNull
    public static FragmentHomeWsditemV320Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeWsditemV320Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's tag; any other view, or one whose tag was already
        // cleared by an earlier binding, fails with a RuntimeException naming the tag found.
        if (!"layout/fragment_home_wsditem_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor clears the tags and schedules the first full bind, so the binding is
        // ready once an item is set.
        return new FragmentHomeWsditemV320Binding(bindingComponent, view);
    }
}
