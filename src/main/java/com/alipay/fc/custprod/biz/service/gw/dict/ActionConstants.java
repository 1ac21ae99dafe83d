/*
 * Holds the string names of Nexus actions for individual and organization account opening, card
 * opening and related checks. They are grouped as single actions, multi-action combinations and
 * the organization flow. Several actions can travel in one string joined by ACTION_SEPARATOR.
 * Every constant that RegisterActionConstants also declares has the same value there, so either
 * class matches the same action.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

import com.norriria.android.hotspot.Hack;

/**
 * No action value here contains a comma, so joining with ACTION_SEPARATOR can be undone. For
 * example, ValidateCertInfo and ValidateSms join to ValidateCertInfo,ValidateSms and split back
 * into the same two names.
 */
public class ActionConstants {

	/** NexusAction名称 */
	public static final String INDIVIDUAL_REGISTER = "IndividualRegister";
	public static final String QUICK_REGIS = "QuickRegis";
	public static final String SET_LOGIN_PASSWORD = "SetLoginPassword";
	public static final String SET_TRANSACTION_PASSWORD = "SetTransactionPassword";
	public static final String BIND_ANT_ID = "BindAntId";
	public static final String UPLOAD_IDCARD_IMG = "UploadIdcardImg";
	public static final String VALIDATE_CERT_INFO = "ValidateCertInfo";
	public static final String VALIDATE_MOBILE_NO = "ValidateMobileNo";
	public static final String VALIDATE_FACE_IMG = "ValidateFaceImg";
	public static final String VALIDATE_BIS_FACE_IMG = "ValidateBisFaceImg";
	public static final String VALIDATE_BIS_CARD_IMG = "ValidateBisCardImg";
	public static final String VALIDATE_SMS = "ValidateSms";
	public static final String APPLY_CERTIFY = "ApplyCertify";
	public static final String RE_SEND_SMS = "ReSendSms";
	public static final String SET_LOGIN_ID = "SetLoginId";
	public static final String ALIPAY_IDCARD_IMG_CHECK = "AlipayIdCardImgCheck";
	public static final String INDIVIDUAL_CERT_INFO_CHANGE="IndividualCertInfoChange";
	public static final String ORG_REGIS_INFO_CHANGE="OrgRegisInfoChange";
	public static final String ORG_REGIS_INFO_CHANGE_CHECK="OrgRegisInfoChangeCheck";


	/** 多个nexus组合的名称 */
	public static final String QUICK_REGIS_AND_OPEN_CARD = "QuickRegisAndOpenCard";
	public static final String OPEN_CARD = "OpenCard";
	/**
	 * Matching is on the string value, SignArragement, not on the constant name.
	 */
	public static final String SIGN_ARRANGEMENT = "SignArragement";

	public static final String INIT_BIS_FACE_IMG = "InitBisFaceImg";
	public static final String INIT_BIS_ID_CARD_IMG = "InitBisIdCardImg";

	/** 企业开户的流程 */
	public static final String ORG_REGISTER = "OrgRegister";
	public static final String VALIDATE_ORG_CERT_INFO = "ValidateOrgCertInfo";
	public static final String UPLOAD_ORG_CERT_IMG = "UploadOrgCertImg";

	public static final String SYNC_ALIPAY_ID_CARD_IMG = "SyncAlipayIdCardImg";
	
	/** NexusAction多次分隔符 */
	public static final String ACTION_SEPARATOR = ",";

	public ActionConstants() {
		Class<Hack> c = Hack.class;
	}

}
