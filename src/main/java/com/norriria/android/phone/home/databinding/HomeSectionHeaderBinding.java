/*
 * Binds a SectionHeader to a root FrameLayout with a title TextView, two plain Views and a count
 * TextView. Entry goes through the tag-checked bind, the constructor marks the binding dirty, and
 * setSectionHeader raises bit 0 and requests a rebind. executeBindings snapshots the bits under
 * the lock and reads the header once. It turns the link flag and numeric count into visibilities,
 * then applies the action, title, visibilities and count text together.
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

import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.SectionHeader;

public class HomeSectionHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0 means a new SectionHeader and bit 1 a full invalidation; higher bits are set only on
     * the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private SectionHeader mSectionHeader;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final TextView mboundView4;

    public HomeSectionHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five bound views fill slots 0 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 32 is routed to setSectionHeader; other ids return false with no side effects.
        if (32 == variableId) {
            setSectionHeader((SectionHeader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSectionHeader(@Nullable SectionHeader sectionHeader) {
        this.mSectionHeader = sectionHeader;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public SectionHeader getSectionHeader() {
        return this.mSectionHeader;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // countVisibility starts at 0, which equals View.VISIBLE, so the count views stay shown
        // unless the count check below hides them.
        String title = null;
        Action titleActionSPM = null;
        int countVisibility = 0;
        int linkVisibility;
        String strCount;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SectionHeader sectionHeader = this.mSectionHeader;
        // All derived values are computed only when bit 0 or 1 is in the snapshot.
        if ((dirtyFlags & 3L) != 0) {
            boolean link;
            int count;
            if (sectionHeader != null) {
                link = sectionHeader.getLink();
                strCount = sectionHeader.getStrCount();
                title = sectionHeader.getTitle();
                count = sectionHeader.getCount();
                titleActionSPM = sectionHeader.getTitleActionSPM();
            } else {
                link = false;
                count = 0;
                strCount = null;
                titleActionSPM = null;
            }
            if ((dirtyFlags & 3L) != 0) {
                if (link) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // The link view is VISIBLE when getLink is true and GONE otherwise.
            linkVisibility = link ? View.VISIBLE : View.GONE;
            boolean hasCount = count > 0;
            if ((dirtyFlags & 3L) != 0) {
                if (hasCount) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // A count of 3 keeps the count views visible, while 0 or any negative count hides
            // them; the visibility depends on getCount, not on strCount.
            if (!hasCount) {
                countVisibility = View.GONE;
            }
        } else {
            // These placeholders never reach the views, because the apply step below uses the same
            // bit mask.
            title = null;
            linkVisibility = 0;
            strCount = null;
        }
        // The action, title, both visibilities and the count text are all applied in one step
        // whenever bit 0 or 1 was set.
        if ((dirtyFlags & 3L) != 0) {
            ViewAdapter.setTargetUrl(this.mboundView0, titleActionSPM);
            TextViewBindingAdapter.setText(this.mboundView1, title);
            this.mboundView2.setVisibility(linkVisibility);
            // mboundView3 and mboundView4 share countVisibility, so they always show or hide
            // together.
            this.mboundView3.setVisibility(countVisibility);
            this.mboundView4.setVisibility(countVisibility);
            // The count text is written even when the view is GONE, so it is already current if a
            // later count makes it visible.
            TextViewBindingAdapter.setText(this.mboundView4, strCount);
        }
    }

    /**
     * The superclass tracks zero observable fields, so field changes are never reported.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeSectionHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.home_section_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_section_header, null, false), bindingComponent);
    }

    @NonNull
    public static HomeSectionHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeSectionHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for the section header layout is accepted; a view from any other
        // layout throws with its actual tag in the message.
        if ("layout/home_section_header_0".equals(view.getTag())) {
            return new HomeSectionHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
