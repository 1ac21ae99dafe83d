/*
 * Binds one HomeCardItemV320 to an eighteen-view card layout, pushing background colors, image
 * URI, texts, text colors, visibility, target actions and click listeners into those views. The
 * setter, or a change to the observed isHideMode field, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes those flags, reads the card item, and writes only the view
 * groups whose bits are dirty. Static inflate and bind methods construct the binding after
 * checking the root view's tag, and two small listener classes hold the current item so views can
 * forward clicks to onCopy and onClickBar. Hide mode swaps the card-number and amount texts for
 * masked ones.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.CouponV320;
import com.norriria.android.phone.mvvm.vm.HomeCardItemV320;
import com.norriria.android.phone.mvvm.vm.RestMoneyV320;
import com.norriria.android.phone.mvvm.vm.TransBtnV320;
import com.norriria.android.phone.ui.AutoResizeDINTextView;

/**
 * Keeps one card item plus the views it drives; all view references are final and fixed at
 * construction, while the item and the dirty bits change over the binding's life.
 */
public class FragmentHomeCarditemV320Binding extends ViewDataBinding  {
    /**
     * Both lookup tables are null: no included layouts and no id-only views, so mapBindings
     * resolves all 18 views from the layout's binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * May stay null; executeBindings then leaves every derived value at its default and hands null
     * listeners to the views.
     */
    @Nullable
    private HomeCardItemV320 cardItem;
    /**
     * Both listeners are created lazily on the first bind that has an item and then reused; each
     * rebind only swaps the item they point to.
     */
    private FragmentHomeCarditemV320Binding.OnClickListenerImpl barClickListener;
    private FragmentHomeCarditemV320Binding.OnClickListenerImpl1 copyClickListener;
    // bit 0: isHideMode changed, bit 1: card item replaced, bit 2: full rebind
    private long mDirtyFlags = -1L;
    /**
     * Each mboundViewN field holds entry N of the array from mapBindings, so the suffix is the
     * view's binding index and not an order on screen.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final View mboundView12;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final LinearLayout mboundView14;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final TextView mboundView16;
    @NonNull
    private final View mboundView17;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final AutoResizeDINTextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final AutoResizeDINTextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final TextView mboundView9;

    /**
     * Assigns every view before invalidateAll, because the first executeBindings pass writes into
     * all of them.
     */
    public FragmentHomeCarditemV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot; local id 0 is the one updateRegistration and
        // onFieldChange use for isHideMode.
        super(bindingComponent, root, 1);
        // Returns 18 views indexed 0 to 17; the casts below throw if the layout puts a different
        // view type at an index.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout)bindings[0];
        // Clearing each binding tag keeps a later mapBindings call on this hierarchy from binding
        // the same view again.
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (SimpleDraweeView)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView10 = (LinearLayout)bindings[10];
        this.mboundView10.setTag((Object)null);
        this.mboundView11 = (TextView)bindings[11];
        this.mboundView11.setTag((Object)null);
        this.mboundView12 = (View)bindings[12];
        this.mboundView12.setTag((Object)null);
        this.mboundView13 = (LinearLayout)bindings[13];
        this.mboundView13.setTag((Object)null);
        this.mboundView14 = (LinearLayout)bindings[14];
        this.mboundView14.setTag((Object)null);
        this.mboundView15 = (TextView)bindings[15];
        this.mboundView15.setTag((Object)null);
        this.mboundView16 = (TextView)bindings[16];
        this.mboundView16.setTag((Object)null);
        this.mboundView17 = (View)bindings[17];
        this.mboundView17.setTag((Object)null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag((Object)null);
        this.mboundView3 = (AutoResizeDINTextView)bindings[3];
        this.mboundView3.setTag((Object)null);
        this.mboundView4 = (TextView)bindings[4];
        this.mboundView4.setTag((Object)null);
        this.mboundView5 = (LinearLayout)bindings[5];
        this.mboundView5.setTag((Object)null);
        this.mboundView6 = (AutoResizeDINTextView)bindings[6];
        this.mboundView6.setTag((Object)null);
        this.mboundView7 = (TextView)bindings[7];
        this.mboundView7.setTag((Object)null);
        this.mboundView8 = (LinearLayout)bindings[8];
        this.mboundView8.setTag((Object)null);
        this.mboundView9 = (TextView)bindings[9];
        this.mboundView9.setTag((Object)null);
        // Stores this binding on the root so the library can find it again from the view.
        this.setRootTag(root);
        // Forces the first pass to recompute every view group, not just the ones a setter marks.
        this.invalidateAll();
    }

