/*
 * Binds the text layout, whose root is a single TextView, to a Text value under variable id 37.
 * setText stores the value, sets dirty bit 1, notifies property 37 and requests a rebind.
 * invalidateAll sets bit 2. executeBindings takes and clears mDirtyFlags under the lock on this.
 * When either bit is set, it writes text.getText() into the view through TextViewBindingAdapter,
 * or null when there is no Text. Every static inflate and bind route reaches the constructor,
 * which maps the view and calls invalidateAll, so the first pass always writes the view.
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
import android.widget.TextView;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.mvvm.vm.Text;
import com.nortenix.dex2jar3;

public class TextBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks a new Text and bit 2 a full invalidation. The initial -1 is replaced with 2 in
     * the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Text mText;
    @NonNull
    private final TextView mboundView0;

    /**
     * The constructor passes 0 to super, so no observable field is watched and nothing is handled
     * here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public TextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot: the TextView root at index 0, located by its marker tag.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        // The marker tag is cleared after mapping. setRootTag then links this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            // Assigns 2, dropping any pending bit 1. The mask in executeBindings still catches bit
            // 2 and rewrites the view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        boolean variableSet = true;
        // Only id 37 is accepted, and it goes through setText so the flag and notification follow.
        // Other ids return false. A non-null object that is not a Text fails the cast.
        if (37 == variableId) {
            setText((Text) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable Text Text) {
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        // Written before bit 1 is set, so a pass that sees the bit reads this value. A null Text
        // makes the next pass write null into the view.
        this.mText = Text;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks on this binding for property id 37 before scheduling the rebind.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public Text getText() {
        return this.mText;
    }

    protected void executeBindings() {
        long dirtyFlags;
        int flag = 0;
        if (dex2jar3.a()) {
            flag = 1;
        }
        dex2jar3.b(flag);
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read after the lock is released. A setText arriving now sets bit 1 again and causes
        // another pass.
        Text text = this.mText;
        String textString = null;
        // getText runs only when a bit is set and text is non-null. For example, flags 2 right
        // after construction with no Text leave textString null. Flags 1 after setText read the
        // new string.
        if ((dirtyFlags & 3) != 0 && text != null) {
            textString = text.getText();
        }
        if ((dirtyFlags & 3) != 0) {
            // Runs for any flags with bit 1 or 2, so the view is written even when textString is
            // null.
            TextViewBindingAdapter.setText(this.mboundView0, textString);
        }
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TextBinding) DataBindingUtil.inflate(inflater, R.layout.text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates through bind.
        return bind(inflater.inflate(R.layout.text, null, false), bindingComponent);
    }

    @NonNull
    public static TextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of the text layout carries this tag. Any other view throws with its actual
        // tag in the message.
        if ("layout/text_0".equals(view.getTag())) {
            return new TextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
