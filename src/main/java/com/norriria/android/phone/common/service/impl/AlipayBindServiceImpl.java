/*
 * Starts an account-binding flow by navigating to an in-app URI, and reports its outcome through a
 * local broadcast. The callback from the most recent bind call is held until a result broadcast
 * arrives, then invoked once and dropped, so a second bind before then replaces the first
 * callback. The receiver is registered in the constructor and unregistered in onDestroy.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AlipayBindService;

class AlipayBindServiceImpl extends AlipayBindService {

    private MyBroadcastReceiver mReceiver;

    /**
     * Pending callback; null when no bind is waiting for a result.
     */
    private resultCallback mCallBack;
    public AlipayBindServiceImpl(Context context) {
        super(context);

        mReceiver = new MyBroadcastReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("com.norriria.android.bind.alipay.result"));
    }

    @Override
    protected void onCreate(Bundle extras) {

    }

    @Override
    protected void onDestroy(Bundle extras) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void bind(Context context, resultCallback call) {
        mCallBack = call;
        Nav.from(context).toUri("mybank://account/bindAlipay");
    }

    @Override
    public void bind(Context context, String userId, resultCallback call) {
        mCallBack = call;
        Nav.from(context).toUri("mybank://account/bindAlipay?alipayUserId="+userId);
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a failed bind.
            boolean result = intent.getBooleanExtra("result", false);
            if (mCallBack != null){
              mCallBack.onResult(result);
              // Cleared after use so a repeated broadcast does not call it twice; a broadcast with
              // no pending bind is ignored.
              mCallBack = null;
            }
        }
    }

}
