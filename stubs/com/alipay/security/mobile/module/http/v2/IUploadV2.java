/* Stand-in for the device-token SDK's upload interface (com.alipay.security.mobile.module.http.v2.IUploadV2, not served by
   any registry): sends one packed log, true when the server took it. */
package com.alipay.security.mobile.module.http.v2;

public interface IUploadV2 {
    boolean logCollect(String log);
}
