/*
 * Binds a MySectionHeader to a header layout of six views: a title, a "new" tag, and three views
 * that show a count. Unlike the plain property reads, the header's showNewTag ObservableBoolean is
 * watched through registration slot 0. A change to it therefore marks its own dirty bit, and the
 * next pass updates only the tag view. setSectionHeader marks a wider bit that refreshes every
 * view, and invalidateAll marks a third bit for a full pass. executeBindings reads the flags once
 * and decides, per group of views, whether that group is refreshed.
 */
package com.norriria.android.phone.customer.setting.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norriria.vm.MySectionHeader;

public class FragmentNewsSectionheaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No included layouts and no id-only views, so mapBindings finds all six views by their
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull

    private final FrameLayout rootLayout;

    @NonNull
    private final TextView titleView;

    @NonNull
    private final View newTagView;

    @NonNull
    private final View countBadgeView;

    @NonNull
    private final TextView countTextView;

    @NonNull
    private final View countEndView;

    private MySectionHeader mSectionHeader;

    /**
     * Bits per the flag mapping below: 0x1 for a showNewTag change, 0x2 for a new section header,
     * 0x4 for a full rebind. The -1 becomes 4 once the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsSectionheaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which executeBindings fills with showNewTag at index
        // 0.
        super(bindingComponent, root, 1);
        // Six slots. The index order ties each cast below to its view.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleView = ((TextView) bindings[1]);
        this.titleView.setTag(null);
        this.newTagView = ((View) bindings[2]);
        this.newTagView.setTag(null);
        this.countBadgeView = ((View) bindings[3]);
        this.countBadgeView.setTag(null);
        this.countTextView = ((TextView) bindings[4]);
        this.countTextView.setTag(null);
        this.countEndView = ((View) bindings[5]);
        this.countEndView.setTag(null);
        setRootTag(root);
        // The first pass always runs, even with no section header. The title and count text are
        // then null, the count views hidden and the new tag hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Because 4 & 0x6 and 4 & 0x7 are both non-zero, this refreshes both view groups in
            // executeBindings.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 32, which setSectionHeader reports, is accepted. Any other id returns
        // false, and a non-null object of another type under id 32 throws ClassCastException.
        if (32 == variableId) {
            setSectionHeader((MySectionHeader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSectionHeader(@Nullable MySectionHeader SectionHeader) {
        this.mSectionHeader = SectionHeader;
        synchronized (this) {
            // Bit 0x2 passes both the 0x6 and 0x7 tests, so a new header refreshes every view and
            // re-registers the showNewTag listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public MySectionHeader getSectionHeader() {
        return mSectionHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Slot 0 is the only one in use, so
        // every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSectionHeaderShowNewTag((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSectionHeaderShowNewTag(android.databinding.ObservableBoolean SectionHeaderShowNewTag, int fieldId) {
        // field id 0 stands for "all properties changed"
        if (fieldId == 0) {
            synchronized (this) {
                    // Only 0x1 is raised, so the rebind that follows updates newTagView alone.
                    // Returning true tells the base class that a rebind is needed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags under the lock keeps a change made during this pass,
            // which then triggers another pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean sectionHeaderShowNewTag = null;
        int newTagViewVISIBLEGONE = 0;
        java.lang.String sectionHeaderStrCount = null;
        java.lang.String sectionHeaderTitle = null;
        int countBadgeViewVISIBLEGONE = 0;
        int countEndViewVISIBLEGONE = 0;
        com.norriria.android.phone.mvvm.vm.Action sectionHeaderTitleActionSPM = null;
        boolean sectionHeaderShowNewTagGet = false;
        int sectionHeaderCount = 0;
        com.norriria.vm.MySectionHeader sectionHeader = mSectionHeader;
        int countTextViewVISIBLEGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            // This test repeats the outer one, so showNewTag is re-read on every pass regardless
            // of which bit is set.
            if ((dirtyFlags & 0x7L) != 0) {
                    // read sectionHeader.showNewTag
                    sectionHeaderShowNewTag = ((sectionHeader != null) ? sectionHeader.showNewTag : null);
                    // Points slot 0 at the current header's showNewTag, so after setSectionHeader
                    // the new header's flag is the one watched. A null header passes null.
                    updateRegistration(0, sectionHeaderShowNewTag);
                    // read sectionHeader.showNewTag.get()
                    sectionHeaderShowNewTagGet = ((sectionHeaderShowNewTag != null) ? sectionHeaderShowNewTag.get() : false);
                if((dirtyFlags & 0x7L) != 0) {
                    if(sectionHeaderShowNewTagGet) {
                            // These branch bits go only into the local copy and are never written
                            // back to mDirtyFlags.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                        // read VISIBLE : GONE
                        newTagViewVISIBLEGONE = ((sectionHeaderShowNewTagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Skipped when only showNewTag fired: flags 0x1 give 0x1 & 0x6 = 0, so the title,
            // count and action keep their last values.
            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null header, count stays 0, and the strings and action stay null.
                    if (sectionHeader != null) {
                        // read sectionHeader.strCount
                        sectionHeaderStrCount = sectionHeader.getStrCount();
                        // read sectionHeader.title
                        sectionHeaderTitle = sectionHeader.getTitle();
                        // read sectionHeader.count
                        sectionHeaderCount = sectionHeader.getCount();
                        // read sectionHeader.titleActionSPM
                        sectionHeaderTitleActionSPM = sectionHeader.getTitleActionSPM();
                    }


                    // read (sectionHeader.count) > (0)
                    boolean sectionHeaderCountJavaLangObjectNull = (sectionHeaderCount) > (0);
                if((dirtyFlags & 0x6L) != 0) {
                    if(sectionHeaderCountJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                        // read (sectionHeader.count) > (0) ? VISIBLE : GONE
                        countBadgeViewVISIBLEGONE = ((sectionHeaderCountJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read (sectionHeader.count) > (0) ? VISIBLE : GONE
                        countTextViewVISIBLEGONE = ((sectionHeaderCountJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read (sectionHeader.count) > (0) ? VISIBLE : GONE
                        countEndViewVISIBLEGONE = ((sectionHeaderCountJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The title action is attached to the root layout rather than to the title TextView.
            com.norriria.binding.LinearLayoutBindingAdapter.setCustomAction(this.rootLayout, sectionHeaderTitleActionSPM);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, sectionHeaderTitle);
            this.countBadgeView.setVisibility(countBadgeViewVISIBLEGONE);
            this.countTextView.setVisibility(countTextViewVISIBLEGONE);
            // The displayed count text comes from strCount. The numeric count only decides
            // visibility, so the two can disagree.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countTextView, sectionHeaderStrCount);
            this.countEndView.setVisibility(countEndViewVISIBLEGONE);
        }
        // The 0x7 test includes the observable bit, so newTagView updates on its own when
        // showNewTag changes.
        if ((dirtyFlags & 0x7L) != 0) {
            this.newTagView.setVisibility(newTagViewVISIBLEGONE);
        }
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_news_sectionheader under root, optionally attaching
        // it, and returns this binding.
        return DataBindingUtil.<FragmentNewsSectionheaderBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_news_sectionheader, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the root element's layout-params attributes
        // are ignored. The view is then checked by bind.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_news_sectionheader, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsSectionheaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from fragment_news_sectionheader carries this tag. A mismatched or
        // missing tag throws before any view is cast.
        if (!"layout/fragment_news_sectionheader_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewsSectionheaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): sectionHeader.showNewTag
        flag 1 (0x2L): sectionHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
