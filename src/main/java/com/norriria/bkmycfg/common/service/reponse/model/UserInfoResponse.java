/*
 * User information response for the client: contact and personal details, identity certification
 * data and its status, flags that decide which entries the client shows, certification failure
 * lists and account lock state. Most show flags are primitive booleans paired with a value field,
 * such as showCardNo with cardNo and showRishEvaluation with rishEvaluation, so an unset flag
 * reads as false.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class UserInfoResponse extends CommonResult implements Serializable {

    /**
     * 用户头像url
     */
    public String               headImageUrl;
    /**
     * 手机号
     */
    public String               mobile;
    /**
     * 生日
     */
    public String               birthDay;
    /**
     * 邮箱
     */
    public String               email;
    /**
     * 性别
     */
    public String               sexType;
    /**
     * 个性签名
     */
    public String               personalizedSignature;
    /**
     * Alert text for the user; this class sets no format for it.
     */
    public String               alert;
    /**
     * 职业
     */
    public String               jobPosition;
    /**
     * 账户类型
     */
    public String               accountType;
    /**
     * 图像的哈希值
     */
    public String               hashCode;
    /**
     * 行业类型
     */
    public String               industryType;
    /**
     * 当前账户
     */
    public String               currAccount;
    /**
     * 实名认证名称
     */
    public String               realName;
    /**
     * 证件号码
     */
    public String               certNo;
    /**
     * 是否需要认证证件
     */
    public boolean              needCertifyCert;
    /**
     * 证件号码状态
     */
    public String               certNoStatus;
    /**
     * 证件号码状态（按钮文案）
     */
    public String               certNoStatusText;

    /**
     * Boolean role flag, false unless the server sets it.
     */
    public boolean              antRole;
    /**
     * 是否显示卡号管理
     */
    public boolean              showCardNoManager;

    /**
     * 是否显示工单
     */
    public boolean showWorkTicket;

    /**
     * 预计认证日期
     */
    public String        expectedCertificatedDate;
    /**
     * 是否显示额度管理
     */
    public boolean       showAmtManager;
    /**
     * 支付宝帐号
     */
    public String        alipayAccount;
    /**
     * 风险评估
     */
    public String        rishEvaluation;
    /**
     * 是否显示风险评估
     */
    public boolean       showRishEvaluation;
    /**
     * 借记卡号
     */
    public String        cardNo;
    /**
     * 是否显示借记卡号
     */
    public boolean       showCardNo;
    /**
     * Boolean transfer flag; as a primitive it cannot be null and defaults to false.
     */
    public boolean       transfer;

    /**
     * 失败原因
     */
    public List<String> failReasons;

    /**
     * Failed certificates, listed apart from failReasons and failNoCert.
     */
    public List<String> failCerts;

    /**
     * 非本行证件
     */
    public List<String> failNoCert;
    /**
     * Company information carried as a single String rather than a structured object.
     */
    public String        companyInfo;

    /**
     * Account status as text, read together with accountLocked and accLockDesc below.
     */
    public String        accStatus;          // 用户状态
    public boolean       accountLocked;      // 用户是否被禁用
    public String        accLockDesc;        // 禁用状态下的描述文案
    /**
     * Security token returned with the user information.
     */
    public String        securityToken;
    public String        reservationStatus;  // 是否有预约
    /**
     * Whether mobile transactions are allowed; a primitive, so false when not set.
     */
    public boolean allowMobileTrans;
}
