/*
 * Binds a footer model to a three-view layout: a container, an icon and a text line. setFooter or
 * setVariable stores the model and sets a dirty bit. executeBindings then pushes the margins,
 * icon, click target, text, text color and visibility in one pass. Clicks on the text go through a
 * reused listener object that forwards them to the footer model.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.R;
import com.norriria.android.phone.mvvm.VmUtils;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.binding.TextViewAdapter;
import com.norriria.android.phone.mvvm.binding.ViewAdapter;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.FooterV320;
import com.norriria.android.phone.mvvm.vm.Image;

public class FragmentFooterV320Binding extends ViewDataBinding {
  /**
   * Created once on the first bind with a model and reused on later passes; only the footer it
   * forwards to is replaced.
   */
  private OnClickListenerImpl mFooterOnClickListener;

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  /**
   * Bit 0x1 marks a new footer model and bit 0x2 a full refresh; views are written only when one
   * of them is set.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayout mFooterContainer;
  @NonNull
  private final SimpleDraweeView mFooterIcon;
  @NonNull
  private final TextView mFooterText;
  @Nullable
  private FooterV320 mFooter;

  public FragmentFooterV320Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Collects the three bound views into indexes 0 to 2, matching the casts below.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mFooterContainer = (LinearLayout) bindings[0];
    this.mFooterContainer.setTag(null);
    this.mFooterIcon = (SimpleDraweeView) bindings[1];
    this.mFooterIcon.setTag(null);
    this.mFooterText = (TextView) bindings[2];
    this.mFooterText.setTag(null);
    setRootTag(root);
    // Ensures the first pass writes defaults to all three views even with no model set.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    // Stays true until executeBindings has taken and cleared the flags.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 16 is handled; other ids return false and change nothing.
    if (16 == variableId) {
      setFooter((FooterV320) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFooter(@Nullable FooterV320 Footer) {
    // Assigns the model before setting bit 0x1, so the rebind scheduled below reads the new
    // footer.
    this.mFooter = Footer;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Nullable
  public FooterV320 getFooter() {
    return mFooter;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags under the lock, so a setFooter during this pass sets a new bit
      // and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String footerTextColor = null;
    String footerText = null;
    int footerPaddingBottom = 0;
    OnClickListenerImpl footerOnClickListener = null;
    Action footerActionSPM = null;
    Image footerIcon = null;
    FooterV320 footer = mFooter;
    boolean footerTextIsEmpty = false;
    int footerPaddingTop = 0;
    int footerTextVisibility = 0;

    // With a null footer every local keeps its default: no listener, margins 0, null icon, text,
    // color and action.
    if ((dirtyFlags & 0x3L) != 0) {
        if (footer != null) {
          if (mFooterOnClickListener == null) {
            mFooterOnClickListener = new OnClickListenerImpl();
          }
          // setValue returns the listener only for a non-null footer; the footer is known non-null
          // here, so the text gets a listener that calls this footer.
          footerOnClickListener = mFooterOnClickListener.setValue(footer);
          // read footer.paddingBottom
          footerPaddingBottom = footer.paddingBottom;
          // read footer.getActionSPM()
          footerActionSPM = footer.getActionSPM();
          // read footer.icon
          footerIcon = footer.icon;
          // read footer.textColor
          footerTextColor = footer.textColor;
          // read footer.paddingTop
          footerPaddingTop = footer.paddingTop;
          // read footer.text
          footerText = footer.text;
        }

        // read VmUtils.isEmpty(footer.text)
        footerTextIsEmpty = VmUtils.isEmpty(footerText);
        // read VmUtils.isEmpty(footer.text) ? 8 : 0
        footerTextVisibility = ((footerTextIsEmpty) ? (View.GONE) : (View.VISIBLE));
        // Records in the local copy which visibility branch was taken; the value is not written
        // back to mDirtyFlags.
        if((dirtyFlags & 0x3L) != 0) {
                if(footerTextIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // paddingTop and paddingBottom are applied as the container's margins.
        ViewAdapter.setLayoutMarginTop(this.mFooterContainer, footerPaddingTop);
        ViewAdapter.setLayoutMarginBottom(this.mFooterContainer, footerPaddingBottom);
        ImageBindingAdapter.setImageIcon(this.mFooterIcon, footerIcon);
        // The action target goes on the icon, while clicks on the text go to the footer's own
        // onClick.
        ViewAdapter.setTargetUrl(this.mFooterIcon, footerActionSPM);
        // Example: if VmUtils.isEmpty reports the text empty, the text view is GONE; otherwise it
        // is VISIBLE and shows the text in the given color.
        this.mFooterText.setVisibility(footerTextVisibility);
        TextViewBindingAdapter.setText(this.mFooterText, footerText);
        TextViewAdapter.setTextColor(this.mFooterText, footerTextColor);
        // A null listener, as when no footer is set, removes any listener from an earlier model.
        this.mFooterText.setOnClickListener(footerOnClickListener);
    }
  }
  @NonNull
  public static FragmentFooterV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentFooterV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the footer layout under the given parent and returns the matching
    // binding.
    return DataBindingUtil.<FragmentFooterV320Binding>inflate(inflater, R.layout.fragment_footer_v320, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentFooterV320Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentFooterV320Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and not attached, then binds through the tag check in bind.
    return bind(inflater.inflate(R.layout.fragment_footer_v320, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentFooterV320Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentFooterV320Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root view must carry this layout's tag, otherwise a RuntimeException reports the tag it
    // found.
    if (!"layout/fragment_footer_v320_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentFooterV320Binding(bindingComponent, view);
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field change callbacks never request a rebind.
    return false;
  }
/**
 * Shared click listener that holds the current footer and forwards each click to it.
 */
public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private FooterV320 value;
        public OnClickListenerImpl setValue(FooterV320 value) {
            this.value = value;
            // Returning null for a null footer lets the caller clear the view's listener rather
            // than attach one with nothing to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the footer set by the last setValue call.
            this.value.onClick(view);
        }
    }

}
