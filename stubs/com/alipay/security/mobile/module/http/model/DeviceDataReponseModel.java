/* Stand-in for the device-token SDK's server answer (com.alipay.security.mobile.module.http.model.DeviceDataReponseModel,
   not served by any registry): the apdid the server gave and when it was generated. */
package com.alipay.security.mobile.module.http.model;

public class DeviceDataReponseModel {
    private String apdid;
    private String lastTimeApdidGenerated;

    public DeviceDataReponseModel(String apdid, String lastTimeApdidGenerated) {
        this.apdid = apdid;
        this.lastTimeApdidGenerated = lastTimeApdidGenerated;
    }

    public String getApdid() {
        return apdid;
    }

    public String getLastTimeApdidGenerated() {
        return lastTimeApdidGenerated;
    }
}
