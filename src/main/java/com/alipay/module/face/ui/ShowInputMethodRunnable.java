/*
 * Runnable that asks the system input method service to show the soft keyboard for the given view.
 * It stores the activity reference, but run() uses only the view and its context.
 */
package com.alipay.module.face.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norriria.android.hotspot.Hack;

final class ShowInputMethodRunnable implements Runnable {
    final View inputView;
    final FaceInputUserInfo activity;
    
    ShowInputMethodRunnable(FaceInputUserInfo faceinputuserinfo, View view) {
        activity = faceinputuserinfo;
        inputView = view;
        // 引用Hack类
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
    	InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Flags 0 makes a plain show request, and the boolean result is ignored, so a refused
    	// request goes unnoticed.
    	imm.showSoftInput(inputView, 0);
	}
}
