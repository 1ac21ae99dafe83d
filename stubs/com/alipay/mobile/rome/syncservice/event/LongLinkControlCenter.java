// Stand-in for the mPaaS sync SDK's LongLinkControlCenter (outside code): finish() closes the long link that
// SyncServiceManager runs, when one was started.
package com.alipay.mobile.rome.syncservice.event;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.syncservice.amanager.SyncServiceManager;

public class LongLinkControlCenter {
    public static void finish() {
        SyncServiceManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).stopLink();
    }
}
