/*
 * Data binding for a LinearLayout root that holds an included title bar layout and a RecyclerView,
 * and it forwards a single AccountInfo variable to the included title bar binding. Setting the
 * variable marks a dirty bit and requests a rebind. executeBindings later snapshots and clears the
 * bits, passes the current AccountInfo to the title bar, and flushes that nested binding. The
 * RecyclerView is only exposed as a field and gets no bound values. Instances come from the
 * inflate and bind factories, which accept only a root carrying this layout's tag.
 */
package com.norriria.android.account.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norriria.android.account.R;
import com.norriria.android.account.checkStand.AccountInfo;
import com.norriria.android.hotspot.Hack;

public class FragmentCheckstandAccountBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private AccountInfo mAccountInfo;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final FragmentCheckstandTitlebar2Binding mboundView1;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Dirty bits: 0x1 means accountInfo changed and 0x2 means invalidateAll. The field starts at
     * -1 (all bits set), but the constructor's invalidateAll call replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"fragment_checkstand_titlebar2"}, new int[]{1}, new int[]{R.layout.fragment_checkstand_titlebar2});
        sViewsWithIds = new SparseIntArray();
        // recyclerView is found by its id rather than by a binding tag, and it is mapped to slot
        // 2.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public FragmentCheckstandAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The title bar binding must be assigned before invalidateAll runs below, because
        // invalidateAll calls into it.
        this.mboundView1 = (FragmentCheckstandTitlebar2Binding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
        Class<Hack> c = Hack.class;
    }

    public void invalidateAll() {
        synchronized (this) {

            mDirtyFlags = 0x2L;
        }
        // The included title bar is invalidated too, so both layouts rebind on the next pass.
        this.mboundView1.invalidateAll();
        // rebind immediate
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending here as well, since
        // executeBindings flushes it.
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is accountInfo; any other id returns false, which reports that this
            // layout does not take that variable.
            case 1:
                setAccountInfo((AccountInfo) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setAccountInfo(@Nullable AccountInfo accountInfo) {

        this.mAccountInfo = accountInfo;
        synchronized (this) {
            // Bit 0x1 records the new AccountInfo; the value, even null, is pushed to the title
            // bar at the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0 slots), so no field change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change made during binding sets fresh bits
            // and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norriria.android.account.checkStand.AccountInfo accountInfo = mAccountInfo;

        // Mask 0x3 covers a new accountInfo (0x1) and a full invalidation (0x2). For example,
        // flags 0x2 right after construction still push the current AccountInfo, possibly null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setAccountInfo(accountInfo);
        }
        // Runs the title bar's own pending bindings now, so it shows the value set just above.
        executeBindingsOn(mboundView1);
    }

    @NonNull
    public static FragmentCheckstandAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentCheckstandAccountBinding>inflate(inflater, com.norriria.android.phone.R.layout.fragment_checkstand_account, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(com.norriria.android.phone.R.layout.fragment_checkstand_account, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCheckstandAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCheckstandAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws RuntimeException
        // before any binding is built.
        if (!"layout/fragment_checkstand_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCheckstandAccountBinding(bindingComponent, view);
    }
}
