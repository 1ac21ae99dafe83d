/*
 * Binds a SectionHeader view model onto a header layout of seven views: a clickable root frame, a
 * colored left indicator, a title, a link marker, a count badge with its text, and right-side
 * text. The constructor collects the views and schedules a first pass. setSectionHeader stores the
 * model and sets dirty bit 0x1, and invalidateAll sets bit 0x2. The data binding framework later
 * calls executeBindings, which reads every model property once and pushes the values into the
 * views. The dirty flags are shared between callers and the binding pass, and they are read and
 * written only under the object's lock.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.SectionHeader;

public class HomeSectionHeaderV301Binding extends ViewDataBinding  {

    /**
     * Null, so mapBindings is given no included layouts to wire up.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings collects no extra views by id; only the tagged views in slots 0 to 6
     * are captured.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 1 of the bindings array; its background is painted with the model's left indicator
     * color.
     */
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // variables
    @Nullable
    private SectionHeader mSectionHeader;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * The third super argument, 0, means no observable fields are registered, which is why
     * onFieldChange is never driven by model field changes.
     */
    public HomeSectionHeaderV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an array of 7 slots from the root's tagged views. Each slot index matches the
        // digit in the field name, and each cast below assumes the layout puts that view type at
        // that index, otherwise it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag only served to locate the view, so it is cleared once the view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the root.
        setRootTag(root);
        // Schedules the first pass even if no model is ever set. With a null model, the link
        // marker and count views end up GONE and the texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every check in executeBindings tests the mask 0x3, so
                // bit 0x2 alone forces a full rebind, and the initial -1 value is replaced.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Because the field starts at -1, this already reports pending work before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 32 is accepted; any other id returns false so the caller knows this
        // layout has no such variable. A value of the wrong type for id 32 fails at the cast.
        if (32 == variableId) {
            setSectionHeader((SectionHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionHeader(@Nullable SectionHeader sectionHeader) {
        this.mSectionHeader = sectionHeader;
        synchronized(this) {
            // Sets bit 0x1. Several setter calls before the next pass collapse into one rebind
            // that reads the latest model.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property listeners that variable 32 changed; the view update itself is
        // left to the scheduled pass.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public SectionHeader getSectionHeader() {
        return mSectionHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change reported here never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them under the lock. A setSectionHeader call that
        // arrives during the pass then sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String sectionHeaderRightText = null;
        String sectionHeaderRightTextColor = null;
        String sectionHeaderStrCount = null;
        Action sectionHeaderTitleActionSPM = null;
        String sectionHeaderLeftIndicatorColor = null;
        int sectionHeaderCountIntJavaLangInteger0 = 0;
        int rightTextVisibility = 0;
        String sectionHeaderTitle = null;
        String sectionHeaderTitleColor = null;
        int countVisibility = 0;
        int linkVisibility = 0;
        boolean hasCount = false;
        com.norriria.android.phone.mvvm.vm.SectionHeader sectionHeader = mSectionHeader;
            boolean sectionHeaderLink1 = false;
        boolean VmUtilsIsEmptySectionHeaderRightText0 = false;


        // Either bit, a new model (0x1) or a full invalidate (0x2), recomputes every value. There
        // is no per-property partial update.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves every local at its default: null strings and action, link
                // false and count 0.
                if (sectionHeader != null) {
                    // read sectionHeader.getRightText()
                    sectionHeaderRightText = sectionHeader.getRightText();
                    // read sectionHeader.getRightTextColor()
                    sectionHeaderRightTextColor = sectionHeader.getRightTextColor();
                    // read sectionHeader.link
                    sectionHeaderLink1 = sectionHeader.getLink();
                    // read sectionHeader.strCount
                    sectionHeaderStrCount = sectionHeader.getStrCount();
                    // read sectionHeader.title
                    sectionHeaderTitle = sectionHeader.getTitle();
                    // read sectionHeader.count
                    sectionHeaderCountIntJavaLangInteger0 = sectionHeader.getCount();
                    // read sectionHeader.leftIndicatorColor
                    sectionHeaderLeftIndicatorColor = sectionHeader.getLeftIndicatorColor();
                    // read sectionHeader.titleActionSPM
                    sectionHeaderTitleActionSPM = sectionHeader.getTitleActionSPM();
                    // read sectionHeader.titleColor
                    sectionHeaderTitleColor = sectionHeader.getTitleColor();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (sectionHeaderLink1) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read VmUtils.isEmpty(sectionHeader.getRightText())
                VmUtilsIsEmptySectionHeaderRightText0 = com.norriria.android.phone.mvvm.VmUtils.isEmpty(sectionHeaderRightText);
            // read sectionHeader.link ? View.VISIBLE : View.GONE
            linkVisibility = sectionHeaderLink1 ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (VmUtilsIsEmptySectionHeaderRightText0) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read sectionHeader.getCount() > 0
                    hasCount = ((sectionHeaderCountIntJavaLangInteger0) > (/* 0 */0));
                if ((dirtyFlags & 0x3L) != 0) {
                    if (hasCount) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // read VmUtils.isEmpty(sectionHeader.getRightText()) ? View.GONE : View.VISIBLE
            rightTextVisibility = VmUtilsIsEmptySectionHeaderRightText0 ? android.view.View.GONE : android.view.View.VISIBLE;
            // read sectionHeader.count > 0 ? View.VISIBLE : View.GONE
            countVisibility = hasCount ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // All views are written together and in the same order on every pass that has either dirty
        // bit set.
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the model's Action, or null when there is no model, to the root frame.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, sectionHeaderTitleActionSPM);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, sectionHeaderLeftIndicatorColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sectionHeaderTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView2, sectionHeaderTitleColor);
            // link true gives VISIBLE; link false or no model gives GONE.
            this.mboundView3.setVisibility(linkVisibility);
            this.mboundView4.setVisibility(countVisibility);
            // One visibility drives both the badge and its text. For example, count 3 gives
            // VISIBLE on both, while count 0 or any negative count gives GONE on both. strCount is
            // still written to the text either way.
            this.mboundView5.setVisibility(countVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, sectionHeaderStrCount);
            // The right text is VISIBLE only when VmUtils.isEmpty returns false for it, and its
            // text and color are written regardless.
            this.mboundView6.setVisibility(rightTextVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, sectionHeaderRightText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView6, sectionHeaderRightTextColor);
        }
    }
    @NonNull
    public static HomeSectionHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which returns the binding for this layout, so the cast
        // holds as long as the layout id maps to this class.
        return ((HomeSectionHeaderV301Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.norriria.android.phone.home.R.layout.home_section_header_v301, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static HomeSectionHeaderV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds directly, so the root must carry this layout's tag
        // or bind throws.
        return bind(inflater.inflate(com.norriria.android.phone.home.R.layout.home_section_header_v301, null, false), bindingComponent);
    }
    @NonNull
    public static HomeSectionHeaderV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a missing tag, where getTag returns null, also ends
        // in the RuntimeException rather than a NullPointerException.
        if (!"layout/home_section_header_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeSectionHeaderV301Binding(bindingComponent, view);
    }
}
