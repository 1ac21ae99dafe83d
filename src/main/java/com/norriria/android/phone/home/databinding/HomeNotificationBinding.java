/*
 * Binds a Notification view model onto a five-view banner. The outer container receives the target
 * URL, the inner layout receives the background colour, and an image icon, a title and an
 * icon-font view are also filled. setNotification or setVariable stores the model, sets a dirty
 * bit and schedules a rebind. executeBindings then takes and clears the bits under the lock and
 * pushes the five notification fields into the views. The same text colour goes to both the title
 * and the icon-font view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.common.ui.IconFontView;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.mvvm.vm.Notification;

public class HomeNotificationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a new notification and bit 2 a full invalidation; mask 3 tests both. The initial
     * -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Notification mNotification;
    @NonNull
    public final SimpleDraweeView icon;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final IconFontView iconFontView;

    public HomeNotificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps five tagged views; each cast below must match the array index the layout assigns to
        // that view.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (SimpleDraweeView)bindings[2];
        this.icon.setTag((Object)null);
        this.container = (FrameLayout)bindings[0];
        this.container.setTag((Object)null);
        this.contentLayout = (LinearLayout)bindings[1];
        this.contentLayout.setTag((Object)null);
        this.titleView = (TextView)bindings[3];
        this.titleView.setTag((Object)null);
        this.iconFontView = (IconFontView)bindings[4];
        this.iconFontView.setTag((Object)null);
        // Records this binding on the root, then schedules a first pass so the views start out
        // bound with null values.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 alone is enough to force a full pass, since executeBindings checks bits 1 and
            // 2 together.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean var;
        switch (variableId) {
            // Only this one variable id is accepted, and setNotification reports the same id as
            // changed. Other ids return false.
            case 26:
                this.setNotification((Notification)variable);
                var = true;
                break;
            default:
                var = false;
        }

        return var;
    }

    public void setNotification(@Nullable Notification Notification) {
        // Assigned before the dirty bit is set, so the pass that sees bit 1 reads this
        // notification.
        this.mNotification = Notification;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Nullable
    public Notification getNotification() {
        return this.mNotification;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Read and cleared in one locked step, so a change arriving during binding schedules a new
        // pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Notification notification = this.mNotification;
        Image icon = null;
        String visitTarget = null;
        String bgColor = null;
        String fontColor = null;
        String title = null;
        // A null notification leaves all five values null.
        if ((dirtyFlags & 3L) != 0L && notification != null) {
            bgColor = notification.getBgColor();
            icon = notification.getIcon();
            visitTarget = notification.getTargetUrl();
            fontColor = notification.getTextColor();
            title = notification.getTitle();
        }

        // Every view is written on each pass, even with null values, so clearing the notification
        // also clears the banner's text, icon, colours and target.
        if ((dirtyFlags & 3L) != 0L) {
            ImageBindingAdapter.setImageIcon(this.icon, icon);
            ViewAdapter.setTargetUrl(this.container, visitTarget);
            ViewAdapter.setBackgroundColor(this.contentLayout, bgColor);
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewAdapter.setTextColor(this.titleView, fontColor);
            // The icon-font view takes the same colour as the title, so both change together.
            TextViewAdapter.setTextColor(this.iconFontView, fontColor);
        }

    }

    @NonNull
    public static HomeNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeNotificationBinding)DataBindingUtil.inflate(inflater, R.layout.home_notification, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and goes through bind, so the root tag check applies.
     */
    @NonNull
    public static HomeNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_notification, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static HomeNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNotificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's own tag. For example, a view inflated from another
        // layout throws here with its tag in the message.
        if (!"layout/home_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HomeNotificationBinding(bindingComponent, view);
        }
    }

    /**
     * No local fields are registered (the constructor passes 0 to super), so nothing arrives here
     * to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
