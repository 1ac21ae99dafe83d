/*
 * Upload parameters for an image upload: the caller's app id, an array of per-image items,
 * behavior data as a string and as encrypted bytes, an encryption key and a vtoken. All are
 * private fields read and written through plain accessors, with no validation or copying.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 上传参数的实体对象.
 */
public class UploadRequest extends Request {

    /**
     * 调用端appid
     */
    private int    appId;
    /**
     * 上传的图片列表
     */
    private UploadRequestItem[]    uploadRequests;
    /**
     * 安全行为数据
     */
    private String behavior  = "";
    
    /**
     * 服务协议
     */
    private String vtoken;

    /**
     * 加密秘钥
     */
    private byte[] encodeKey = null;

    /**
     * 加密安全请求
     */
    private byte[] encodeBehavior = null;

    /**
     * 构造函数.
     */
    public UploadRequest(){
        Class<Hack> hack = Hack.class;
    }
    /**
     * appId is an int that stays 0 until setAppID is called.
     */
    public int getAppID() {
        return appId;
    }

    public void setAppID(int appId) {
        this.appId = appId;
    }
    
    /**
     * getUploadRequests
     * @return uploadRequests--返回uploadRequests
     */
    public UploadRequestItem[] getUploadRequests() {
        return uploadRequests;
    }

    /**
     * setUploadRequests
     * @param uploadRequests --设置uploadRequests
     */
    public void setUploadRequests(UploadRequestItem[] uploadRequests) {
        // Stores the array reference itself, so later changes to the caller's array or its items
        // show up in this request; null is accepted.
        this.uploadRequests = uploadRequests;
    }

    /**
     * getBehavior
     * @return behavior--返回behavior
     */
    public String getBehavior() {
        // behavior starts as a non-null String, while vtoken and both byte arrays start as null.
        return behavior;
    }

    /**
     * setBehavior
     * @param behavior --设置behavior
     */
    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    /**
     * getVtoken
     * @return vtoken--返回vtoken
     */
    public String getVtoken() {
        return vtoken;
    }

    /**
     * setVtoken
     * @param vtoken --设置vtoken
     */
    public void setVtoken(String vtoken) {
        this.vtoken = vtoken;
    }

    /**
     * getEncodeKey
     * @return encodeKey--返回encodeKey
     */
    public byte[] getEncodeKey() {
        // Returns the stored array, not a copy, so writing into it changes the key held by this
        // request.
        return encodeKey;
    }

    /**
     * setEncodeKey
     * @param encodeKey --设置encodeKey
     */
    public void setEncodeKey(byte[] encodeKey) {
        this.encodeKey = encodeKey;
    }

    /**
     * getEncodeBehavior
     * @return encodeBehavior--返回encodeBehavior
     */
    public byte[] getEncodeBehavior() {
        return encodeBehavior;
    }

    /**
     * setEncodeBehavior
     * @param encodeBehavior --设置encodeBehavior
     */
    public void setEncodeBehavior(byte[] encodeBehavior) {
        this.encodeBehavior = encodeBehavior;
    }
}
