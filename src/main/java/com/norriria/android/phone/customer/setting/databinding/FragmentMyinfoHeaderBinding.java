/*
 * Binds a MyInfoHeader view model to a five-view layout: a root LinearLayout, two TextViews, a
 * clickable LinearLayout and a SimpleDraweeView image. Callers get an instance from inflate or
 * bind, then pass the model through setHeader or through setVariable with id 16. Either path sets
 * a dirty bit and asks the framework to rebind. executeBindings later takes and clears the dirty
 * bits under the lock, reads each model property once, and pushes the values onto the views
 * through binding adapters. One reusable click listener is pointed at the current model on each
 * rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.vm.MyInfoHeader;
import com.nortenix.dex2jar3;

public class FragmentMyinfoHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    // variables
    @Nullable
    private MyInfoHeader mHeader;
    // listeners
    private OnClickListenerImpl mHeaderCopyCardInfoAndroidViewViewOnClickListener;

    public FragmentMyinfoHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable local fields, which is zero here, so
        // onFieldChange is never given anything to track.
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree and returns the bound views by slot index 0 to 4. Both
        // lookup tables are null because the layout has no included layouts and no views that are
        // kept only for their ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing each tag stops the view from being matched again as a binding slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the views are filled even if no header is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized(this) {
            // This assigns rather than ORs, replacing any pending bits with 0x2, the
            // full-invalidate flag. 0x2 falls inside the 0x3 mask in executeBindings, so every
            // view is rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized(this) {
            // Any nonzero bit, including 0x4 or 0x8, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean variableSet = true;
        // Only id 16 is handled; any other id returns false so the caller knows the variable does
        // not belong to this binding.
        if (16 == variableId) {
            setHeader((MyInfoHeader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeader(@Nullable MyInfoHeader header) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // The field is written outside the lock, and only the dirty bit update is synchronized.
        this.mHeader = header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 16 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public MyInfoHeader getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing the flags means a setHeader call made during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int headerShowCopyBtnMBoundView3AndroidViewViewGONEInt = 0;
        String headerBgColor = null;
        Action headerUniversalAction = null;
        boolean headerShowCopyBtn = false;
        OnClickListenerImpl headerCopyCardInfoAndroidViewView = null;
        String headerTitlePrefixHeaderTitle = null;
        String headerTitleColor = null;
        String headerTitlePrefix = null;
        String headerCardNo = null;
        Image headerIcon = null;
        String headerTitle = null;
        MyInfoHeader header = mHeader;

        // Mask 0x3 covers a header change (0x1) and a full invalidate (0x2). For example, after
        // setHeader the flags are 0x1, 0x1 & 0x3 is nonzero, and every view is updated.
        if ((dirtyFlags & 0x3L) != 0) {

                if (header != null) {
                    // read header.bgColor
                    headerBgColor = header.getBgColor();
                    // read header.titlePrefix
                    headerTitlePrefix = header.getTitlePrefix();
                    // read header.universalAction
                    headerUniversalAction = header.getUniversalAction();
                    // read header.title
                    headerTitle = header.getTitle();
                    // read header.cardNo
                    headerCardNo = header.getCardNo();
                    // read (header)::copyCardInfo
                    headerCopyCardInfoAndroidViewView = (((mHeaderCopyCardInfoAndroidViewViewOnClickListener == null) ? (mHeaderCopyCardInfoAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHeaderCopyCardInfoAndroidViewViewOnClickListener).setValue(header));
                    // read header.showCopyBtn
                    headerShowCopyBtn = header.showCopyBtn();
                    // read header.titleColor
                    headerTitleColor = header.getTitleColor();
                    // read header.icon
                    headerIcon = header.getIcon();
                }


                // read header.titlePrefix + header.title
                headerTitlePrefixHeaderTitle = headerTitlePrefix + headerTitle;
            // The 0x4 and 0x8 bits only record which visibility branch was taken. They are set on
            // the local copy and nothing later reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(headerShowCopyBtn) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read header.showCopyBtn ? View.VISIBLE : View.GONE
                headerShowCopyBtnMBoundView3AndroidViewViewGONEInt = ((headerShowCopyBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With a null header all locals keep their defaults. The title becomes the text "nullnull"
        // through Java string concatenation, the card text is null, and the copy area is GONE with
        // no listener.
        if ((dirtyFlags & 0x3L) != 0) {
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setBackgroundColor(this.mboundView0, headerBgColor);
            com.norriria.android.phone.mvvm.binding.ViewAdapter.setTargetUrl(this.mboundView0, headerUniversalAction);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, headerTitlePrefixHeaderTitle);
            com.norriria.android.phone.mvvm.binding.TextViewAdapter.setTextColor(this.mboundView1, headerTitleColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, headerCardNo);
            // GONE removes the copy area from layout entirely rather than just hiding it, and it
            // applies whenever showCopyBtn is false or the header is null.
            this.mboundView3.setVisibility(headerShowCopyBtnMBoundView3AndroidViewViewGONEInt);
            this.mboundView3.setOnClickListener(headerCopyCardInfoAndroidViewView);
            com.norriria.android.phone.mvvm.binding.ImageBindingAdapter.setImageIcon(this.mboundView4, headerIcon);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MyInfoHeader value;
        /**
         * The listener holds the model it forwards clicks to and is reused across rebinds.
         */
        public OnClickListenerImpl setValue(MyInfoHeader value) {
            this.value = value;
            // Returning null when there is no model leaves the view with no click listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // value is non-null here, because executeBindings calls setValue only inside the
                // header null check and attaches the listener only when setValue returned this.
                value.copyCardInfo(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
        flag 2 (0x4L): header.showCopyBtn ? View.VISIBLE : View.GONE
        flag 3 (0x8L): header.showCopyBtn ? View.VISIBLE : View.GONE
    flag mapping end*/

    @NonNull
    public static FragmentMyinfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the framework's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates the layout into root and maps it back to
        // this binding class.
        return DataBindingUtil.<FragmentMyinfoHeaderBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_myinfo_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view directly.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_myinfo_header, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMyinfoHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyinfoHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root view carries this tag. Any other view, including one with a null tag,
        // throws with the tag that was found.
        if (!"layout/fragment_myinfo_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyinfoHeaderBinding(bindingComponent, view);
    }
}
