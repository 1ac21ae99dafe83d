package com.norriria.android.bankstatement.common;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Actions the user was just sent to do (e.g. "OPEN_ABC": open the bank's app), each kept for a given time.
 */
public class ActionHolder {

    private static final ActionHolder sInstance = new ActionHolder();

    /** Action -> uptime at which it lapses. */
    private final Map<String, Long> mActions = new HashMap<String, Long>();

    public static ActionHolder getInstance() {
        return sInstance;
    }

    /**
     * Keeps the action for keepMillis from now; storing it again starts the time anew.
     */
    public synchronized void storeAction(String action, long keepMillis) {
        mActions.put(action, SystemClock.elapsedRealtime() + keepMillis);
    }
}
