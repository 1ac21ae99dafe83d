/* Stand-in for the mPaaS sync SDK's link state (com.alipay.mobile.rome.syncservice.api.SyncState). */
package com.alipay.mobile.rome.syncservice.api;

public enum SyncState {
    DISCONNECTED, CONNECTING, CONNECTED
}
