/*
 * Names the actions of the registration flow for individuals and organizations. Every constant
 * that also appears in ActionConstants has the same name and value there, so the two classes can
 * be mixed without mismatch. Alipay info pre-validation, lookup by name, the info view and the
 * shortcut-pay agreement appear only in this class.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

import com.norriria.android.hotspot.Hack;

public class RegisterActionConstants {

    /**
     * These three Alipay info actions have no counterpart in ActionConstants, so code matching
     * only against that class will not recognize them.
     */
    public static final String PRE_VALIDATE_ALIPAY_INFO = "PreValidateAlipayInfo";
    public static final String QUERY_ALIPAY_INFO_BY_NAME = "QueryAlipayInfoByName";
    public static final String ALIPAY_INFO_VIEW = "AlipayInfoView";
    public static final String UPLOAD_IDCARD_IMG = "UploadIdcardImg";
    public static final String VALIDATE_CERT_INFO = "ValidateCertInfo";
    public static final String VALIDATE_MOBILE_NO = "ValidateMobileNo";
    public static final String VALIDATE_FACE_IMG = "ValidateFaceImg";
    public static final String VALIDATE_SMS = "ValidateSms";
    public static final String RE_SEND_SMS = "ReSendSms";
    public static final String SET_LOGIN_PASSWORD = "SetLoginPassword";
    /**
     * Declaration order here has no effect at runtime, because each entry is an independent string
     * constant. This action sitting between the two password steps sets no call order.
     */
    public static final String SIGN_ALIPAY_SHORTCUT_PAY_AGREEMENT = "SignAlipayShortcutPayAgreement";
    public static final String SET_TRANSACTION_PASSWORD = "SetTransactionPassword";
    public static final String SET_LOGIN_ID = "SetLoginId";
    public static final String ALIPAY_IDCARD_IMG_CHECK = "AlipayIdCardImgCheck";
    public static final String INDIVIDUAL_CERT_INFO_CHANGE="IndividualCertInfoChange";
    public static final String INDIVIDUAL_REGISTER = "IndividualRegister";
    
    /**
     * The organization actions below have the same values as in ActionConstants; for example,
     * ORG_REGISTER is OrgRegister in both.
     */
    public static final String ORG_REGISTER = "OrgRegister";
    public static final String VALIDATE_ORG_CERT_INFO = "ValidateOrgCertInfo";
    public static final String ORG_REGIS_INFO_CHANGE="OrgRegisInfoChange";
    public static final String ORG_REGIS_INFO_CHANGE_CHECK="OrgRegisInfoChangeCheck";
    public static final String UPLOAD_ORG_CERT_IMG = "UploadOrgCertImg";

    public RegisterActionConstants() {
        Class<Hack> c = Hack.class;
    }

}
