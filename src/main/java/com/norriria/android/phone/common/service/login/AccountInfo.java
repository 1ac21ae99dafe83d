/*
 * Holds the state of the logged-in account: session id, last login time, account type,
 * certification status, role id, avatar URL, last login name and Alipay user id. Fields are
 * package-private and plain, and the setters do no validation, so any string, including null, can
 * be stored. cloneAccountInfo gives a separate instance that callers can change without touching
 * this one. The two type checks compare accountType against the constants declared here.
 */
package com.norriria.android.phone.common.service.login;

import android.text.TextUtils;

import java.util.Date;

/**
 * 账号信息数据结构
 */
public class AccountInfo {

    /**
     * 用户账户类型
     * @see #getAccountType()
     * @see #isPersonAccount()
     */
    public static final String ACCOUNT_TYPE_PERSON = "ACCOUNT_TYPE_PERSON";//个人用户

    /**
     * 用户账户类型
     * @see #getAccountType()
     * @see #isCompanyAccount()
     */
    public static final String ACCOUNT_TYPE_COMPANY = "ACCOUNT_TYPE_COMPANY";//企业用户
    //---------------------基本信息---------------------//

    /**
     * 每次登陆后会更新
     *
     * @see #getLastSuccessTime()
     */
    Date lastSuccessTime;

    /**
     * 每次登陆后会更新
     *
     * @see #getSessionId()
     */
    String sessionId;

    /**
     * 每次登陆后会更新
     *
     * @see #getAccountType()
     * @see #isPersonAccount()
     * @see #isCompanyAccount()
     */
    String accountType;

    /**
     * 用户进入用户详情页后或者其他页面需要更新状态时调用{@link AccountService#asyncUpdateAccountStatus(DialogHelper, CertifyStatusCallback)}
     * 刷新
     *
     * @see #getCertifyStatus()
     * @see AccountCertifyStatus
     */
    String certifyStatus;

    /**
     * 用户的第一份业务roleId，用于获取列表数据
     *
     * @see #getRoleId()
     */
    String roleId;

    /**
     * 用户的支付宝头像，为null则表示用户没有获取头像
     */
    String imgUrl;

    /**
     * 用户上次登录的账户名称
     */
    String lastLoginName;

    /**
     * Has no doc comment of its own; it is read through getAlipayUserId and carried over by
     * cloneAccountInfo.
     */
    String alipayUserId;

    /**
     * Copies all eight fields through the setters into a new instance. The copy is shallow:
     * lastSuccessTime is the same Date object in both, so changing that Date through either
     * instance shows in the other, while the strings cannot be changed in place.
     */
    public AccountInfo cloneAccountInfo() {
        AccountInfo target = new AccountInfo();
        target.setAccountType(this.getAccountType());
        target.setCertifyStatus(this.getCertifyStatus());
        target.setImgUrl(this.getImgUrl());
        target.setLastSuccessTime(this.getLastSuccessTime());
        target.setRoleId(this.getRoleId());
        target.setSessionId(this.getSessionId());
        target.setLastLoginName(this.getLastLoginName());

        target.setAlipayUserId(this.getAlipayUserId());
        return target;
    }

    /**
     * 获取上次登录成功的时间
     * @return
     */
    public Date getLastSuccessTime() {
        // Returns the stored Date itself, not a copy, so a caller that changes it changes this
        // account's state.
        return lastSuccessTime;
    }

    public void setLastSuccessTime(Date lastSuccessTime) {
        this.lastSuccessTime = lastSuccessTime;
    }

    /**
     * 获取会话id
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取用户的第一份业务ID
     * @return
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 获取用户的实名验证状态
     * @see AccountCertifyStatus#CERTIFICATED
     * @see AccountCertifyStatus#CERTIFICATING
     * @see AccountCertifyStatus#UNCERTIFICATED
     * @see AccountCertifyStatus#CERTIFICATED_FAILED
     */
    public String getCertifyStatus() {
        // Nothing ties the value to the four AccountCertifyStatus codes; it is null until set.
        return certifyStatus;
    }

    public void setCertifyStatus(String certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 判断登录账号是否为个人账号
     */
    @SuppressWarnings("unused")
    public boolean isPersonAccount() {
        // TextUtils.equals accepts null, so an unset accountType makes this and isCompanyAccount
        // both false; any other string that matches neither constant does the same.
        return TextUtils.equals(accountType, ACCOUNT_TYPE_PERSON);
    }

    /**
     * 判断登录账号是否为企业账号
     */
    public boolean isCompanyAccount() {
        return TextUtils.equals(accountType, ACCOUNT_TYPE_COMPANY);
    }

    /**
     * 获取用户上次登录的账户名称
     */
    public String getLastLoginName() {
        return lastLoginName;
    }

    public void setLastLoginName(String lastLoginName) {
        this.lastLoginName = lastLoginName;
    }

    /**
     * 获取用户支付宝的ID
     */
    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }
}
