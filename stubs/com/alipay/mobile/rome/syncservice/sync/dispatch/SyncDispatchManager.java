/* Stand-in for the sync service's dispatcher (com.alipay.mobile.rome.syncservice.sync.dispatch.SyncDispatchManager, not served
   by any registry): dispatching a business hands its registered callback to the sync SDK stand-in, which delivers that
   business's messages from the long link to it; stopping takes the callback back. */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.syncservice.amanager.LongLinkSyncService;
import com.alipay.mobile.rome.syncservice.amanager.SyncServiceManager;
import com.alipay.mobile.rome.syncservice.api.ISyncCallback;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManager;
import com.alipay.mobile.rome.syncservice.util.AppContextHelper;

public class SyncDispatchManager {
    public static void dispatchBiz(String biz) {
        ISyncCallback callback = SyncRegisterManager.getBizCallback(biz);
        if (callback != null) {
            syncService().registerBizCallback(biz, callback);
        }
    }

    public static void stopDispatchingBiz(String biz) {
        syncService().unregisterBizCallback(biz);
    }

    private static LongLinkSyncService syncService() {
        return SyncServiceManager.getInstance(AppContextHelper.getApplicationContext()).getLongLinkSyncService();
    }
}
