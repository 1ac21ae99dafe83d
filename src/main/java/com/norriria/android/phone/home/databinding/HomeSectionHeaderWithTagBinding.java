/*
 * Binds a SectionHeaderWithTag view model onto a five-view header: a clickable root frame, a
 * title, a tag image, tag text and a link marker. The constructor maps the views and requests a
 * first pass, and setSectionHeader stores the model and sets dirty bit 0x1. invalidateAll sets bit
 * 0x2, and executeBindings turns any set bit into one full read of the model and write of all
 * views. The dirty flags are guarded by the object's lock so that setter calls made during a pass
 * are kept for the next one.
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
import com.norriria.android.phone.mvvm.vm.SectionHeaderWithTag;

public class HomeSectionHeaderWithTagBinding extends ViewDataBinding  {

    /**
     * Null, so mapBindings receives no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings collects only the tagged views in slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Slot 2 is cast to SimpleDraweeView; it receives the tag image through
     * ImageBindingAdapter.setImageIcon.
     */
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    // variables
    @Nullable
    private SectionHeaderWithTag mSectionHeader;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * The 0 passed to super registers no observable fields.
     */
    public HomeSectionHeaderWithTagBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects 5 tagged views. Slot numbers match the field names, and each cast assumes that
        // view type sits at that slot in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag only served to locate the view, so it is cleared after capture.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        // Stores the binding on the root so it can be found from that view.
        setRootTag(root);
        // Ensures a first pass runs. Without a model, the link marker is GONE and the texts and
        // image receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because executeBindings only ever tests the mask
                // 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial -1 value makes this true until the first pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 32 and returns false for any other id. A value of the wrong
        // type for id 32 fails at the cast.
        if (32 == variableId) {
            setSectionHeader((SectionHeaderWithTag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionHeader(@Nullable SectionHeaderWithTag sectionHeader) {
        this.mSectionHeader = sectionHeader;
        synchronized(this) {
            // Repeated sets before a pass coalesce; the pass reads whatever model is stored last.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public SectionHeaderWithTag getSectionHeader() {
        return mSectionHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock, so a concurrent setter's bit is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String sectionHeaderTagTextColor = null;
        Action sectionHeaderTitleActionSPM = null;
        boolean sectionHeaderLink = false;
            com.norriria.android.phone.mvvm.vm.SectionHeaderWithTag sectionHeader = mSectionHeader;
        String sectionHeaderTitle = null;
            com.norriria.android.phone.mvvm.vm.Image sectionHeaderTagImage = null;
            String sectionHeaderTagText = null;
        int linkVisibility = 0;


        // Either dirty bit recomputes every value from the current model.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves strings, image and action null and link false.
                if (sectionHeader != null) {
                    // read sectionHeader.getTagTextColor()
                    sectionHeaderTagTextColor = sectionHeader.getTagTextColor();
                    // read sectionHeader.link
                    sectionHeaderLink = sectionHeader.getLink();
                    // read sectionHeader.title
                    sectionHeaderTitle = sectionHeader.getTitle();
                    // read sectionHeader.tagImage
                    sectionHeaderTagImage = sectionHeader.getTagImage();
                    // read sectionHeader.tagText
                    sectionHeaderTagText = sectionHeader.getTagText();
                    // read sectionHeader.titleActionSPM
                    sectionHeaderTitleActionSPM = sectionHeader.getTitleActionSPM();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (sectionHeaderLink) {
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read sectionHeader.link ? View.VISIBLE : View.GONE
            linkVisibility = sectionHeaderLink ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The root frame gets the model's Action, or null without a model.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, sectionHeaderTitleActionSPM);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, sectionHeaderTitle);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView2, sectionHeaderTagImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, sectionHeaderTagText);
            // Color is applied after the text, on the same tag text view.
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView3, sectionHeaderTagTextColor);
            // Only the link marker's visibility depends on the model. The title, image and tag
            // text views are always left visible and just receive their values.
            this.mboundView4.setVisibility(linkVisibility);
        }
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for the layout id, and the cast relies on that
        // mapping.
        return ((HomeSectionHeaderWithTagBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.home_section_header_with_tag, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with a null parent, then binds directly, so the tag check in bind
        // must pass.
        return bind(inflater.inflate(R.layout.home_section_header_with_tag, null, false), bindingComponent);
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeSectionHeaderWithTagBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Using equals on the literal turns a null tag into the RuntimeException as well.
        if (!"layout/home_section_header_with_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeSectionHeaderWithTagBinding(bindingComponent, view);
    }
}
