/*
 * Binds a MyNewsHeader to a layout of four views: a FrameLayout root, a SimpleDraweeView for the
 * image, and title and subtitle TextViews. Callers get an instance through inflate or bind, then
 * pass a header with setHeader or setVariable. Each change sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes those bits, reads every header property in one pass and
 * pushes the values into the views through the app's binding adapters. No header property is
 * observed, so editing the header's own fields changes nothing on screen until setHeader or
 * invalidateAll runs again.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.vm.MyNewsHeader;

public class FragmentNewsHeaderBinding extends ViewDataBinding {
    /**
     * Both are null: the layout has no included layouts and no views found by id alone, so
     * mapBindings finds all four views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull

    private final FrameLayout rootLayout;

    @NonNull
    private final SimpleDraweeView imageView;

    @NonNull
    private final TextView subTitleView;

    @NonNull
    private final TextView titleView;

    private MyNewsHeader mHeader;

    /**
     * Bit 0x1 means the header changed and 0x2 forces a full rebind, as the flag mapping at the
     * end records. Starting at -1 sets every bit until the constructor's invalidateAll narrows it
     * to 2.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewsHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, one per bound view. The index order fixes which cast applies to which slot,
        // so it must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((FrameLayout) bindings[0]);
        // Each view's tag is cleared once the view is captured, so the tags mapBindings used do
        // not stay on the views.
        this.rootLayout.setTag(null);
        this.imageView = ((SimpleDraweeView) bindings[1]);
        this.imageView.setTag(null);
        this.subTitleView = ((TextView) bindings[2]);
        this.subTitleView.setTag(null);
        this.titleView = ((TextView) bindings[3]);
        this.titleView.setTag(null);
        setRootTag(root);
        // Queues a full rebind so the views are filled on the first pass even if setHeader is
        // never called. In that case the header is null and every adapter receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 alone passes the 0x3 test in executeBindings, so a
            // pending 0x1 would add nothing.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 17, the id setHeader reports, is accepted. Any other id returns false,
        // so the caller knows the variable is not part of this layout. A non-null object of
        // another type under id 17 throws ClassCastException.
        if (17 == variableId) {
            setHeader((MyNewsHeader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable MyNewsHeader Header) {
        // The field is written before the flag is set, so the pass that sees bit 0x1 also reads
        // the new header.
        this.mHeader = Header;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public MyNewsHeader getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserves no observable slots, so no field change can ever ask for a
        // rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock. A setHeader that arrives during the
            // pass sets 0x1 again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerImageUrl = null;
        java.lang.String headerTitleText = null;
        java.lang.String headerTitleColor = null;
        com.norriria.android.phone.mvvm.vm.Image headerImage = null;
        com.norriria.android.phone.mvvm.vm.Action headerUniversalAction = null;
        com.norriria.vm.MyNewsHeader header = mHeader;
        java.lang.String headerSubTitleText = null;
        java.lang.String headerSubTitleColor = null;

        // Either a new header (0x1) or a full rebind (0x2) refreshes every view. For example,
        // right after construction the flags are 2, and 2 & 0x3 = 2, so the block runs.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null header every local stays null, so all views are bound with null text,
            // colour, image URL and action.
            if (header != null) {
                // read header.universalAction
                headerUniversalAction = header.getUniversalAction();
                // read header.title
                headerTitleText = header.getTitle();
                // read header.subTitleColor
                headerSubTitleColor = header.getSubTitleColor();
                // read header.image
                headerImage = header.getImage();
                // read header.titleColor
                headerTitleColor = header.getTitleColor();
                // read header.subTitle
                headerSubTitleText = header.getSubTitle();
            }


            // Only the image's URL reaches the view. A header whose image is null gives a null
            // URL.
            if (headerImage != null) {
                // read header.image.url
                headerImageUrl = headerImage.getUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageUri(this.imageView, headerImageUrl);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.subTitleView, headerSubTitleColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, headerSubTitleText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, headerTitleText);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.titleView, headerTitleColor);
            // The universal action is attached to titleView, not to the root layout.
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.titleView, headerUniversalAction);
        }
    }
    @NonNull
    public static FragmentNewsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it if asked, and builds this
        // binding from the result.
        return DataBindingUtil.<FragmentNewsHeaderBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_news_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNewsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the layout-params attributes on the
        // layout's root element are ignored. The resulting view then goes through bind's tag
        // check.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_news_header, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentNewsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNewsHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of a view inflated from fragment_news_header carries this tag. Any other view,
        // including one with no tag, throws here instead of being cast into the wrong fields.
        if (!"layout/fragment_news_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewsHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
