/*
 * Binds a SectionFooter to a root FrameLayout holding one TextView and one SimpleDraweeView.
 * inflate and bind reach the constructor only after the view's layout tag matches. The constructor
 * stores the three views and marks everything dirty. setSectionFooter raises a dirty bit and asks
 * for a rebind. executeBindings then snapshots and clears the bits under the lock and passes the
 * footer's action, text and image to the view adapters.
 */
package com.norriria.android.phone.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.SectionFooter;

public class HomeSectionFooterBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0 tracks a new SectionFooter and bit 1 a full invalidation; the starting -1 is replaced
     * by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private SectionFooter mSectionFooter;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final SimpleDraweeView mboundView2;

    public HomeSectionFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three bound views sit in slots 0 to 2: the frame, the text and the image.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Without this, a binding whose footer is never set would leave the views untouched
        // instead of passing nulls to the adapters.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Variable id 31 is the only one accepted; every other id reports false, so the caller can
     * tell the value was not consumed.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (31 == variableId) {
            setSectionFooter((SectionFooter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSectionFooter(@Nullable SectionFooter sectionFooter) {
        this.mSectionFooter = sectionFooter;
        synchronized (this) {
            // Only the flag update is locked, and the notification and rebind request follow it so
            // the next pass sees bit 0.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public SectionFooter getSectionFooter() {
        return this.mSectionFooter;
    }

    protected void executeBindings() {
        long dirtyFlags;
        Action targetUrl;
        Image footerImage;
        String footerText;
        // Snapshot and reset happen together, so a footer set during a pass still leaves bit 0 for
        // a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SectionFooter sectionFooter = this.mSectionFooter;
        // With no footer, or with neither bit set, all three values stay null; the Action from
        // getFooterActionSPM goes to the root frame through setTargetUrl.
        if (!((dirtyFlags & 3L) == 0 || sectionFooter == null)) {
            targetUrl = sectionFooter.getFooterActionSPM();
            footerText = sectionFooter.getFooterText();
            footerImage = sectionFooter.getFooterImage();
        } else {
            footerImage = null;
            footerText = null;
            targetUrl = null;
        }
        // Views are written only when bit 0 or 1 was in the snapshot, so a pass with no change
        // costs no adapter calls.
        if ((dirtyFlags & 3L) != 0) {
            ViewAdapter.setTargetUrl(this.mboundView0, targetUrl);
            TextViewBindingAdapter.setText(this.mboundView1, footerText);
            ImageBindingAdapter.setImageIcon(this.mboundView2, footerImage);
        }
    }

    /**
     * No observable fields were registered with the superclass, so nothing triggers a rebind from
     * here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static HomeSectionFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeSectionFooterBinding) DataBindingUtil.inflate(inflater, R.layout.home_section_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeSectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns the detached footer layout, which bind
        // then validates by tag.
        return bind(inflater.inflate(R.layout.home_section_footer, null, false), bindingComponent);
    }

    @NonNull
    public static HomeSectionFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not match the footer layout's tag is rejected with a
        // RuntimeException naming the tag it had.
        if ("layout/home_section_footer_0".equals(view.getTag())) {
            return new HomeSectionFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
