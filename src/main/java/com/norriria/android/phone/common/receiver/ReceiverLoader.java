/*
 * Registers the app's in-process broadcast receivers with LocalBroadcastManager when run, so the
 * work can be posted to any executor or handler. Activity lifecycle actions go to an
 * ActivityStateReceiver and login success to a LoginStateReceiver. Push, logout, account-change
 * and login-success actions go to a RedPointReceiver, so one login-success broadcast reaches two
 * receivers. Each run registers fresh instances, so running it twice would deliver every action
 * twice.
 */
package com.norriria.android.phone.common.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.sync.RedPointReceiver;

public class ReceiverLoader implements Runnable{
    private Context mContext;
    
    public ReceiverLoader(Context context){
        this.mContext = context;
    }

    public void run() {
        // 注册通知Receiver
        LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(mContext);
        IntentFilter activitiesFilter = new IntentFilter();
        activitiesFilter.addAction("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_RESUME");
        activitiesFilter.addAction("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_STOP");
        activitiesFilter.addAction("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERLEAVE");
        localBM.registerReceiver(new ActivityStateReceiver(),activitiesFilter);
        
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        localBM.registerReceiver(new LoginStateReceiver(), loginFilter);

        IntentFilter sampleFlter = new IntentFilter();
        sampleFlter.addAction("com.alipay.longlink.TRANSFER_redpoint");
        sampleFlter.addAction("com.alipay.longlink.TRANSFER_logout");
        sampleFlter.addAction("com.norriria.login.ACTION_ACCOUNT_CHANGED");
        sampleFlter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        localBM.registerReceiver(new RedPointReceiver(),sampleFlter);
    }

}
