/*
 * Subclass of LockAccountActivity that adds view lookup, click wiring and threading around the
 * parent's logic. onCreate installs this instance's OnViewChangedNotifier while init_ and
 * super.onCreate run, so init_ registers the activity as a listener on that notifier; it then
 * restores the previous notifier and inflates the lock-account layout. Each setContentView
 * overload fires onViewChanged, which finds the buttons and card view, attaches click handlers and
 * calls initView. checkPasswordService is re-posted to the main looper, getCardNoEnd runs on
 * BackgroundExecutor, and IntentBuilder_ launches the screen from a context or from either kind of
 * fragment.
 */
package com.norriria.android.phone.customer.account.lock;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYCardView;
import com.nortenix.dex2jar0;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockAccountActivity_
  extends LockAccountActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so runnables posted here run on the UI thread whichever thread calls
   * checkPasswordService.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The swapped-in notifier must stay current through init_ and super.onCreate so that
    // registration lands on this instance's notifier; restoring it afterwards puts back whatever
    // notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflation happens after super.onCreate, so the view fields are not yet assigned while the
    // parent's onCreate runs; they are filled by onViewChanged, which the overridden
    // setContentView triggers.
    setContentView(R.layout.activity_lockaccount);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Each overload notifies only after the super call, so the findViewById calls in onViewChanged
   * see the content that was just set.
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
  
  public static LockAccountActivity_.IntentBuilder_ intent(Context context)
  {
    return new LockAccountActivity_.IntentBuilder_(context);
  }
  
  public static LockAccountActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new LockAccountActivity_.IntentBuilder_(fragment);
  }
  
  public static LockAccountActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new LockAccountActivity_.IntentBuilder_(fragment);
  }
  
  /**
   * A lookup returns null when the layout lacks that id, so a listener is attached only to a view
   * that was found. mCardView is looked up but gets no listener. initView runs last, after every
   * field has been assigned.
   */
  public void onViewChanged(HasViews hasViews)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.mLockUnLockBtn = ((MYButton)hasViews.findViewById(R.id.lock_unlock));
    this.mLockCofirmBtn = ((MYButton)hasViews.findViewById(R.id.lock_cofirm));
    this.mBackBtn = ((MYButton)hasViews.findViewById(R.id.lock_result_back));
    this.mCardView = ((MYCardView)hasViews.findViewById(R.id.lockaccount_cardview));
    this.mUnLockReLoadBtn = ((MYButton)hasViews.findViewById(R.id.lock_result_reload));
    this.mLockUnLockSoonBtn = ((MYButton)hasViews.findViewById(R.id.lock_unlock_main));
    if (this.mLockUnLockBtn != null) {
      this.mLockUnLockBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountActivity_.this.unLockAccount();
        }
      });
    }
    if (this.mBackBtn != null) {
      this.mBackBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountActivity_.this.back();
        }
      });
    }
    if (this.mLockUnLockSoonBtn != null) {
      this.mLockUnLockSoonBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountActivity_.this.unLockAccountSoon();
        }
      });
    }
    if (this.mLockCofirmBtn != null) {
      this.mLockCofirmBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountActivity_.this.lockAccount();
        }
      });
    }
    if (this.mUnLockReLoadBtn != null) {
      this.mUnLockReLoadBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LockAccountActivity_.this.reload();
        }
      });
    }
    initView();
  }
  
  /**
   * Overrides the parent method so that the parent's checkPasswordService runs later from the
   * main-thread handler, never synchronously inside this call, even when the caller is already on
   * the main thread.
   */
  public void checkPasswordService(final String cardNo)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        LockAccountActivity_.super.checkPasswordService(cardNo);
      }
    });
  }
  
  /**
   * Runs the parent's getCardNoEnd on a BackgroundExecutor thread with zero delay, so the caller
   * returns at once and never sees the parent's result or exceptions directly.
   */
  public void getCardNoEnd()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        try
        {
          LockAccountActivity_.super.getCardNoEnd();
          return;
        }
        catch (Throwable e)
        {
          // Any Throwable, errors included, is passed to the default uncaught-exception handler
          // rather than ending the task unnoticed.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
  
  /**
   * Builds the launch intent for LockAccountActivity_. The fragment constructors use the
   * fragment's activity as the context and keep the fragment, so a result can be routed back to
   * it.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<LockAccountActivity_.IntentBuilder_>
  {
    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;
    
    public IntentBuilder_(Context context)
    {
      super(context, LockAccountActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), LockAccountActivity_.class);
      this.fragment_ = fragment;
    }
    
    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), LockAccountActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    /**
     * Each constructor sets at most one fragment field, so at most one of the first two branches
     * applies. When the start goes through a fragment, that fragment receives onActivityResult;
     * otherwise the superclass starts the activity from the context.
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
