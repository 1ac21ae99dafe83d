/*
 * Mutable five-field record of apdid, device-info hash, timestamp, tid and utdid that TokenStorage
 * uses both to snapshot its static cache and to overwrite that cache in one step via
 * updateByApdidStorageModelV4.
 */
package com.alipay.apmobilesecuritysdk.storage;

public class ApdidStorageModelV4 {
  public static final String KEY_APDID = "apdid";
  public static final String KEY_DEVICEINFOHASH = "deviceInfoHash";
  public static final String KEY_TID = "tid";
  public static final String KEY_TIMESTAMP = "timestamp";
  public static final String KEY_UTDID = "utdid";
  private String apdid = "";
  private String deviceInfoHash = "";
  private String timestamp = "";
  private String tid = "";
  private String utdid = "";

  /**
   * Parameter order is apdid, hash, timestamp, tid, utdid; swapping two adjacent string arguments
   * still compiles, so callers must keep this order.
   */
  public ApdidStorageModelV4(String apdid, String deviceInfoHash, String timestamp, String tid, String utdid) {
    this.apdid = apdid;
    this.deviceInfoHash = deviceInfoHash;
    this.timestamp = timestamp;
    this.tid = tid;
    this.utdid = utdid;
  }

  public String getApdid() {
    return this.apdid;
  }

  public String getDeviceInfoHash() {
    return this.deviceInfoHash;
  }

  public String getTid() {
    return this.tid;
  }

  public String getTimestamp() {
    return this.timestamp;
  }

  public String getUtdid() {
    return this.utdid;
  }

  /**
   * Setters change only this object; the cache sees new values only once the object is passed back
   * to TokenStorage.
   */
  public void setApdid(String apdid) {
    this.apdid = apdid;
  }

  public void setDeviceInfoHash(String deviceInfoHash) {
    this.deviceInfoHash = deviceInfoHash;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setUtdid(String utdid) {
    this.utdid = utdid;
  }
}
