/* Stand-in for the Taobao user-statistics SDK (outside code, no registry serves it): events are written to the log only. */
package com.taobao.statistic;

import android.util.Log;

public class TBS {
    public static class Adv {
        public static void onCaughException(Throwable e) {
            Log.w("TBS", "caught", e);
        }
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object... args) {
            Log.i("TBS", "event " + eventId);
        }

        public static void commitEvent(String page, int eventId, Object... args) {
            Log.i("TBS", page + " event " + eventId);
        }
    }
}
