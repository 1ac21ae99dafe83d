package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.util.List;

/**
 * 查询企业认证状态result
 * 
 */
public class CertifyStatusResult extends CommonRpcResult {
    /**
     * Fixed so earlier serialized forms stay readable; change it only when the field layout
     * changes incompatibly.
     */
    private static final long serialVersionUID = -5837662871921735514L;

    /**
     * 认证状态
     */
    private String            certifyStatus;

    /**
     * 认证的权限点
     */
    private List<String>      authCodes;

    /**
     * 认证失败原因
     */
    private List<String>      failReason;

    /**
     * 完成时间
     */
    private String            finishDay;

    /**
     * Leaves every field null, so callers must handle null status and lists until a response sets
     * them.
     */
    public CertifyStatusResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * @return the certifyStatus
     */
    public String getCertifyStatus() {
        return certifyStatus;
    }

    /**
     * @param certifyStatus the certifyStatus to set
     */
    public void setCertifyStatus(String certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    /**
     * @return the authCodes
     */
    public List<String> getAuthCodes() {
        // Returns the stored list itself, so changes made by the caller show up in this result.
        return authCodes;
    }

    /**
     * @param authCodes the authCodes to set
     */
    public void setAuthCodes(List<String> authCodes) {
        // Stores the reference without copying; passing null makes the getter return null.
        this.authCodes = authCodes;
    }

    /**
     * @return the failReason
     */
    public List<String> getFailReason() {
        return failReason;
    }

    /**
     * @param failReason the failReason to set
     */
    public void setFailReason(List<String> failReason) {
        this.failReason = failReason;
    }

    /**
     * @return the finishDay
     */
    public String getFinishDay() {
        return finishDay;
    }

    /**
     * @param finishDay the finishDay to set
     */
    public void setFinishDay(String finishDay) {
        this.finishDay = finishDay;
    }

}
