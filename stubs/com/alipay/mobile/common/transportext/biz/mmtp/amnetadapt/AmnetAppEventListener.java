// Stand-in for the mPaaS long-link SDK's AmnetAppEventListener (outside code): remembers whether the app is in front,
// which the long link reads to choose its heartbeat.
package com.alipay.mobile.common.transportext.biz.mmtp.amnetadapt;

public class AmnetAppEventListener {
    private static final AmnetAppEventListener INSTANCE = new AmnetAppEventListener();
    private volatile boolean foreground;

    public static AmnetAppEventListener getInstance() {
        return INSTANCE;
    }

    public void onAppResumeEvent() {
        foreground = true;
    }

    public void onAppLeaveEvent() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
