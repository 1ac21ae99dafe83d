// Stand-in for the mPaaS logging SDK's DataflowID (outside code): traffic sources.
package com.alipay.mobile.common.logging.api.monitor;

public enum DataflowID {
    AMNET_PUSH, AMNET_SYNC, HTTPCLIENT_DJANGO, HTTPCLIENT_DOWNLOAD, HTTPCLIENT_H5, HTTPCLIENT_MDAP, HTTPCLIENT_NBNET,
    HTTPCLIENT_RPC, MDAP_LOG, SAMPLE_STATS, STATISTIC, UNKNOWN;

    /** Lower-case name used as a report key. */
    public String getDes() {
        return name().toLowerCase();
    }
}
