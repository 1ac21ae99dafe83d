/*
 * Subclass of LockAccountResultActivity that wires the result screen's views, click handlers and
 * back key to the parent's logic. onCreate installs this instance's OnViewChangedNotifier around
 * init_ and super.onCreate so the activity registers as its listener, then inflates the result
 * layout. Each setContentView overload triggers onViewChanged, which finds the result view,
 * buttons and title bar, attaches click handlers and calls initView. IntentBuilder_ starts the
 * screen from a context or from either fragment type, and sends the result back to the fragment
 * when one was given.
 */
package com.norriria.android.phone.customer.account.lock;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYResultView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.nortenix.dex2jar0;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockAccountResultActivity_
  extends LockAccountResultActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap and restore bracket init_, so registerOnViewChangedListener attaches this activity
    // to its own notifier and not to the one that was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after super.onCreate means the parent's onCreate runs before any view field is
    // assigned; onViewChanged sets those fields.
    setContentView(R.layout.activity_lockaccount_result);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Notifying after the super call lets onViewChanged find the views of the content just
   * installed.
   */
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static LockAccountResultActivity_.IntentBuilder_ intent(Context context)
  {
    return new LockAccountResultActivity_.IntentBuilder_(context);
  }
  
  public static LockAccountResultActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new LockAccountResultActivity_.IntentBuilder_(fragment);
  }
  
  public static LockAccountResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new LockAccountResultActivity_.IntentBuilder_(fragment);
  }
  
  /**
   * On SDK 5 and later this only forwards to the superclass. Below that, the repeat-count check
   * means a held back key calls onBackPressed once, not on every repeat, and super.onKeyDown still
   * runs afterwards.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Very old SDKs don't route the back key to onBackPressed by themselves
    if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * mLockAgainBtn and mTitleBar are assigned but get no listener here. Only the back and finish
   * buttons get click handlers, each skipped when its id is missing from the layout, and initView
   * runs after all five fields are set.
   */
  public void onViewChanged(HasViews hasViews)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.mResultView = ((MYResultView)hasViews.findViewById(R.id.lock_resultview));
    this.mFinishBtn = ((MYButton)hasViews.findViewById(R.id.lock_result_finish));
    this.mLockAgainBtn = ((MYButton)hasViews.findViewById(R.id.lock_result_tryagain));
    this.mTitleBar = ((MYTitleBar)hasViews.findViewById(R.id.title_bar));
    this.mBackBtn = ((MYButton)hasViews.findViewById(R.id.lock_result_back));
    if (this.mBackBtn != null) {
      this.mBackBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountResultActivity_.this.back();
        }
      });
    }
    if (this.mFinishBtn != null) {
      this.mFinishBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountResultActivity_.this.finishActivity();
        }
      });
    }
    initView();
  }
  
  /**
   * Builds the launch intent for LockAccountResultActivity_. The fragment constructors take the
   * fragment's activity as the context and keep the fragment for routing results.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<LockAccountResultActivity_.IntentBuilder_>
  {
    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;
    
    public IntentBuilder_(Context context)
    {
      super(context, LockAccountResultActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), LockAccountResultActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), LockAccountResultActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    /**
     * Tries the support fragment first, then the framework fragment, then the superclass's context
     * start. Each constructor sets at most one field, so the branches never compete.
     */
    public void startForResult(int requestCode)
    {
      dex2jar0.b(dex2jar0.a() ? 1 : 0);
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.fragment_ != null)
      {
        this.fragment_.startActivityForResult(this.intent, requestCode);
        return;
      }
      super.startForResult(requestCode);
    }
  }
}
