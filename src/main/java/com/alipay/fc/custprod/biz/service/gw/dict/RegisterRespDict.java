/*
 * Holds response key names: a few top-level constants plus static nested groups per step, all
 * plain string literals with no behaviour. Some literals repeat across levels. For example,
 * mayibankCardNo is both MAYIBANK_CARD_NO and IndividualRegisterDict.MAYI_BANK_CARD_NO, and
 * alipayBindCertName appears both at top level and in PreValidateAlipayInfoDict.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

public class RegisterRespDict {
    
    /**
     * Unlike the other constants, the value is the upper-case name itself rather than a camel-case
     * field name.
     */
    public static final String L2TOL4 = "L2TOL4";
    
    public static final String ROLE_ID = "roleId";
    
    public static final String UUID = "uuid";
    
    public static final String ALIPAY_USERID = "alipayUserId";
    
    public static final String ALIPAY_ACCOUNT = "alipayAccount";
    
    public static final String ALIPAY_BIND_CERT_NAME = "alipayBindCertName";
    
    public static final String MAYIBANK_CARD_NO = "mayibankCardNo";
    
    public static class ValidateCertInfo {
        public static final String VIEW             = "view"; // 掩码身份证号
        public static final String HAS_MEMBER_GRADE_L4 = "hasMemberGradeL4"; // 是否有支付宝L4
    }
    
    /**
     * 个人注册
     */
    public static class IndividualRegisterDict {
        public static final String IS_OPEN_ACCOUNT_REALTIME = "isOpenAccountRealTime"; // 是否实时开户
        public static final String REGISTER_MESSAGE = "registerMessage"; // 提示信息
        public static final String MAYI_BANK_CARD_NO = "mayibankCardNo"; // 小卡号
    }
    
    /**
     * 企业注册
     */
    public static class OrgRegisterDict {
        public static final String REGISTER_MESSAGE = "registerMessage"; // 提示信息
    }
    
    public static class ReSendSmsDict {
        public static final String REMAIND_SEND_TIMES = "remaindSendTimes"; // 剩余可发送短信次数
    }
    
    public static class QueryAlipayInfoByNameDict {
        public static final String ALIPAY_USERID = "alipayUserId"; // 支付宝用户ID
    }
    
    public static class PreValidateAlipayInfoDict {
        public static final String ALIPAY_BIND_CERT_NAME = "alipayBindCertName"; // 支付宝绑定的身份证姓名
        public static final String ALIPAY_BIND_CERT_NO = "alipayBindCertNo"; // 支付宝绑定的身份证号码
        public static final String ALIPAY_BIND_MOBILE_NO = "alipayBindMobileNo"; // 支付宝绑定的手机号码
    }
    
    public static class AlipayIdCardImgCheckDDict {
        /**
         * The constant name and its value differ in spelling; code matching on the literal must
         * use isPass.
         */
        public static final String IS_PAAS = "isPass"; // 是否验证通过
        public static final String VALID_FROM = "validFrom"; // 有效开始期，格式为yyyyMMdd
        public static final String VALID_THRU = "validThru"; // 有效结束期，格式为yyyyMMdd
    }
    
    public static class UploadIdCardImgDict {
        /**
         * Same literals as BisCardImgInfoDict.CERT_NAME and CERT_NO and as the request-side
         * ValidateCertInfoDict.
         */
        public static final String NAME = "name"; // 姓名
        public static final String ID_CARD_NO = "idCardNo"; // 身份证号码
    }
    
    public static class InitBisIdCardImgDict {
        public static final String BIS_TOKEN = "bisToken"; // 比邻认证token
        public static final String CLIENT_CFG = "clientCfg"; // 客户端配置
    }
    
    /**
     * The seven keys and values match RegisterReqDict.ValidateCertInfoDict exactly.
     */
    public static class BisCardImgInfoDict {
        public static final String CERT_NAME = "name"; // 真实姓名
        public static final String CERT_NO = "idCardNo"; // 身份证号码
        public static final String ISSUED_BY = "issuedBy"; // 签发机关
        public static final String VALID_FROM = "validFrom"; // 有效期开始时间，格式为yyyyMMdd
        public static final String VALID_THRU = "validThru"; // 有效期结束时间，格式为yyyyMMdd
        public static final String NATION = "nation"; // 民族
        public static final String ADDRESS = "address"; // 住址
    }
    
}
