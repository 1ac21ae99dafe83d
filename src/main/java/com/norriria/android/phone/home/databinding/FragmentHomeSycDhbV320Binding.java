/*
 * Binds one home-screen row of two side-by-side product cells to a HomeSycAndDhbItemV320 model and
 * keeps the row's views in step with it. setDoubleProduct and changes to the model's observable
 * isHideMode set bits in mDirtyFlags and request a rebind. executeBindings then snapshots and
 * clears those bits, reads only the model values the bits call for, and pushes them into the
 * thirteen bound views. The static inflate and bind factories create the binding, and the
 * constructor starts with a full invalidation so the first pass fills every view.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320;
import com.norriria.android.phone.mvvm.vm.SubProductV320;

public class FragmentHomeSycDhbV320Binding extends ViewDataBinding {
        /**
         * Null because the layout includes no other layouts; it is passed straight to mapBindings.
         */
        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id alone; every view found by mapBindings is bound by
     * index.
     */
    @Nullable
        private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.norriria.android.phone.ui.AutoResizeDINTextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.norriria.android.phone.ui.AutoResizeDINTextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    @Nullable
    private com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320 mDoubleProduct;

    /**
     * Maps the inflated tree into the view fields, then schedules a first bind. The third super
     * argument, 1, is the count of observable slots, which matches the single slot 0 used for
     * isHideMode in onFieldChange and executeBindings.
     */
    public FragmentHomeSycDhbV320Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Collects 13 views, indexes 0 to 12, in the order the field casts below expect; a layout
        // with a different view type at an index fails here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view, so later tag checks and other
        // tag users see no stale value. Each view below is handled the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.norriria.android.phone.ui.AutoResizeDINTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it again from the view.
        setRootTag(root);
        // Without this no bits are set and no first pass runs until setDoubleProduct is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // All reads and writes of mDirtyFlags are guarded by this object's lock, so
                // setters on other threads cannot lose bits while executeBindings takes its
                // snapshot.
                mDirtyFlags = 0x4L;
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
        if (13 == variableId) {
            setDoubleProduct((com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written outside the lock and bit 0x2 inside it, so the next executeBindings
     * pass sees the new model together with its bit. Passing null is allowed: that pass then fills
     * the row with the fallback texts and colours.
     */
    public void setDoubleProduct(@Nullable com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320 DoubleProduct) {
        this.mDoubleProduct = DoubleProduct;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 13 that setVariable accepts, so observers of this binding learn that
        // the model changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public com.norriria.android.phone.mvvm.vm.HomeSycAndDhbItemV320 getDoubleProduct() {
        return mDoubleProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDoubleProductIsHideMode((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDoubleProductIsHideMode(android.databinding.ObservableField<java.lang.Boolean> DoubleProductIsHideMode, int fieldId) {
        // Only field id 0 sets bit 0x1; any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that lands during this pass
        // sets fresh bits and leads to another pass, not a lost update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once into a local so the whole pass works on one model even if setDoubleProduct
        // runs meanwhile.
        HomeSycAndDhbItemV320 doubleProduct = mDoubleProduct;
        SubProductV320 leftProduct = null;
        SubProductV320 rightProduct = null;
        boolean rightProductNotNull = false;
        boolean leftProductNotNull = false;
        int doubleProductPaddingBottom = 0;
        boolean doubleProductOuterTypeInt3 = false;
        boolean doubleProductIsHideModeGet = false;
        int doubleProductPaddingTop = 0;
        int doubleProductIsHasLineViewVisibleViewGone = 0;
        Action doubleProductActionSPM = null;
        String doubleProductRightMainTextColor = null;
        String doubleProductRightMainBgColor = null;
        String doubleProductLeftTextBgColor = null;
        String doubleProductLeftMainTxtColor = null;
        int doubleProductOuterType = 0;

        // Bit 0x1 alone (hide mode toggled) skips the model read below and redoes only the two
        // main amount texts, because the views under the 0x6 mask are written only when the model
        // or a full invalidation is dirty.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                boolean doubleProductIsHasLine = false;
                // With a null model every value keeps its default: outer type 0, no line, no
                // products, null colours and action.
                if (doubleProduct != null) {
                    doubleProductRightMainBgColor = doubleProduct.getRightMainBgColor();
                    doubleProductOuterType = doubleProduct.getOuterType();
                    doubleProductLeftMainTxtColor = doubleProduct.getLeftMainTxtColor();
                    leftProduct = doubleProduct.leftProduct;
                    doubleProductLeftTextBgColor = doubleProduct.getLeftTextBgColor();
                    doubleProductIsHasLine = doubleProduct.isHasLine();
                    rightProduct = doubleProduct.rightProduct;
                    doubleProductPaddingTop = doubleProduct.paddingTop;
                    doubleProductActionSPM = doubleProduct.getActionSPM();
                    doubleProductRightMainTextColor = doubleProduct.getRightMainTextColor();
                    doubleProductPaddingBottom = doubleProduct.paddingBottom;
                }
                // Records which visibility branch was chosen. The divider itself uses the ternary
                // just below.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (doubleProductIsHasLine) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                // Outer type 3 picks the fully rounded background. Any other type sets
                // 0x2000000000, which leads to the checks for types 2 and 1 further down.
                doubleProductOuterTypeInt3 = doubleProductOuterType == 3;
                leftProductNotNull = leftProduct != null;
                doubleProductIsHasLineViewVisibleViewGone = doubleProductIsHasLine ? View.VISIBLE : View.GONE;
                rightProductNotNull = rightProduct != null;
                if ((dirtyFlags & 0x6L) != 0) {
                    if (doubleProductOuterTypeInt3) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // A non-null left product sets the bits that later read its title, subtitle,
                    // action and sub-text fields. A null one sets the sibling bits, which lead to
                    // the fallback values in the 0x6 block.
                    if (leftProductNotNull) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x400000000000L;
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x8000000000L;
                            dirtyFlags |= 0x200000000000L;
                            dirtyFlags |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // Same scheme for the right product; each bit chosen here guards one field
                    // read below.
                    if (rightProductNotNull) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            // Runs whenever any input bit is set, including a hide-mode-only change, so the
            // observable is re-read each pass.
            ObservableField<Boolean> doubleProductIsHideMode = null;
            if (doubleProduct != null) {
                // read doubleProduct.isHideMode
                doubleProductIsHideMode = doubleProduct.isHideMode;
            }
            // Ties slot 0 to the model's current isHideMode field, so a change to it arrives at
            // onFieldChange case 0. With a null model or field the slot is left with nothing to
            // observe.
            updateRegistration(0, doubleProductIsHideMode);
            // read doubleProduct.isHideMode.get()
            doubleProductIsHideModeGet = DynamicUtil.safeUnbox(doubleProductIsHideMode != null ? doubleProductIsHideMode.get() : null);
            // Hide mode on sets the bits that later ask the model whether each side may be masked.
            // Hide mode off sets the bits that read the plain left and right main texts.
            if ((dirtyFlags & 0x7L) != 0) {
                if (doubleProductIsHideModeGet) {
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x800000000000L;
                }
            }
        }

        // Each product field is read only if its branch bit was set above and the product exists;
        // otherwise the local stays null.
        String leftProductMainSubText = null;
        if ((dirtyFlags & 0x40000L) != 0 && leftProduct != null) {
            leftProductMainSubText = leftProduct.mainSubText;
        }
        Action rightProductActionSPM = null;
        if ((dirtyFlags & 0x400000L) != 0 && rightProduct != null) {
            rightProductActionSPM = rightProduct.actionSPM;
        }
        String rightProductSubtitleColor = null;
        if ((dirtyFlags & 0x40000000L) != 0 && rightProduct != null) {
            rightProductSubtitleColor = rightProduct.subtitleColor;
        }
        String leftProductMainSubTextBgColor = null;
        if ((dirtyFlags & 0x4000000000000L) != 0 && leftProduct != null) {
            leftProductMainSubTextBgColor = leftProduct.mainSubTextBgColor;
        }
        String rightProductSubtitle = null;
        if ((dirtyFlags & 0x100L) != 0 && rightProduct != null) {
            rightProductSubtitle = rightProduct.subtitle;
        }
        String rightProductSubtitleBgColor = null;
        if ((dirtyFlags & 0x10000L) != 0 && rightProduct != null) {
            rightProductSubtitleBgColor = rightProduct.subtitleBgColor;
        }
        String rightProductMainSubText = null;
        if ((dirtyFlags & 0x100000000000L) != 0 && rightProduct != null) {
            rightProductMainSubText = rightProduct.mainSubText;
        }
        String leftProductTitle = null;
        if ((dirtyFlags & 0x1000L) != 0 && leftProduct != null) {
            leftProductTitle = leftProduct.title;
        }

        String rightMainText = null;
        boolean doubleProductCanLeftTextHide = false;
        boolean doubleProductCanRightTextHide = false;
        boolean doubleProductOuterTypeInt2 = false;
        String leftMainText = null;
        // Enters only if an outer-type-not-3 bit or any hide-mode branch bit is set.
        if ((dirtyFlags & 0x1803800000000L) != 0) {
            // Example: outer type 2 sets 0x4000, which later gives the up-corner drawable. Any
            // other non-3 type sets 0x2000, which leads to the type-1 check.
            if ((dirtyFlags & 0x2000000000L) != 0) {
                if (doubleProduct != null) {
                    doubleProductOuterType = doubleProduct.getOuterType();
                }
                doubleProductOuterTypeInt2 = doubleProductOuterType == 2;
                if ((dirtyFlags & 0x2000000000L) != 0) {
                    if (doubleProductOuterTypeInt2) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // Hide mode off: the right main text is shown as the model gives it.
            if ((dirtyFlags & 0x800000000000L) != 0 && doubleProduct != null) {
                rightMainText = doubleProduct.getRightMainText();
            }
            // Hide mode on: canLeftTextHide decides masking. False sets 0x200, which makes the
            // pass read the real left text below, so a side that cannot hide still shows its
            // amount.
            if ((dirtyFlags & 0x1000000000L) != 0) {
                if (doubleProduct != null) {
                    // read doubleProduct.canLeftTextHide
                    doubleProductCanLeftTextHide = doubleProduct.canLeftTextHide();
                }
                if ((dirtyFlags & 0x1000000000L) != 0) {
                    if (doubleProductCanLeftTextHide) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // Same rule for the right side. 0x800000 marks "cannot hide" and leads to reading the
            // right main text.
            if ((dirtyFlags & 0x1000000000000L) != 0) {
                if (doubleProduct != null) {
                    // read doubleProduct.canRightTextHide
                    doubleProductCanRightTextHide = doubleProduct.canRightTextHide();
                }
                if ((dirtyFlags & 0x1000000000000L) != 0) {
                    if (doubleProductCanRightTextHide) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // Hide mode off: the left main text is read directly.
            if ((dirtyFlags & 0x800000000L) != 0 && doubleProduct != null) {
                leftMainText = doubleProduct.getLeftMainText();
            }
        }

        String rightProductMainSubTextColor = null;
        if ((dirtyFlags & 0x10L) != 0 && rightProduct != null) {
            rightProductMainSubTextColor = rightProduct.mainSubTextColor;
        }
        String leftProductSubtitleBgColor = null;
        if ((dirtyFlags & 0x400000000000L) != 0 && leftProduct != null) {
            leftProductSubtitleBgColor = leftProduct.subtitleBgColor;
        }
        String leftProductSubtitleColor = null;
        if ((dirtyFlags & 0x10000000000L) != 0 && leftProduct != null) {
            leftProductSubtitleColor = leftProduct.subtitleColor;
        }
        String rightProductMainSubTextBgColor = null;
        if ((dirtyFlags & 0x4000000L) != 0 && rightProduct != null) {
            rightProductMainSubTextBgColor = rightProduct.mainSubTextBgColor;
        }
        String leftProductMainSubTextColor = null;
        if ((dirtyFlags & 0x10000000L) != 0 && leftProduct != null) {
            leftProductMainSubTextColor = leftProduct.mainSubTextColor;
        }
        String leftProductSubtitle = null;
        if ((dirtyFlags & 0x400000000L) != 0 && leftProduct != null) {
            leftProductSubtitle = leftProduct.subtitle;
        }
        // Null unless the left product exists and its action bit was chosen.
        Action leftProductActionSPM = (dirtyFlags & 0x40L) != 0 && leftProduct != null ? leftProduct.actionSPM : null;
        String rightProductTitle = (dirtyFlags & 0x100000L) != 0 && rightProduct != null ? rightProduct.title : null;

        String leftMainSubTextBgColorOrDefault = null;
        String rightMainSubTextColorOrDefault = null;
        Action leftActionOrNull = null;
        String rightSubtitleOrBlank = null;
        String leftTitleOrBlank = null;
        String rightSubtitleBgColorOrDefault = null;
        String leftMainSubTextOrBenjin = null;
        String rightTitleOrBlank = null;
        Action rightActionOrNull = null;
        String rightMainSubTextBgColorOrDefault = null;
        String leftMainSubTextColorOrDefault = null;
        String rightSubtitleColorOrDefault = null;
        String leftSubtitleOrBlank = null;
        String leftSubtitleColorOrDefault = null;
        String rightMainSubTextOrBenjin = null;
        String leftSubtitleBgColorOrDefault = null;
        // Chooses per-field fallbacks for a missing product. Titles and subtitles fall back to a
        // single space, subtitle colours to "#999999", main sub-text colours to "#1F293E",
        // background colours to "#FFFFFF", actions to null, and main sub-texts to a fixed label.
        if ((dirtyFlags & 0x6L) != 0) {
            rightMainSubTextColorOrDefault = rightProductNotNull ? rightProductMainSubTextColor : "#1F293E";
            leftActionOrNull = leftProductNotNull ? leftProductActionSPM : null;
            rightSubtitleOrBlank = rightProductNotNull ? rightProductSubtitle : " ";
            leftTitleOrBlank = leftProductNotNull ? leftProductTitle : " ";
            rightSubtitleBgColorOrDefault = rightProductNotNull ? rightProductSubtitleBgColor : "#FFFFFF";
            // Example: with leftProduct null, the left main sub-text gets the fixed label here,
            // and its colour and background get "#1F293E" and "#FFFFFF".
            leftMainSubTextOrBenjin = leftProductNotNull ? leftProductMainSubText : "\u672c\u91d1";
            rightTitleOrBlank = rightProductNotNull ? rightProductTitle : " ";
            rightActionOrNull = rightProductNotNull ? rightProductActionSPM : null;
            rightMainSubTextBgColorOrDefault = rightProductNotNull ? rightProductMainSubTextBgColor : "#FFFFFF";
            leftMainSubTextColorOrDefault = leftProductNotNull ? leftProductMainSubTextColor : "#1F293E";
            rightSubtitleColorOrDefault = rightProductNotNull ? rightProductSubtitleColor : "#999999";
            leftSubtitleOrBlank = leftProductNotNull ? leftProductSubtitle : " ";
            leftSubtitleColorOrDefault = leftProductNotNull ? leftProductSubtitleColor : "#999999";
            rightMainSubTextOrBenjin = rightProductNotNull ? rightProductMainSubText : "\u672c\u91d1";
            leftSubtitleBgColorOrDefault = leftProductNotNull ? leftProductSubtitleBgColor : "#FFFFFF";
            leftMainSubTextBgColorOrDefault = leftProductNotNull ? leftProductMainSubTextBgColor : "#FFFFFF";
        }

        // Hide mode on but the right side cannot hide: show the real right text.
        if ((dirtyFlags & 0x800000L) != 0 && doubleProduct != null) {
            rightMainText = doubleProduct.getRightMainText();
        }

        Drawable sectionBackground = null;
        // Reached only for outer types other than 3 and 2. Example: type 1 gives the bottom-corner
        // drawable, and type 0 gives the plain white section drawable.
        if ((dirtyFlags & 0x2000L) != 0) {
            boolean doubleProductOuterTypeInt1 = doubleProductOuterType == 1;
            if ((dirtyFlags & 0x2000L) != 0) {
                if (doubleProductOuterTypeInt1) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            sectionBackground = doubleProductOuterTypeInt1
                    ? getDrawableFromResource(mboundView0, R.drawable.home_section_bottom_corner_v320)
                    : getDrawableFromResource(mboundView0, R.drawable.home_section_white_v320);
        }
        // Hide mode on but the left side cannot hide: show the real left text.
        if ((dirtyFlags & 0x200L) != 0 && doubleProduct != null) {
            leftMainText = doubleProduct.getLeftMainText();
        }
        // amounts are masked in hide mode when the item allows it
        String leftMainTextMasked = (dirtyFlags & 0x1000000000L) != 0 ? (doubleProductCanLeftTextHide ? "****" : leftMainText) : null;
        // Type 2 swaps in the up-corner drawable. When the not-3 bit is clear (type 3, or a
        // hide-mode-only pass), the value is dropped here because the 0x6 block below supplies or
        // skips the background.
        if ((dirtyFlags & 0x2000000000L) != 0) {
            if (doubleProductOuterTypeInt2) {
                sectionBackground = getDrawableFromResource(mboundView0, R.drawable.home_section_up_corner_v320);
            }
        }
        else {
            sectionBackground = null;
        }
        // Right-side counterpart of the left mask: "****" only when hide mode is on and
        // canRightTextHide is true.
        String rightMainTextMasked = (dirtyFlags & 0x1000000000000L) != 0 ? (doubleProductCanRightTextHide ? "****" : rightMainText) : null;

        String rightMainTextShown = null;
        String leftMainTextShown = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // When hide mode is off, the masked value is null and the plain text is used; when it
            // is on, the masked or fallback value from above is used.
            leftMainTextShown = doubleProductIsHideModeGet ? leftMainTextMasked : leftMainText;
            rightMainTextShown = doubleProductIsHideModeGet ? rightMainTextMasked : rightMainText;
        }

        Drawable mboundView0Background = null;
        // Final background choice: type 3 gets the fully rounded drawable; other types get the
        // drawable picked above.
        if ((dirtyFlags & 0x6L) != 0) {
            mboundView0Background = doubleProductOuterTypeInt3
                    ? getDrawableFromResource(mboundView0, R.drawable.home_section_corner_v320)
                    : sectionBackground;
        }

        // Writes every model-driven view property. Skipped on a hide-mode-only pass, because none
        // of these values depend on isHideMode.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, mboundView0Background);
            // The model's paddingTop and paddingBottom values are applied as margins on the inner
            // container, not as padding.
            ViewAdapter.setLayoutMarginTop(this.mboundView1, doubleProductPaddingTop);
            ViewAdapter.setLayoutMarginBottom(this.mboundView1, doubleProductPaddingBottom);
            // The whole row, left cell (view 2) and right cell (view 7) each receive their own
            // action; a null action comes from a null model or a missing product.
            ViewAdapter.setTargetUrl(this.mboundView1, doubleProductActionSPM);
            TextViewAdapter.setTextColor(this.mboundView10, doubleProductRightMainTextColor);
            ViewAdapter.setBackgroundColor(this.mboundView10, doubleProductRightMainBgColor);
            TextViewBindingAdapter.setText(this.mboundView11, rightMainSubTextOrBenjin);
            TextViewAdapter.setTextColor(this.mboundView11, rightMainSubTextColorOrDefault);
            ViewAdapter.setBackgroundColor(this.mboundView11, rightMainSubTextBgColorOrDefault);
            // The divider is VISIBLE only when the model reports a line. A null model hides it.
            this.mboundView12.setVisibility(doubleProductIsHasLineViewVisibleViewGone);
            ViewAdapter.setTargetUrl(this.mboundView2, leftActionOrNull);
            TextViewBindingAdapter.setText(this.mboundView3, leftTitleOrBlank);
            TextViewBindingAdapter.setText(this.mboundView4, leftSubtitleOrBlank);
            TextViewAdapter.setTextColor(this.mboundView4, leftSubtitleColorOrDefault);
            ViewAdapter.setBackgroundColor(this.mboundView4, leftSubtitleBgColorOrDefault);
            TextViewAdapter.setTextColor(this.mboundView5, doubleProductLeftMainTxtColor);
            ViewAdapter.setBackgroundColor(this.mboundView5, doubleProductLeftTextBgColor);
            TextViewBindingAdapter.setText(this.mboundView6, leftMainSubTextOrBenjin);
            TextViewAdapter.setTextColor(this.mboundView6, leftMainSubTextColorOrDefault);
            ViewAdapter.setBackgroundColor(this.mboundView6, leftMainSubTextBgColorOrDefault);
            ViewAdapter.setTargetUrl(this.mboundView7, rightActionOrNull);
            TextViewBindingAdapter.setText(this.mboundView8, rightTitleOrBlank);
            TextViewBindingAdapter.setText(this.mboundView9, rightSubtitleOrBlank);
            TextViewAdapter.setTextColor(this.mboundView9, rightSubtitleColorOrDefault);
            ViewAdapter.setBackgroundColor(this.mboundView9, rightSubtitleBgColorOrDefault);
        }
        // The two main amount texts are written on every pass with any input bit set, since they
        // depend on both the model and hide mode.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, rightMainTextShown);
            TextViewBindingAdapter.setText(this.mboundView5, leftMainTextShown);
        }
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHomeSycDhbV320Binding) DataBindingUtil.inflate(inflater, com.norriria.android.phone.R.layout.fragment_home_syc_dhb_v320, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_home_syc_dhb_v320, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeSycDhbV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_home_syc_dhb_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeSycDhbV320Binding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): doubleProduct.isHideMode
        flag 1 (0x2L): doubleProduct
        flag 2 (0x4L): null
    flag mapping end*/
}
