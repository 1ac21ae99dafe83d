/*
 * Runnable posted by FaceInputUserInfo that asks the input method service from the view's own
 * context to show the soft keyboard for that view.
 */
package com.alipay.module.face.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nortenix.dex2jar2;

final class ShowKeyboardRunnable implements Runnable
{

    ShowKeyboardRunnable(FaceInputUserInfo faceinputuserinfo, View view)
    {
        activity = faceinputuserinfo;
        this.view = view;
    }

    @Override
    public final void run()
    {
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
        ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
    }

    final FaceInputUserInfo activity;
    final View view;
}
