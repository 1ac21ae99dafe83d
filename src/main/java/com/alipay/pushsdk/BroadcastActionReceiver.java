package com.alipay.pushsdk;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that act on broadcast actions (push and in-app notices); a subclass
 * implements onReceive for the actions of its IntentFilter.
 */
public abstract class BroadcastActionReceiver extends BroadcastReceiver {
}
