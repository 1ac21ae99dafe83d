// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): thread checks.
package com.alipay.android.phone.mrpc.core;

import android.os.Looper;

public class ThreadUtil {
    public static boolean checkMainThread() {
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
