/*
 * Binds the fragment_myinfo_footer layout to one MyInfoFooter and shows its title, subtitle and
 * image. The whole root row forwards clicks to the footer's handleClick. Setters and invalidateAll
 * mark bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the lock, reads the footer once, and applies all four views together. The static inflate and
 * bind factories create instances after checking the root tag.
 */
package com.norriria.android.phone.customer.setting.databinding;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.vm.MyInfoFooter;
import com.norriria.vm.MyInfoImage;

public class FragmentMyinfoFooterBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private MyInfoFooter mFooter;
    /**
     * A single listener is kept per binding. Each pass points it at the current footer instead of
     * allocating a new one.
     */
    private OnClickListenerImpl mFooterHandleClickAndroidViewViewOnClickListener;

    /**
     * Starts as -1, but the constructor's invalidateAll overwrites it with 0x2 first.
     */
    private long mDirtyFlags = -1;
    public FragmentMyinfoFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views are bound. Index 0 is the root LinearLayout, 1 the title text, 2 the image
        // and 3 the subtitle, matching how executeBindings uses them. Their layout tags are
        // cleared once they are mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with 0x2, which the 0x3 mask in executeBindings still
                // picks up, so everything is rebound.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is BR.footer; any other id returns false.
        if (15 == variableId) {
            setFooter((MyInfoFooter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null footer makes the next pass clear both texts and the image and remove the root's click
     * listener.
     */
    public void setFooter(@Nullable MyInfoFooter Footer) {
        this.mFooter = Footer;
        synchronized(this) {
            // OR keeps other pending bits; the view work waits for executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Nullable
    public MyInfoFooter getFooter() {
        return mFooter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a concurrent setter's bit falls after
            // the clear and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyInfoImage footerImage = null;
        java.lang.String footerSubTitle = null;
        java.lang.String footerTitle = null;
        MyInfoFooter footer = mFooter;
        OnClickListenerImpl footerHandleClickAndroidViewViewOnClickListener = null;

        // Taking setFooter alone as an example: 0x1 & 0x3 = 1, so the footer is read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null footer the listener local stays null, so the root's click listener
                // is removed below.
                if (footer != null) {
                    // read footer.image
                    footerImage = footer.getImage();
                    // read footer.subTitle
                    footerSubTitle = footer.getSubTitle();
                    // read footer.title
                    footerTitle = footer.getTitle();
                    // the click listener is created once and reused across rebinds
                    if (mFooterHandleClickAndroidViewViewOnClickListener == null) {
                        mFooterHandleClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // The footer here is non-null, so setValue returns the cached listener itself.
                    footerHandleClickAndroidViewViewOnClickListener = mFooterHandleClickAndroidViewViewOnClickListener.setValue(footer);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The listener goes on the root LinearLayout, which makes the whole footer row
            // clickable.
            this.mboundView0.setOnClickListener(footerHandleClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView3, footerSubTitle);
            TextViewBindingAdapter.setText(this.mboundView1, footerTitle);
            // The MyInfoImage is passed as is; ImageBindingAdapter decides how to load it into the
            // drawee view.
            ImageBindingAdapter.setImageIcon(this.mboundView2, footerImage);
        }
    }
    /**
     * Holds the footer from the latest binding pass and forwards each click to it. Because the
     * instance is reused, a rebind with a new footer redirects clicks without creating another
     * listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MyInfoFooter value;
        public OnClickListenerImpl setValue(MyInfoFooter value) {
            this.value = value;
            // Returning null for a null footer lets the result go straight to setOnClickListener
            // and clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The footer is read when the click happens, so it is always the most recently bound
            // one.
            this.value.handleClick(view); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): footer
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentMyinfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that root and attachToRoot are honoured.
        return DataBindingUtil.<FragmentMyinfoFooterBinding>inflate(inflater, R.layout.fragment_myinfo_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyinfoFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply before the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_myinfo_footer, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag, so any other view throws with its actual
        // tag.
        if (!"layout/fragment_myinfo_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoFooterBinding(bindingComponent, view);
    }
}
