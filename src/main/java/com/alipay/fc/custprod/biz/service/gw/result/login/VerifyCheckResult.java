/*
 * Reports whether a verification passed and whether a face check must follow, through two boolean
 * fields with getters and setters.
 */
package com.alipay.fc.custprod.biz.service.gw.result.login;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

public class VerifyCheckResult extends CommonRpcResult {

	private static final long serialVersionUID = -472021023746904800L;

	/** 验证是否成功 **/
    private boolean verifySuccess;

	/** 是否需要配合人脸识别登录 **/
    private boolean faceLogin;

    /**
     * Both flags default to false, so a result left unset reads as failed and needing no face
     * login.
     */
    public boolean isVerifySuccess() {
        return verifySuccess;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        this.verifySuccess = verifySuccess;
    }

    public boolean isFaceLogin() {
        return faceLogin;
    }

    public void setFaceLogin(boolean faceLogin) {
        this.faceLogin = faceLogin;
    }
}
