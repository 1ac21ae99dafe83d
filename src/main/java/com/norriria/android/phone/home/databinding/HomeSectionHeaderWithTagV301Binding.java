/*
 * Binds a SectionHeaderWithTagV301 view model onto a seven-view header: a clickable root frame, a
 * colored left indicator, a title, a tag image, right text, a right arrow image and a view whose
 * visibility follows an arrow check. The constructor maps the views and schedules the first pass.
 * setSectionHeader stores the model and sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings reads every model property plus VmUtils.showArrowImage once, then writes all
 * seven views. The dirty flags are shared between setters and the pass and are accessed only under
 * the object's lock.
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

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.SectionHeaderWithTagV301;

public class HomeSectionHeaderWithTagV301Binding extends ViewDataBinding  {

    /**
     * Null, so mapBindings handles no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so only the tagged views in slots 0 to 6 are collected.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Slot 3 receives the tag image.
     */
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Slot 5 receives the right arrow image. Its own visibility is not set here; visibility is
     * applied to slot 6 instead.
     */
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView5;
    @NonNull
    private final android.view.View mboundView6;
    // variables
    @Nullable
    private SectionHeaderWithTagV301 mSectionHeader;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Passing 0 to super registers no observable fields, so onFieldChange is never reached by
     * model field changes.
     */
    public HomeSectionHeaderWithTagV301Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects 7 tagged views. Each cast below assumes that slot holds that view type, and a
        // mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag only served to locate the view, so it is cleared after capture.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Forces a first pass even without a model. In that case all strings, images and the
        // action are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment suffices: every check in executeBindings uses the mask 0x3, which bit
                // 0x2 satisfies.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Starts true because the field begins at -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 32 is handled; other ids return false. A wrong type for id 32 throws at the
        // cast.
        if (32 == variableId) {
            setSectionHeader((SectionHeaderWithTagV301) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionHeader(@Nullable SectionHeaderWithTagV301 sectionHeader) {
        this.mSectionHeader = sectionHeader;
        synchronized(this) {
            // Bit 0x1 marks a new model; calls before the next pass collapse into one rebind.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of variable 32; the views change only when the scheduled
        // pass runs.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public SectionHeaderWithTagV301 getSectionHeader() {
        return mSectionHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing is rebound from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags atomically, so a setter firing mid-pass leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Image sectionHeaderRightArrowImage = null;
        String sectionHeaderRightText = null;
        String sectionHeaderRightTextColor = null;
        String sectionHeaderLeftIndicatorColor = null;
        String sectionHeaderTitle = null;
        String sectionHeaderTitleColor = null;
        boolean showArrowImage = false;
        Action sectionHeaderTitleActionSPM = null;
            com.norriria.android.phone.mvvm.vm.SectionHeaderWithTagV301 sectionHeader = mSectionHeader;
        com.norriria.android.phone.mvvm.vm.Image sectionHeaderTagImage = null;
        int arrowVisibility = 0;


        // Any dirty bit triggers a full recompute of every value.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model keeps the defaults: null strings, images and action.
                if (sectionHeader != null) {
                    // read sectionHeader.getRightArrowImage()
                    sectionHeaderRightArrowImage = sectionHeader.getRightArrowImage();
                    // read sectionHeader.getRightText()
                    sectionHeaderRightText = sectionHeader.getRightText();
                    // read sectionHeader.getRightTextColor()
                    sectionHeaderRightTextColor = sectionHeader.getRightTextColor();
                    // read sectionHeader.title
                    sectionHeaderTitle = sectionHeader.getTitle();
                    // read sectionHeader.tagImage
                    sectionHeaderTagImage = sectionHeader.getTagImage();
                    // read sectionHeader.leftIndicatorColor
                    sectionHeaderLeftIndicatorColor = sectionHeader.getLeftIndicatorColor();
                    // read sectionHeader.titleActionSPM
                    sectionHeaderTitleActionSPM = sectionHeader.getTitleActionSPM();
                    // read sectionHeader.titleColor
                    sectionHeaderTitleColor = sectionHeader.getTitleColor();
                }
            // read VmUtils.showArrowImage(sectionHeader)
            showArrowImage = com.norriria.android.phone.mvvm.VmUtils.showArrowImage(sectionHeader);
            // The arrow check is made outside the null guard, so showArrowImage receives the model
            // even when it is null.
            if ((dirtyFlags & 0x3L) != 0) {
                if (showArrowImage) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read VmUtils.showArrowImage(sectionHeader) ? View.VISIBLE : View.GONE
            arrowVisibility = showArrowImage ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The root frame gets the model's Action, or null when no model is set.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, sectionHeaderTitleActionSPM);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView1, sectionHeaderLeftIndicatorColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sectionHeaderTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView2, sectionHeaderTitleColor);
            // Tag and arrow images go through the same ImageBindingAdapter.setImageIcon call and
            // receive null when there is no model.
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView3, sectionHeaderTagImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, sectionHeaderRightText);
            // Right text color is applied after the right text is set, on the same view.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView4, sectionHeaderRightTextColor);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView5, sectionHeaderRightArrowImage);
            // Only slot 6 has model-driven visibility; the other views keep whatever visibility
            // the layout gives them.
            this.mboundView6.setVisibility(arrowVisibility);
        }
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only if DataBindingUtil maps this layout id to this binding class.
        return ((HomeSectionHeaderWithTagV301Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.home_section_header_with_tag_v301, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then binds directly, so the root must carry this layout's
        // tag.
        return bind(inflater.inflate(R.layout.home_section_header_with_tag_v301, null, false), bindingComponent);
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagV301Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals on the literal makes a null tag fail the check with the RuntimeException too.
        if (!"layout/home_section_header_with_tag_v301_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeSectionHeaderWithTagV301Binding(bindingComponent, view);
    }
}
