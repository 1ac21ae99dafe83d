/*
 * Base fragment for the eyeprint screens: it binds the host activity as the EyeprintCallBack that
 * subclasses read, and supplies key and focus handlers that consume nothing.
 */
package com.alipay.mobile.security.faceeye.ui.fragment;

import android.app.Activity;
import android.view.KeyEvent;

import com.alipay.mobile.security.bio.workspace.BioFragment;
import com.alipay.mobile.security.faceeye.ui.EyeprintActivityEvent;
import com.alipay.mobile.security.faceeye.ui.EyeprintCallBack;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

public class EyeprintFragment extends BioFragment
  implements EyeprintActivityEvent
{
  EyeprintCallBack callBack;

  public EyeprintFragment()
  {
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    super.onAttach(paramActivity);
    try
    {
      // The host must implement EyeprintCallBack; otherwise the cast fails and is rethrown with a
      // message naming the activity.
      this.callBack = ((EyeprintCallBack)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
    }
    throw new ClassCastException(paramActivity.toString() + " must be EyeprintCallBack");
  }

  /**
   * Returning false leaves the event unconsumed unless a subclass overrides this.
   */
  @Override
  public boolean handleKeyEvent(int paramInt, KeyEvent paramKeyEvent)
  {
    return false;
  }

  @Override
  public boolean handleWindowFocus(boolean paramBoolean)
  {
    return false;
  }
}
