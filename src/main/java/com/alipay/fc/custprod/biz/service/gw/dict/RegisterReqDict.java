/*
 * Holds string keys grouped by step in static nested classes, each class only a set of constants
 * whose values are camel-case field names. There are no methods or state, so callers read the
 * constants directly. Several groups repeat the same literal, such as mobileNo in three groups and
 * companyName in two. A key's meaning therefore comes from the group it is read from, and renaming
 * one constant leaves the others unchanged.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

public class RegisterReqDict {

    public static class UploadIdCardImgDict {
        public static final String ID_INFO_IMG = "idInfoImg"; // 身份证信息页图片
        public static final String ID_EMBLEM_IMG = "idEmblemImg"; // 身份证国徽页图片
    }

    /**
     * These seven literals are the same as those in RegisterRespDict.BisCardImgInfoDict, so the
     * request keys and response keys line up one for one.
     */
    public static class ValidateCertInfoDict {
        /**
         * The constant is named CERT_NAME but its value is the bare word name, the same literal
         * RegisterRespDict.UploadIdCardImgDict uses for NAME.
         */
        public static final String CERT_NAME = "name"; // 真实姓名
        public static final String CERT_NO = "idCardNo"; // 身份证号码
        public static final String ISSUED_BY = "issuedBy"; // 签发机关
        public static final String VALID_FROM = "validFrom"; // 有效期开始时间，格式为yyyyMMdd
        public static final String VALID_THRU = "validThru"; // 有效期结束时间，格式为yyyyMMdd
        public static final String NATION = "nation"; // 民族
        public static final String ADDRESS = "address"; // 住址
    }
    
    public static class ValidateSmsDict {
        public static final String SMS_CODE = "smsCode"; // 校验短信
        public static final String MOBILE_NO = "mobileNo"; // 手机号码
    }
    
    public static class ReSendSmsDict {
        /**
         * Same mobileNo literal as ValidateSmsDict and ValidateMobileNoDict; the three constants
         * are separate, so changing one value does not change the others.
         */
        public static final String MOBILE_NO = "mobileNo"; // 手机号码
    }
    
    public static class ValidateMobileNoDict {
        public static final String MOBILE_NO = "mobileNo"; // 手机号码
        public static final String RDS_DATA = "rdsData"; // rds协议参数
    }
    
    public static class SetLoginPasswordDict {
        public static final String LOGIN_PASSWORD = "loginPassword"; //登录密码
    }
    
    public static class SetLoginIdDict {
        public static final String LOGIN_ID = "loginId"; //登录账号
    }
    
    public static class SetTransactionPasswordDict {
    	public static final String TRANS_PASSWORD = "transPassword"; //授权密码
    }
    
    public static class OrgRegisInfoChangeDict {
        public static final String IS_CHANGE_COMPANY_ADDR = "isChangeCompanyAddr"; //是否修改公司地址
        public static final String IS_CHANGE_COMPANY_NAME = "isChangeCompanyName"; //是否修改公司名称
        public static final String COMPANY_NAME = "companyName"; //公司名称
        public static final String IS_CHANGE_ENTITY_INFO = "isChangeEntityInfo"; //是否修改主体信息
    }
    
    /**
     * 签约支付宝快捷支付协议
     */
    public static class SignAlipayShortcutPayAgreementDict {
        /**
         * Unlike AlipayInfoViewDict.ALIPAY_USERID, whose value is alipayUserId, this constant's
         * value is userId, so the two same-named constants are not interchangeable.
         */
        public static final String ALIPAY_USERID = "userId"; // 支付宝用户ID
        public static final String CHECK_TOKEN = "checkToken"; // 二维码校验token
        /**
         * The literal verifyId is also used by ValidateBisFaceImgDict.FACE_VERIFY_ID, so both
         * groups write to the same key name under different constant names.
         */
        public static final String VERIFY_ID = "verifyId"; // CTu校验id
    }
    
    public static class QueryAlipayInfoByNameDict {
        public static final String ALIPAY_ACCOUNT = "alipayAccount"; // 支付宝账号
    }
    
    public static class AlipayInfoViewDict {
        public static final String ALIPAY_USERID = "alipayUserId"; // 支付宝用户ID
    }
    
    /**
     * 初始化比邻移动sdk入参
     */
    public static class InitBisIdCardImgDict {
        /**
         * The value is all lower case, apdid, not the camel case the constant name would suggest.
         */
        public static final String APD_ID                   = "apdid"; // 设备指纹（支付宝APDID）
        public static final String OS_VERSION               = "osVersion"; // 手机操作系统版本
        public static final String APP_VERSION              = "appVersion"; // 掌中开户APP版本号
        public static final String DEVICE_TYPE              = "deviceType"; // 设备类型
        public static final String DEVICE_MODEL             = "deviceModel"; // 手机型号
    }
    
    /**
     * 校验授权信息
     */
    public static class ValidateBisCardImgDict {
        /**
         * The same two literals, bisToken and clientCfg, form
         * RegisterRespDict.InitBisIdCardImgDict.
         */
        public static final String BIS_TOKEN = "bisToken"; // 比邻认证token(移动sdk认证成功后的token)
        public static final String CLIENT_CFG = "clientCfg"; // 客户端配置
    }
    
    /**
     * 校验人脸识别数据
     */
    public static class ValidateBisFaceImgDict {
        public static final String FACE_VERIFY_ID = "verifyId"; // 人脸识别id
        public static final String FACE_BIZ_ID = "bizId"; // 人脸识别业务流水号
    }
    
    /**
     * Unlike the other groups, this class name has no Dict suffix. Each value is the camel-case
     * form of the constant name, for example BASIC_ACCOUNT_GRANT_NO is basicAccountGrantNo.
     */
    public static class ValidateOrgCertInfo {
        public static final String COMPANY_NAME                 = "companyName";
        public static final String ORGANIZATION_CODE            = "organizationCode";
        public static final String BUSINESS_REGISTRATION_NO     = "businessRegistrationNo";
        public static final String BUSINESS_REGISTRATION_TYPE   = "businessRegistrationType";
        public static final String BASIC_ACCOUNT_NO             = "basicAccountNo";
        public static final String BASIC_ACCOUNT_GRANT_NO       = "basicAccountGrantNo";
        public static final String DEPOSIT_BANK                 = "depositBank";
        public static final String LOCAL_TAX_REGISTRATION_NO    = "localTaxRegistrationNo";
        public static final String TAX_REGISTRATION_NO          = "taxRegistrationNo";
    }
    
    public static class UploadOrgCertImgDict {
        public static final String ORG_CODE_CERT                = "orgCodeCertImg";             //组织机构代码证
        public static final String BUSINESS_LICENSE_IMG         = "businessLicenseImg";         //营业执照
        public static final String TAX_REGIS_CERT_WITH_LOCAL_IMG    = "taxRegisCertWithLocalImg";   //两证合一
        public static final String BASIC_ACCOUNT_OPEN_PERMIT_IMG    = "basicAccountOpenPermitImg";  //基本账户开户许可
        public static final String LOCAL_TAX_REGIS_CERT_IMG     = "localTaxRegisCertImg";       //税务登记证（地税）
        /**
         * The value taxRegisCertImg uses the shortened Regis stem, as
         * TAX_REGIS_CERT_WITH_LOCAL_IMG and LOCAL_TAX_REGIS_CERT_IMG do, rather than the full word
         * in the constant name.
         */
        public static final String TAX_REGISTER_CERT_IMG        = "taxRegisCertImg";            //税务登记证（国税）
    }
    
    public static class ValidateFaceImg {
        public static final String FACE_IMG_TOKEN               = "faceImgToken";
    }
    
}
