/*
 * Carries an apdid, a device-info hash and a timestamp as read-only strings, built either from a
 * device-data response plus a separately computed hash or from three raw values;
 * TokenStorage.updateByApdidStorageModel copies all three into its static cache.
 */
package com.alipay.apmobilesecuritysdk.storage;

import com.alipay.security.mobile.module.http.model.DeviceDataReponseModel;

public class ApdidStorageModel {
  public static final String KEY_APDID = "apdid";
  public static final String KEY_DEVICEINFOHASH = "deviceInfoHash";
  public static final String KEY_TIMESTAMP = "timestamp";
  private String apdid = "";
  private String deviceInfoHash = "";
  private String timestamp = "";

  /**
   * Takes apdid and timestamp from the response, so a null model throws NullPointerException.
   */
  public ApdidStorageModel(DeviceDataReponseModel model, String deviceInfoHash) {
    this.apdid = model.getApdid();
    this.deviceInfoHash = deviceInfoHash;
    this.timestamp = model.getLastTimeApdidGenerated();
  }

  public ApdidStorageModel(String apdid, String deviceInfoHash, String timestamp) {
    this.apdid = apdid;
    this.deviceInfoHash = deviceInfoHash;
    this.timestamp = timestamp;
  }

  public String getApdid() {
    return this.apdid;
  }

  public String getDeviceInfoHash() {
    return this.deviceInfoHash;
  }

  public String getTimestamp() {
    return this.timestamp;
  }
}
