/*
 * Wraps UnLockAccountActivity so that its view setup runs only once a layout is attached. onCreate
 * registers this activity with its own OnViewChangedNotifier and then sets the
 * activity_unlock_account layout. Each setContentView variant fires that notifier, which calls
 * onViewChanged and so initData. The static intent methods return an IntentBuilder_ aimed at this
 * subclass rather than the base activity, and its startForResult routes the launch through
 * whichever fragment built it, so the result returns there.
 */
package com.norriria.android.phone.customer.account.lock;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.customer.account.R;
import com.nortenix.dex2jar0;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnLockAccountActivity_ extends UnLockAccountActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance owns its notifier, and all three setContentView overrides fire it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Only the first, non-repeated press of key code 4 on SDK levels below 5 calls onBackPressed;
    // super.onKeyDown still runs afterwards in every case, and its value is what is returned.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The static registration in init_ attaches to whichever notifier is current, so this one is
    // swapped in before init_ and the previous one is restored after super.onCreate; moving init_
    // outside this pair would register with the wrong notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the override below then fires onViewChanged, so
    // initData runs only once a layout exists.
    setContentView(R.layout.activity_unlock_account);
  }

  public void onViewChanged(HasViews hasViews)
  {
    initData();
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, UnLockAccountActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), UnLockAccountActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), UnLockAccountActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Prefers the support fragment, then the platform fragment, then the context, so the result
     * reaches the onActivityResult of whichever fragment built the intent; each constructor sets
     * at most one fragment field.
     */
    public void startForResult(int requestCode)
    {
      dex2jar0.b(dex2jar0.a() ? 1 : 0);
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.fragment_ != null)
        this.fragment_.startActivityForResult(this.intent, requestCode);
      else
        super.startForResult(requestCode);
    }
  }
}