    /**
     * Assigns 4 rather than ORing it; bit 2 alone passes both the mask 7 and mask 6 checks in
     * executeBindings, so a full rebind follows.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    /**
     * True from construction, since the initial -1 is nonzero, until an executeBindings pass
     * clears the flags.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 7 is accepted; any other id returns false and leaves the binding unchanged.
     * A value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            this.setCardItemV320((HomeCardItemV320)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the item before taking the lock, then marks the mask 6 groups dirty. null is accepted
     * and makes the next pass clear the item-driven values.
     */
    public void setCardItemV320(@Nullable HomeCardItemV320 CardItemV320) {
        this.cardItem = CardItemV320;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        // Tells property listeners that variable 7 changed, then schedules executeBindings rather
        // than running it now.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public HomeCardItemV320 getCardItemV320() {
        return this.cardItem;
    }

    /**
     * Called by the data binding library when a registered observable fires; local id 0 is the
     * only slot, so every other id reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeCardItemV320IsHideMode((ObservableField)object, fieldId);
        default:
            return false;
        }
    }

    /**
     * fieldId 0 is the whole-value change an ObservableField reports on set; returning true asks
     * the library to schedule a rebind, which then redoes only the mask 7 texts.
     */
    private boolean onChangeCardItemV320IsHideMode(ObservableField<Boolean> CardItemV320IsHideMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the flags and resets them under the lock, so a change that arrives while views are
     * being written sets fresh bits for the next pass instead of being lost.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        HomeCardItemV320 cardItem = this.cardItem;
        TransBtnV320 transOut = null;
        TransBtnV320 transIn = null;
        CouponV320 coupon = null;
        RestMoneyV320 restMoney = null;
        boolean hasRestMoney = false;
        boolean hasTransIn = false;
        boolean hasTransOut = false;
        boolean hasCoupon = false;
        int transInVisibility = 0;
        int bottomTagVisibility = 0;
        FragmentHomeCarditemV320Binding.OnClickListenerImpl barClick = null;
        FragmentHomeCarditemV320Binding.OnClickListenerImpl1 copyClick = null;
        boolean hideMode = false;
        int barVisibility = 0;
        String transOutBgColor = null;
        String restMoneyTextColor = null;
        String cardNo = null;
        int couponVisibility = 0;
        String tagColor = null;
        int cardNoVisibility = 0;
        int transOutVisibility = 0;
        String restMoneyText = null;
        String bgUrl = null;
        String transInBgColor = null;
        String bgColor = null;

        // Mask 7 covers all three dirty sources, so the hide-mode texts are recomputed on any
        // change.
        if ((dirtyFlags & 7L) != 0L) {
            ObservableField<Boolean> isHideMode = null;
            if (cardItem != null) {
                isHideMode = cardItem.isHideMode;
            }
            // Registering on every pass moves the listener to the current item's isHideMode; a
            // null field drops the old registration, so a replaced item's field stops triggering
            // rebinds.
            this.updateRegistration(0, isHideMode);
            // A missing card item, missing field or null Boolean all unbox to false, which means
            // the unmasked texts are shown.
            hideMode = DynamicUtil.safeUnbox(isHideMode != null ? isHideMode.get() : null);
            // The high bits record which side of each later ternary is needed. Example: hideMode
            // true adds 0x100, 0x400000 and 0x1000000, so getShowCardNo is read,
            // getRestMoneyAmount is skipped and the amount shows "****".
            if ((dirtyFlags & 7L) != 0L) {
                if (hideMode) {
                    dirtyFlags = dirtyFlags | 0x100L | 0x400000L | 0x1000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80L | 0x200000L | 0x800000L;
                }
            }

            // Mask 6 means the item was replaced or everything is invalid; a bare hide toggle
            // (flags equal to 1) skips this block and keeps the current colors, visibility and
            // listeners.
            if ((dirtyFlags & 6L) != 0L) {
                boolean barClickable = false;
                boolean showTransIn = false;
                boolean showTransOut = false;
                boolean showBottomTag = false;
                if (cardItem != null) {
                    transOut = cardItem.transOut;
                    restMoney = cardItem.restMoney;
                    // Reusing the cached listener keeps the same object on the views across
                    // rebinds; setValue only retargets it to the current item.
                    FragmentHomeCarditemV320Binding.OnClickListenerImpl barListener = this.barClickListener;
                    if (barListener == null) {
                        barListener = new FragmentHomeCarditemV320Binding.OnClickListenerImpl();
                        this.barClickListener = barListener;
                    }

                    barClick = barListener.setValue(cardItem);
                    FragmentHomeCarditemV320Binding.OnClickListenerImpl1 copyListener = this.copyClickListener;
                    if (copyListener == null) {
                        copyListener = new FragmentHomeCarditemV320Binding.OnClickListenerImpl1();
                        this.copyClickListener = copyListener;
                    }

                    copyClick = copyListener.setValue(cardItem);
                    barClickable = cardItem.isBarClickable();
                    transOutBgColor = cardItem.getTransOutBgColor();
                    restMoneyTextColor = cardItem.getResMoneyTextColor();
                    cardNo = cardItem.cardNo;
                    showTransIn = cardItem.isShowTransIn();
                    tagColor = cardItem.getTagColor();
                    restMoneyText = cardItem.getRestMoneyText();
                    showTransOut = cardItem.isShowTransOut();
                    showBottomTag = cardItem.isShowBottomTag();
                    transIn = cardItem.transIn;
                    bgUrl = cardItem.getBgUrl();
                    transInBgColor = cardItem.getTransInBgColor();
                    bgColor = cardItem.bgColor;
                    coupon = cardItem.coupon;
                }

                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags = dirtyFlags | (barClickable ? 1048576L : 524288L);
                }

                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags = dirtyFlags | (showTransIn ? 4096L : 2048L);
                }

                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags = dirtyFlags | (showTransOut ? 4294967296L : 2147483648L);
                }

                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags = dirtyFlags | (showBottomTag ? 16384L : 8192L);
                }

                // Each part of the card is shown only when its flag is true; with a null item
                // every flag stays false, so transIn, transOut, bar, bottom tag and coupon views
                // become GONE.
                hasTransOut = transOut != null;
                hasRestMoney = restMoney != null;
                barVisibility = barClickable ? View.VISIBLE : View.GONE;
                boolean cardNoEmpty = VmUtils.isEmpty(cardNo);
                transInVisibility = showTransIn ? View.VISIBLE : View.GONE;
                transOutVisibility = showTransOut ? View.VISIBLE : View.GONE;
                bottomTagVisibility = showBottomTag ? View.VISIBLE : View.GONE;
                hasTransIn = transIn != null;
                hasCoupon = coupon != null;

                // Only when transOut is present are its action (0x400), text (0x4000000) and text
                // color (0x1000000000) read below; otherwise the complementary bits choose the
                // fallbacks.
                if ((dirtyFlags & 6L) != 0L) {
                    if (hasTransOut) {
                        dirtyFlags = dirtyFlags | 0x400L | 0x4000000L | 0x1000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200L | 0x2000000L | 0x800000000L;
                    }
                }

                if ((dirtyFlags & 6L) != 0L) {
                    if (hasRestMoney) {
                        dirtyFlags = dirtyFlags | 16L;
                    } else {
                        dirtyFlags = dirtyFlags | 8L;
                    }
                }

                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags = dirtyFlags | (cardNoEmpty ? 1073741824L : 536870912L);
                }

                if ((dirtyFlags & 6L) != 0L) {
                    // Same pattern for transIn: 0x40 text, 0x10000 action and 0x40000 text color
                    // are read only when transIn is present.
                    if (hasTransIn) {
                        dirtyFlags = dirtyFlags | 0x40L | 0x10000L | 0x40000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20L | 0x8000L | 0x20000L;
                    }
                }

                if ((dirtyFlags & 6L) != 0L) {
                    if (hasCoupon) {
                        dirtyFlags = dirtyFlags | 0x10000000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000000L | 0x200000000L;
                    }
                }

                couponVisibility = hasCoupon ? View.VISIBLE : View.GONE;
                cardNoVisibility = cardNoEmpty ? View.GONE : View.VISIBLE;
            }
        }

        String transOutTextColor = null;
        // Each read checks both its branch bit and the source for null, so an absent part never
        // reaches a field access.
        if ((dirtyFlags & 0x1000000000L) != 0L && transOut != null) {
            transOutTextColor = transOut.textColor;
        }

        String transInText = null;
        if ((dirtyFlags & 0x40L) != 0L && transIn != null) {
            transInText = transIn.text;
        }

        String couponTagText = null;
        if ((dirtyFlags & 0x400000000L) != 0L && coupon != null) {
            couponTagText = coupon.tagText;
        }

        Action transInAction = null;
        if ((dirtyFlags & 0x10000L) != 0L && transIn != null) {
            transInAction = transIn.actionSPM;
        }

        String transInTextColor = null;
        if ((dirtyFlags & 0x40000L) != 0L && transIn != null) {
            transInTextColor = transIn.textColor;
        }

        Action restMoneyAction = null;
        if ((dirtyFlags & 0x10L) != 0L && restMoney != null) {
            restMoneyAction = restMoney.actionSPM;
        }

        String transOutText = null;
        if ((dirtyFlags & 0x4000000L) != 0L && transOut != null) {
            transOutText = transOut.text;
        }

        String showCardNo = null;
        if ((dirtyFlags & 0x400000L) != 0L && cardItem != null) {
            showCardNo = cardItem.getShowCardNo();
        }

        Action transOutAction = null;
        if ((dirtyFlags & 0x400L) != 0L && transOut != null) {
            transOutAction = transOut.actionSPM;
        }

        // Needed for a hide toggle alone: the mask 6 block did not run, so cardNo would stay null;
        // showing the unmasked number takes it from the item here.
        if ((dirtyFlags & 0x200000L) != 0L && cardItem != null) {
            cardNo = cardItem.cardNo;
        }

        String restMoneyAmount = null;
        if ((dirtyFlags & 0x800000L) != 0L && cardItem != null) {
            restMoneyAmount = cardItem.getRestMoneyAmount();
        }

        String barText = null;
        // 0x180 holds the bits for both hide states, so barText is read whenever the mask 7 block
        // ran, whichever state was chosen.
        if ((dirtyFlags & 0x180L) != 0L && cardItem != null) {
            barText = cardItem.getBarText();
        }

        Action restMoneyTarget = null;
        String transInLabel = null;
        Action transOutTarget = null;
        Action transInTarget = null;
        String transInColor = null;
        String transOutLabel = null;
        String couponLabel = null;
        String transOutColor = null;
        // Absent transIn or transOut falls back to text color "#333333" and empty text; absent
        // parts give a null target action, and no coupon gives an empty label.
        if ((dirtyFlags & 6L) != 0L) {
            restMoneyTarget = hasRestMoney ? restMoneyAction : null;
            transOutTarget = hasTransOut ? transOutAction : null;
            transInTarget = hasTransIn ? transInAction : null;
            transInColor = hasTransIn ? transInTextColor : "#333333";
            transOutLabel = hasTransOut ? transOutText : "";
            transOutColor = hasTransOut ? transOutTextColor : "#333333";
            transInLabel = hasTransIn ? transInText : "";
            couponLabel = hasCoupon ? couponTagText : "";
        }

        String restMoneyDisplay = null;
        String cardNoText = null;
        // The card number shown is getShowCardNo in hide mode and the raw cardNo otherwise; for
        // the amount, hide mode always shows "****" whatever the item's value.
        if ((dirtyFlags & 7L) != 0L) {
            cardNoText = hideMode ? showCardNo : cardNo;
            restMoneyDisplay = hideMode ? "****" : restMoneyAmount;
        } else {
            barText = null;
        }

        // Item-driven writes run only under mask 6, so a hide toggle changes no visibility, color,
        // target or listener.
        if ((dirtyFlags & 6L) != 0L) {
            ViewAdapter.setBackgroundColor(this.mboundView0, bgColor);
            ImageBindingAdapter.setImageUri(this.mboundView1, bgUrl);
            this.mboundView10.setVisibility(transInVisibility);
            ViewAdapter.setBackgroundColor(this.mboundView10, transInBgColor);
            ViewAdapter.setTargetUrl(this.mboundView10, transInTarget);
            TextViewAdapter.setTextColor(this.mboundView11, transInColor);
            TextViewBindingAdapter.setText(this.mboundView11, transInLabel);
            // Coupon visibility drives two views together, and the second of them also receives
            // the bar click listener.
            this.mboundView12.setVisibility(couponVisibility);
            this.mboundView13.setVisibility(couponVisibility);
            this.mboundView13.setOnClickListener(barClick);
            this.mboundView14.setVisibility(bottomTagVisibility);
            ViewAdapter.setBackgroundColor(this.mboundView14, tagColor);
            TextViewBindingAdapter.setText(this.mboundView15, couponLabel);
            this.mboundView17.setVisibility(barVisibility);
            // Card-number visibility is the inverse of VmUtils.isEmpty(cardNo); the view with the
            // copy listener shares that visibility.
            this.mboundView2.setVisibility(cardNoVisibility);
            this.mboundView4.setVisibility(cardNoVisibility);
            this.mboundView4.setOnClickListener(copyClick);
            ViewAdapter.setTargetUrl(this.mboundView5, restMoneyTarget);
            TextViewAdapter.setTextColor(this.mboundView6, restMoneyTextColor);
            TextViewBindingAdapter.setText(this.mboundView7, restMoneyText);
            this.mboundView8.setVisibility(transOutVisibility);
            ViewAdapter.setBackgroundColor(this.mboundView8, transOutBgColor);
            ViewAdapter.setTargetUrl(this.mboundView8, transOutTarget);
            TextViewAdapter.setTextColor(this.mboundView9, transOutColor);
            TextViewBindingAdapter.setText(this.mboundView9, transOutLabel);
        }

        // Kept separate from the mask 6 writes so a hide toggle updates only these three texts;
        // mboundView6 takes its color from the block above and its text from here.
        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView16, barText);
            TextViewBindingAdapter.setText(this.mboundView3, cardNoText);
            TextViewBindingAdapter.setText(this.mboundView6, restMoneyDisplay);
        }

    }

    /**
     * Uses the default binding component; attachToRoot decides whether the new view is added to
     * root.
     */
    @NonNull
    public static FragmentHomeCarditemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeCarditemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets the library inflate the layout and pick the binding class for it, then casts the
        // result.
        return (FragmentHomeCarditemV320Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_carditem_v320, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeCarditemV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeCarditemV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout params from a container are not applied, then
        // checks the tag and binds through bind.
        return bind(inflater.inflate(R.layout.fragment_home_carditem_v320, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeCarditemV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root whose tag equals "layout/fragment_home_carditem_v320_0" is accepted; any other
     * tag, null included, throws a RuntimeException that names the tag found.
     */
    @NonNull
    public static FragmentHomeCarditemV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_home_carditem_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentHomeCarditemV320Binding(bindingComponent, view);
        }
    }

    /**
     * Forwards a click to the card item's onCopy; bound to the view whose visibility follows the
     * card number.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private HomeCardItemV320 cardItem;

        /**
         * Returns null for a null item so no listener is set; onClick therefore only runs with a
         * non-null item.
         */
        public FragmentHomeCarditemV320Binding.OnClickListenerImpl1 setValue(HomeCardItemV320 value) {
            this.cardItem = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.cardItem.onCopy(view);
        }
    }

    /**
     * Forwards a click to the card item's onClickBar; attached to the coupon-driven view that also
     * gets the coupon visibility.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private HomeCardItemV320 cardItem;

        /**
         * Same contract as the copy listener: a null item yields a null listener, leaving the view
         * without a click handler.
         */
        public FragmentHomeCarditemV320Binding.OnClickListenerImpl setValue(HomeCardItemV320 value) {
            this.cardItem = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.cardItem.onClickBar(view);
        }
    }
}
