/*
 * Names a security verification by user ID and business serial number, with an optional verify ID
 * and callback page. Two constructors fill the first two or three fields. callBackUrl is set only
 * through its setter.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;

public class SecurityVerifyInfoReq extends ToString {
    private static final long serialVersionUID = 1L;

    /** user id */
    private String            userId;

    /** 业务流水号 */
    private String            bizSeqno;

    /** 验证ID */
    private String            verifyId;

    /** 验证回调页面 */
    private String            callBackUrl;

    /**
     * Leaves verifyId and callBackUrl null.
     */
    public SecurityVerifyInfoReq(String userId, String bizSeqno) {
        this.userId = userId;
        this.bizSeqno = bizSeqno;
    }

    /**
     * Leaves callBackUrl null. Add it with setCallBackUrl.
     */
    public SecurityVerifyInfoReq(String userId, String bizSeqno, String verifyId) {
        this.userId = userId;
        this.bizSeqno = bizSeqno;
        this.verifyId = verifyId;
    }

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public SecurityVerifyInfoReq() {
    }

    public String getUserId() {
        return userId;
    }

    /**
     * No setter checks its input, so null passes through unchanged.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBizSeqno() {
        return bizSeqno;
    }

    public void setBizSeqno(String bizSeqno) {
        this.bizSeqno = bizSeqno;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

}
