package com.alipay.mobile.security.q.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 上传结果的实体对象
 */
public class UploadResponse {

    /**
     * 是否上传成功
     */
    private boolean success;
    /**
     * 如果上传失败，错误码提示
     */
    private int     errorCode;
    /**
     * 错误信息
     */
    private String  errorMessage;
    /**
     * picToken
     */
    private String  picToken;

    /**
     * RPC请求结果的响应码
     */
    private int suggest;

    /**
     * 构造函数
     */
    public UploadResponse(){
        // success starts false and errorCode and suggest start at 0, so isSuccess() returns false
        // until setSuccess(true) is called.
        Class<Hack> hack = Hack.class;
    }

    /**
     * isSuccess
     * 
     * @return success
     *         --返回success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * setSuccess
     * 
     * @param success
     *            --设置success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * getErrorCode
     * 
     * @return errorCode
     *         --返回errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * setErrorCode
     * 
     * @param errorCode
     *            --设置errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * getErrorMessage
     * 
     * @return errorMessage
     *         --返回errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * setErrorMessage
     * 
     * @param errorMessage
     *            --设置errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        // Null is accepted and later prints as the text null in toString().
        this.errorMessage = errorMessage;
    }

    /**
     * getPicToken
     * 
     * @return picToken
     *         --返回picToken
     */
    public String getPicToken() {
        return picToken;
    }

    /**
     * setPicToken
     * 
     * @param picToken
     *            --设置picToken
     */
    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    /**
     * getSuggest
     * @return suggest--返回suggest
     */
    public int getSuggest() { return suggest; }

    /**
     * setSuggest
     * @param suggest --设置suggest
     */
    public void setSuggest(int suggest) { this.suggest = suggest;}

    @Override
    public String toString() {
        // A fresh instance prints "isSuccess:false errorCode:0 errorMessage:null picToken:null
        // suggest:0"; fields are joined in this fixed order with single spaces.
        String ret = "";
        ret += "isSuccess:" + success;
        ret += " errorCode:" + errorCode;
        ret += " errorMessage:" + errorMessage;
        ret += " picToken:" + picToken;
        ret += " suggest:" + suggest;
        return ret;
    }
}
