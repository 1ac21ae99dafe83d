/*
 * Launches a card recognition activity and passes its results to the callback from the latest
 * recognizeBCard call. recognizeBCard replaces any stored callback before starting the activity.
 * The doCallBack methods later hand a result Bundle to that callback and drop it once the result
 * is final, while clear drops it without delivering anything.
 */
package com.alipay.android.phone.falcon.bankcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.BCardRecognizeService;

import java.util.ArrayList;

public class BCardRecognizeServiceImpl extends BCardRecognizeService {
    ArrayList<BCardRecognizeCallBack> callbackList = new ArrayList<>();

    @Override
    public void recognizeBCard(Context context, BCardRecognizeCallBack callback, Bundle extras) {
        // Clearing first means only the newest caller is notified; a null callback leaves the list
        // empty, so later results reach no one.
        callbackList.clear();
        if (callback != null)
            callbackList.add(callback);
        startBCardRecognizeActivity(context, extras);
    }

    private void startBCardRecognizeActivity(Context context, Bundle extras) {
        ComponentName component = new ComponentName(context.getPackageName(), "com.cyrarex.kakalib.demo.MutiModeDemoActivity");
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed when the given Context is not an Activity, which
        // startActivity would otherwise reject.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(component);
        // A null extras is replaced by an empty Bundle, so the intent always carries a Bundle.
        intent.putExtras((extras == null) ? new Bundle() : extras);
        context.startActivity(intent);
    }

    @Override
    public void doCallBack(Bundle bundle) {
        for (BCardRecognizeCallBack callBack : callbackList) {
            callBack.onResult(bundle);
        }
        callbackList.clear();
    }

    @Override
    public void doCallBack(Bundle bundle, boolean isFinish) {
        for (BCardRecognizeCallBack callBack : callbackList) {
            callBack.onResult(bundle);
        }
        // With isFinish false the callback stays registered, so it can receive several partial
        // results.
        if (isFinish)
            callbackList.clear();
    }

    @Override
    public void clear() {
        callbackList.clear();
    }
}
