/*
 * Request payload that UploadWatchThread queues and hands to UploadService.upload. The type
 * inherited from Request decides whether it is handled as image data (1) or behavior data (2).
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

public class UploadRequest extends Request {
    private int appID;
    private UploadRequestItem[] UploadRequestItem;
    /**
     * Starts as an empty string rather than null.
     */
    private String behavior = "";
    /**
     * Both byte arrays stay null until they are set.
     */
    private byte[] encodeKey = null, encodeBehavior = null;
    private String vtoken;

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public UploadRequestItem[] getUploadRequests() {
        // Returns the stored array itself, so later changes the caller makes to it show in the
        // request.
        return UploadRequestItem;
    }

    public void setUploadRequests(UploadRequestItem[] items) {
        this.UploadRequestItem = items;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getVtoken() {
        return vtoken;
    }

    public void setVtoken(String vtoken) {
        this.vtoken = vtoken;
    }

    public byte[] getEncodeKey() {
        return encodeKey;
    }

    public void setEncodeKey(byte[] encodeKey) {
        this.encodeKey = encodeKey;
    }

    public byte[] getEncodeBehavior() {
        return encodeBehavior;
    }

    public void setEncodeBehavior(byte[] encodeBehavior) {
        this.encodeBehavior = encodeBehavior;
    }
}
