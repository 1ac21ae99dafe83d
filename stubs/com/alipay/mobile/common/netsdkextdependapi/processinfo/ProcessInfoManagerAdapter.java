/* Stand-in for the network SDK's process-info adapter (com.alipay.mobile.common.netsdkextdependapi.processinfo, not served by
   any registry): the base the app's process-info manager fills in. */
package com.alipay.mobile.common.netsdkextdependapi.processinfo;

public abstract class ProcessInfoManagerAdapter {
    public abstract long getProcessStartTime();
}
