/*
 * Backs the title bar with two observables, for the message dot and the background colour, plus
 * two tap handlers that each record a fixed click id and then open a fixed in-app URI.
 */
package com.norriria.vm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;

public class MyInfoTitleBar {
    public final ObservableBoolean mHasNewMsg = new ObservableBoolean();
    public final ObservableField<String> bgColor = new ObservableField<>();

    public void gotoScan(View view) {
        SpmTracker.click(view.getContext(), "a445.b5007.c11218.d20677", "MYBANKAPP");
        Nav.from(view.getContext()).toUri(Uri.parse("mybank://scancode/index"));
    }

    /**
     * Opens the message tab with the tab bar shown, set through query parameters.
     */
    public void checkMsg(View view) {
        SpmTracker.click(view.getContext(), "a445.b5007.c11218.d20678", "MYBANKAPP");
        Nav.from(view.getContext()).toUri(Uri.parse("mybank://servicehall/index?tab=message&showTab=true"));
    }
}
