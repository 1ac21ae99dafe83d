/*
 * Binds one recommendation row layout to a RecommendItemV320 view model. The constructor finds
 * eleven views once. Later passes fill them from the item's title, subtitle, main text, subtext,
 * colours, margins, link action and flags. Setting the item or calling invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock; if either low bit was set, it reads every item property and pushes text, colour,
 * visibility, margins and a background chosen from outerType onto the views. The static inflate
 * and bind helpers create the binding, and bind rejects a view whose tag does not name this
 * layout.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.RecommendItemV320;
import com.norriria.android.phone.ui.AutoResizeDINTextView;

public class FragmentHomeRecommenditemV320Binding extends ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts; it is only passed on to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null, so mapBindings finds views only through their binding tags, which the constructor
     * clears right after.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The view model shown by the row. Null is allowed; then every bound value falls back to its
     * Java default: null text, false flags, zero margins and outerType 0.
     */
    @Nullable
    private RecommendItemV320 mRecommendItem;
    /**
     * Bit set of pending work: 0x1 means the item changed and 0x2 means a full refresh. Starting
     * at -1 sets every bit, so hasPendingBindings is true before the first pass. Every read and
     * write shown holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    /**
     * Root of the row; its background drawable is picked from outerType.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Container whose top and bottom margins come from paddingTop and paddingBottom and whose
     * target comes from actionSPM.
     */
    @NonNull
    private final LinearLayout mboundView1;

    /**
     * Divider, visible only when hasLine is true.
     */
    @NonNull
    private final View mboundView10;

    /**
     * Title block, hidden when the title is empty.
     */
    @NonNull
    private final LinearLayout mboundView2;

    @NonNull
    private final TextView mboundView3;

    /**
     * Subtitle, coloured by subTitleColor and hidden when empty.
     */
    @NonNull
    private final TextView mboundView4;

    /**
     * Main-text block, hidden when mainText is empty.
     */
    @NonNull
    private final LinearLayout mboundView5;

    /**
     * Plain TextView for the main text, visible only when isHasChinese is true.
     */
    @NonNull
    private final TextView mboundView6;

    /**
     * Auto-resizing view for the same main text, visible only when isHasChinese is false, so
     * exactly one of the two main-text views shows.
     */
    @NonNull
    private final AutoResizeDINTextView mboundView7;

    /**
     * Visible only when isPercent is true; this binding sets its colour but never its text.
     */
    @NonNull
    private final TextView mboundView8;

    /**
     * Subtext, coloured by mainSubtextColor and hidden when empty.
     */
    @NonNull
    private final TextView mboundView9;

    
    public FragmentHomeRecommenditemV320Binding(@NonNull DataBindingComponent bindingComponent,
                                                @NonNull View root ) {
                                                super(bindingComponent, root, 0);
                                                // Collects the 11 tagged views, indices 0 to 10, in
                                                // one walk of the tree. Each index is cast to a
                                                // fixed view type, so the layout's tag numbering
                                                // must match these casts.
                                                final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
                                                this.mboundView0 = (LinearLayout) bindings[0];
                                                // Each view's binding tag is cleared after lookup.
                                                // The root then gets this binding as its tag so
                                                // later lookups can find it.
                                                mboundView0.setTag(null);    this.mboundView1 = (LinearLayout) bindings[1];
                                                mboundView1.setTag(null);    this.mboundView10 = (View) bindings[10];
                                                mboundView10.setTag(null);    this.mboundView2 = (LinearLayout) bindings[2];
                                                mboundView2.setTag(null);    this.mboundView3 = (TextView) bindings[3];
                                                mboundView3.setTag(null);    this.mboundView4 = (TextView) bindings[4];
                                                mboundView4.setTag(null);    this.mboundView5 = (LinearLayout) bindings[5];
                                                mboundView5.setTag(null);    this.mboundView6 = (TextView) bindings[6];
                                                mboundView6.setTag(null);    this.mboundView7 = (AutoResizeDINTextView) bindings[7];
                                                mboundView7.setTag(null);    this.mboundView8 = (TextView) bindings[8];
                                                mboundView8.setTag(null);    this.mboundView9 = (TextView) bindings[9];
                                                mboundView9.setTag(null);    setRootTag(root);
                // Forces a first full bind even if setRecommendItem is never called. In that case
                // the views show the null-item defaults, for example a white background and a
                // hidden divider.
                invalidateAll();
    }
    
    /**
     * Assigns 0x2 rather than OR-ing it in. Because executeBindings treats 0x1 and 0x2 the same
     * through the 0x3 mask, a pending 0x1 that is overwritten here changes nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    /**
     * True while any bit remains: the initial -1, or bits set by invalidateAll or setRecommendItem
     * that no executeBindings pass has cleared yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only id 30 is handled, routed to setRecommendItem. Any other id returns false so the caller
     * knows this layout has no such variable. A non-null value of another type under id 30 fails
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setRecommendItem((RecommendItemV320) variable);
        }
        else {

            variableSet = false;
                }
        return variableSet;
    }

    /**
     * The field is written before the 0x1 bit is set, so the rebind that the bit triggers sees the
     * new item. notifyPropertyChanged then tells listeners of id 30, and requestRebind schedules
     * executeBindings.
     */
    public void setRecommendItem(@Nullable RecommendItemV320 recommendItem) {

        this.mRecommendItem = recommendItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public RecommendItemV320 getRecommendItem() {
        return mRecommendItem;
    }

    /**
     * The super constructor was given zero observable field slots, so no field change is ever
     * routed here and none needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step. A setter that runs during the rest
        // of this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are exactly what the views receive when recommendItem is null.
        int recommendItemPaddingBottom = 0;
        boolean recommendItemHasLine = false;
        boolean isVmUtilsIsEmptyRecommendItemMainText = false;
        String recommendItemSubTitleColor = null;
        String recommendItemMainText = null;
        // Read once into a local so the whole pass works on one item, even if setRecommendItem
        // swaps the field meanwhile.
        com.norriria.android.phone.mvvm.vm.RecommendItemV320 recommendItem = mRecommendItem;
        Action recommendItemActionSPM = null;
        String recommendItemMainTextColor = null;
        int recommendItemPaddingTop = 0;
        boolean recommendItemIsPercent = false;
        boolean recommendItemIsHasChinese = false;
        String recommendItemMainSubtextColor = null;
        int recommendItemOuterType = 0;
        String recommendItemMainSubtext = null;
        boolean isRecommendItemOuterTypeEqualsNumberThree = false;
        String recommendItemSubtitle = null;
        boolean isVmUtilsIsEmptyRecommendItemSubtitle = false;
        boolean isVmUtilsIsEmptyRecommendItemMainSubtext = false;
        String recommendItemTitle = null;
        boolean isRecommendItemOuterTypeEqualsNumberTwo = false;
        boolean isRecommendItemOuterTypeEqualsNumberOne = false;
        boolean isVmUtilsIsEmptyRecommendItemTitle = false;
        int vmUtilsIsEmptyRecommendItemSubtitleViewGONEViewVISIBLE = 0;
        int vmUtilsIsEmptyRecommendItemMainTextViewGONEViewVISIBLE = 0;
        int recommendItemHasLineViewVISIBLEViewGONE = 0;
        int recommendItemIsHasChineseViewGONEViewVISIBLE = 0;
        int recommendItemIsHasChineseViewVISIBLEViewGONE = 0;
        int vmUtilsIsEmptyRecommendItemMainSubtextViewGONEViewVISIBLE = 0;
        int isIsPercentViewVISIBLEViewGONE = 0;
        int vmUtilsIsEmptyRecommendItemTitleViewGONEViewVISIBLE = 0;

        // Bit 0x1 or 0x2 means every item-derived value is recomputed. The property reads, the
        // emptiness and visibility results and the branch bits all sit inside this test. With
        // neither bit set, the pass leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item nothing is read, and every local keeps its default.
            if(recommendItem != null) {
                // read recommendItem.paddingBottom
                recommendItemPaddingBottom = recommendItem.getPaddingBottom();
                // read recommendItem.hasLine
                recommendItemHasLine = recommendItem.isHasLine();
                // read recommendItem.subTitleColor
                recommendItemSubTitleColor = recommendItem.getSubTitleColor();
                // read recommendItem.mainText
                recommendItemMainText = recommendItem.getMainText();
                // read recommendItem.actionSPM
                recommendItemActionSPM = recommendItem.getActionSPM();
                // read recommendItem.mainTextColor
                recommendItemMainTextColor = recommendItem.getMainTextColor();
                // read recommendItem.paddingTop
                recommendItemPaddingTop = recommendItem.getPaddingTop();
                // read recommendItem.isPercent
                recommendItemIsPercent = recommendItem.isPercent;
                // read recommendItem.isHasChinese
                recommendItemIsHasChinese = recommendItem.isHasChinese;
                // read recommendItem.mainSubtextColor
                recommendItemMainSubtextColor = recommendItem.getMainSubtextColor();
                // read recommendItem.outerType
                recommendItemOuterType = recommendItem.getOuterType();
                // read recommendItem.mainSubtext
                recommendItemMainSubtext = recommendItem.getMainSubtext();
                // read recommendItem.subtitle
                recommendItemSubtitle = recommendItem.getSubtitle();
                // read recommendItem.title
                recommendItemTitle = recommendItem.getTitle();
            }
        // Each flag below sets one of a pair of bits in the local dirtyFlags copy to record which
        // side was taken. Only 0x4000 and 0x40000 are tested later, where they steer the
        // background choice.
        if((dirtyFlags & 0x3L) != 0) {
                if(recommendItemHasLine) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(recommendItemIsPercent) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(recommendItemIsHasChinese) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                if(recommendItemIsHasChinese) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
        }

                // read VmUtils.isEmpty(recommendItem.mainSubtext)
                isVmUtilsIsEmptyRecommendItemMainSubtext = VmUtils.isEmpty(recommendItemMainSubtext);
                // read VmUtils.isEmpty(recommendItem.subtitle)
                isVmUtilsIsEmptyRecommendItemSubtitle = VmUtils.isEmpty(recommendItemSubtitle);
                // read VmUtils.isEmpty(recommendItem.title)
                isVmUtilsIsEmptyRecommendItemTitle = VmUtils.isEmpty(recommendItemTitle);
                // read VmUtils.isEmpty(recommendItem.mainText)
                isVmUtilsIsEmptyRecommendItemMainText = VmUtils.isEmpty(recommendItemMainText);
                // read recommendItem.outerType == 3
                isRecommendItemOuterTypeEqualsNumberThree = (recommendItemOuterType) == (3);

        // Each emptiness result also decides visibility: an empty title, subtitle, main text or
        // subtext makes its view GONE so it takes no space, and a non-empty one makes it VISIBLE.
        if((dirtyFlags & 0x3L) != 0) {
                if(isVmUtilsIsEmptyRecommendItemMainSubtext) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(isVmUtilsIsEmptyRecommendItemSubtitle) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(isVmUtilsIsEmptyRecommendItemTitle) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }
        if((dirtyFlags & 0x3L) != 0) {
                if(isVmUtilsIsEmptyRecommendItemMainText) {
                        dirtyFlags |= 0x08L;

                }
                else {
                        dirtyFlags |= 0x04L;
                }
        }
        // outerType not 3 sets 0x4000, and only that bit lets the outerType == 2 test run.
        // outerType 3 sets 0x8000 and skips it.
        if((dirtyFlags & 0x3L) != 0) {
                if(isRecommendItemOuterTypeEqualsNumberThree) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
        }

                // read recommendItem.hasLine ? View.VISIBLE : View.GONE
                recommendItemHasLineViewVISIBLEViewGONE = ((recommendItemHasLine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read recommendItem.isPercent ? View.VISIBLE : View.GONE
                isIsPercentViewVISIBLEViewGONE = ((recommendItemIsPercent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read recommendItem.isHasChinese ? View.GONE : View.VISIBLE
                recommendItemIsHasChineseViewGONEViewVISIBLE = ((recommendItemIsHasChinese) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read recommendItem.isHasChinese ? View.VISIBLE : View.GONE
                recommendItemIsHasChineseViewVISIBLEViewGONE = ((recommendItemIsHasChinese) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read VmUtils.isEmpty(recommendItem.title) ? View.GONE : View.VISIBLE
                vmUtilsIsEmptyRecommendItemTitleViewGONEViewVISIBLE = ((isVmUtilsIsEmptyRecommendItemTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read VmUtils.isEmpty(recommendItem.mainSubtext) ? View.GONE : View.VISIBLE
                vmUtilsIsEmptyRecommendItemMainSubtextViewGONEViewVISIBLE = ((isVmUtilsIsEmptyRecommendItemMainSubtext) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read VmUtils.isEmpty(recommendItem.mainText) ? View.GONE : View.VISIBLE
                vmUtilsIsEmptyRecommendItemMainTextViewGONEViewVISIBLE = ((isVmUtilsIsEmptyRecommendItemMainText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read VmUtils.isEmpty(recommendItem.subtitle) ? View.GONE : View.VISIBLE
                vmUtilsIsEmptyRecommendItemSubtitleViewGONEViewVISIBLE = ((isVmUtilsIsEmptyRecommendItemSubtitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Reached only when outerType is not 3. outerType is read again from the same item and
        // gives the value read above. A 2 leads to the up-corner drawable; anything else sets
        // 0x40000 to test for 1.
        if ((dirtyFlags & 0x4000L) != 0) {

                if(recommendItem != null) {
                    // read recommendItem.outerType
                    recommendItemOuterType = recommendItem.getOuterType();
                }


                // read recommendItem.outerType == 2
                isRecommendItemOuterTypeEqualsNumberTwo = (recommendItemOuterType) == (2);
            if((dirtyFlags & 0x4000L) != 0) {
                    if(isRecommendItemOuterTypeEqualsNumberTwo) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
            }
        }

        Drawable recommendItemOuterTypeEqualsNumberOneMboundView0AndroidDrawableHomeSectionBottomCornerV320MboundView0AndroidDrawableHomeSectionWhiteV320 = null;
        // Reached only when outerType is neither 3 nor 2. A 1 gives the bottom-corner drawable;
        // any other value gives the white one, including 0 from a null item.
        if ((dirtyFlags & 0x40000L) != 0) {

                // read recommendItem.outerType == 1
                isRecommendItemOuterTypeEqualsNumberOne = (recommendItemOuterType) == (1);
            if((dirtyFlags & 0x40000L) != 0) {
                    if(isRecommendItemOuterTypeEqualsNumberOne) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }


                // read recommendItem.outerType == 1 ? bottom corner background : white background
                recommendItemOuterTypeEqualsNumberOneMboundView0AndroidDrawableHomeSectionBottomCornerV320MboundView0AndroidDrawableHomeSectionWhiteV320 = ((isRecommendItemOuterTypeEqualsNumberOne) ? (getDrawableFromResource(mboundView0, R.drawable.home_section_bottom_corner_v320)) : (getDrawableFromResource(mboundView0, R.drawable.home_section_white_v320)));
        }

        // Stays null when outerType is 3, because that branch never reads it. Otherwise it holds
        // the up-corner drawable for 2, or the drawable chosen just above.
        Drawable recommendItemOuterTypeEqualsNumberTwoMboundView0AndroidDrawableHomeSectionUpCornerV320 = null;
        if ((dirtyFlags & 0x4000L) != 0) {
            recommendItemOuterTypeEqualsNumberTwoMboundView0AndroidDrawableHomeSectionUpCornerV320 = ((isRecommendItemOuterTypeEqualsNumberTwo) ? (getDrawableFromResource(mboundView0, R.drawable.home_section_up_corner_v320)) : (recommendItemOuterTypeEqualsNumberOneMboundView0AndroidDrawableHomeSectionBottomCornerV320MboundView0AndroidDrawableHomeSectionWhiteV320));
        }
        // Final background: the corner drawable for 3, else the chain's result. Trace for
        // outerType 1: it is not 3, so 0x4000 is set; it is not 2, so 0x40000 is set; it equals 1,
        // so the bottom-corner drawable is picked and passes unchanged through both later
        // ternaries to mboundView0.
        Drawable recommendItemOuterTypeEqualsNumberThreeMboundView0AndroidDrawableHomeSectionCornerV320 = null;
        if ((dirtyFlags & 0x3L) != 0) {
            recommendItemOuterTypeEqualsNumberThreeMboundView0AndroidDrawableHomeSectionCornerV320 = ((isRecommendItemOuterTypeEqualsNumberThree) ? (getDrawableFromResource(mboundView0, R.drawable.home_section_corner_v320)) : (recommendItemOuterTypeEqualsNumberTwoMboundView0AndroidDrawableHomeSectionUpCornerV320));
        }

        // All views are written in this one block, so any change to the item rewrites every bound
        // attribute, not just the one that changed.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView0, recommendItemOuterTypeEqualsNumberThreeMboundView0AndroidDrawableHomeSectionCornerV320);
            // The item's padding values are applied as layout margins on mboundView1, not as view
            // padding.
            ViewAdapter.setLayoutMarginTop(this.mboundView1, recommendItemPaddingTop);
            ViewAdapter.setLayoutMarginBottom(this.mboundView1, recommendItemPaddingBottom);
            ViewAdapter.setTargetUrl(this.mboundView1, recommendItemActionSPM);
            this.mboundView10.setVisibility(recommendItemHasLineViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(vmUtilsIsEmptyRecommendItemTitleViewGONEViewVISIBLE);
            // The title view gets text but no colour, unlike the other text views.
            TextViewBindingAdapter.setText(this.mboundView3, recommendItemTitle);
            TextViewAdapter.setTextColor(this.mboundView4, recommendItemSubTitleColor);
            this.mboundView4.setVisibility(vmUtilsIsEmptyRecommendItemSubtitleViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView4, recommendItemSubtitle);
            this.mboundView5.setVisibility(vmUtilsIsEmptyRecommendItemMainTextViewGONEViewVISIBLE);
            TextViewAdapter.setTextColor(this.mboundView6, recommendItemMainTextColor);
            // mboundView6 and mboundView7 get the same text and colour. Only visibility, driven by
            // isHasChinese, decides which one is seen.
            this.mboundView6.setVisibility(recommendItemIsHasChineseViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView6, recommendItemMainText);
            this.mboundView7.setVisibility(recommendItemIsHasChineseViewGONEViewVISIBLE);
            TextViewAdapter.setTextColor(this.mboundView7, recommendItemMainTextColor);
            TextViewBindingAdapter.setText(this.mboundView7, recommendItemMainText);
            TextViewAdapter.setTextColor(this.mboundView8, recommendItemMainTextColor);
            // isPercent only shows or hides this view; its colour follows mainTextColor.
            this.mboundView8.setVisibility(isIsPercentViewVISIBLEViewGONE);
            TextViewAdapter.setTextColor(this.mboundView9, recommendItemMainSubtextColor);
            // Subtext uses its own colour, separate from the main text's.
            this.mboundView9.setVisibility(vmUtilsIsEmptyRecommendItemMainSubtextViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView9, recommendItemMainSubtext);
        }
    }

    /**
     * Same as the four-argument form, using the default binding component.
     */
    @NonNull
    public static FragmentHomeRecommenditemV320Binding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to DataBindingUtil with the app-level layout resource, so root and attachToRoot
     * act as in LayoutInflater.inflate. The cast relies on DataBindingUtil mapping that layout to
     * this class.
     */
    @NonNull
    public static FragmentHomeRecommenditemV320Binding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup root, boolean attachToRoot,
                                                               @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHomeRecommenditemV320Binding) DataBindingUtil.inflate(inflater,
                com.norriria.android.phone.R.layout.fragment_home_recommenditem_v320, root, attachToRoot, bindingComponent);
    }

    /**
     * Parentless inflate using the default binding component.
     */
    @NonNull
    public static FragmentHomeRecommenditemV320Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no parent layout params are applied. The view then goes through
     * bind and its tag check.
     */
    @NonNull
    public static FragmentHomeRecommenditemV320Binding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_home_recommenditem_v320, null, false),
                bindingComponent);
    }

    /**
     * Binds an existing view using the default binding component.
     */
    @NonNull
    public static FragmentHomeRecommenditemV320Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeRecommenditemV320Binding bind(@NonNull View view,
                                                            @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag. An untagged view fails too, and the
        // message then shows null. This keeps a view from another layout from being cast into
        // these fields.
        if (!"layout/fragment_home_recommenditem_v320_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeRecommenditemV320Binding(bindingComponent, view);
    }
}
