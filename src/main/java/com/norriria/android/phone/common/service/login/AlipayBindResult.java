/*
 * Extends AuthResult with a numeric outcome code and its own copies of the parsed fields, which
 * the overridden getters return. The constructor lets AuthResult parse the raw response, then
 * copies the parent's values across. alipayUid and commonResult are never filled by the
 * constructor and stay null until their setters are called.
 */
package com.norriria.android.phone.common.service.login;

import android.text.TextUtils;

import com.norriria.mrpc.result.CommonResult;

public class AlipayBindResult extends AuthResult {

    /**
     * 登录绑定 已取消
     */
    public static final int RESULT_USER_CANCEL_AUTH = 16;
    /**
     * 登录绑定 授权失败
     */
    public static final int RESULT_USER_AUTH_FAILED = 17;
    /**
     * 登录绑定 网络出错
     */
    public static final int RESULT_NETWORK_ERROR = 18;
    /**
     * 登录绑定 绑定成功
     */
    public static final int RESULT_BIND_SUCCESS = 19;

    /**
     * 登录绑定 已绑定支付宝
     */
    public static final int RESULT_FAILED_ALREADY_BINDED = 20;

    /**
     * 登录绑定 服务端错误
     */
    public static final int RESULT_SERVER_ERROR = 21;

    /**
     * 登录绑定 支付宝验签错误
     */
    public static final int RESULT_VERIFY_SECURITY_FAILED = 22;

    /**
     * 登录绑定 绑定失败，支付宝账号已注册其它网商账户
     */
    public static final int RESULT_FAILED_ACCOUNT_NOT_MATCH = 23;

    private String resultStatus;
    private String result;
    private String msg;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String alipayUid;
    private int code;

    private CommonResult commonResult;

    /**
     * Delegates with a failed bind and null raw values, so the result has code
     * RESULT_USER_AUTH_FAILED and every string null.
     */
    public AlipayBindResult(String unknownErrorCode) {
        this(false, null, null, null);
    }

    /**
     * The code is chosen in order: success wins; otherwise a status of "6001" or "6002" gives
     * RESULT_USER_CANCEL_AUTH (16); any other status, including null, gives
     * RESULT_USER_AUTH_FAILED (17). For example, false with "6002" yields 16.
     */
    public AlipayBindResult(boolean isBindSucess, String rawStatus, String rawMemo, String rawResult) {
        super(rawStatus, rawMemo, rawResult);

        // 6001/6002 表示用户取消授权
        this.setCode(isBindSucess ? RESULT_BIND_SUCCESS :
            ((TextUtils.equals(super.getResultStatus(), "6001") || TextUtils.equals(super.getResultStatus(), "6002"))
            ? RESULT_USER_CANCEL_AUTH : RESULT_USER_AUTH_FAILED));
        // The super. calls are needed because the overridden getters return this class's fields,
        // which are still null at this point.
        this.setAuthCode(super.getAuthCode());
        this.setAlipayOpenId(super.getAlipayOpenId());
        // The parent's memo is exposed here as msg; getMemo is not overridden and still returns
        // the parent's field.
        this.setMsg(super.getMemo());
        this.setResult(super.getResult());
        this.setResultCode(super.getResultCode());
        this.setResultStatus(super.getResultStatus());
    }

    @Override
    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @Override
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    /**
     * The constructor only produces 16, 17 or 19; the other RESULT_ codes appear only through
     * setCode.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAlipayUid() {
        return alipayUid;
    }

    public void setAlipayUid(String alipayUid) {
        this.alipayUid = alipayUid;
    }

    public CommonResult getCommonResult() {
        return commonResult;
    }

    public void setCommonResult(CommonResult commonResult) {
        this.commonResult = commonResult;
    }
}
