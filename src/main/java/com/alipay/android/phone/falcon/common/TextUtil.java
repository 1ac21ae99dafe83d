/*
 * Holds the card-type codes, prompt codes, fixed float values and user-facing prompt strings for
 * several document types, and getTextPrompt maps a pair of card type and prompt code to one of
 * those strings. The lookup is a switch on the card type followed by equality checks on the prompt
 * code, so each card type answers exactly three prompt codes and anything else yields null.
 * Front-side types (1, 3, 4, 5, 6, 9) answer codes 20, 12 and 14, while second-side types (2, 7,
 * 8, 10) answer 21, 13 and 15.
 */
package com.alipay.android.phone.falcon.common;

public class TextUtil { 

	/**
	 * Card-type codes, passed as the first argument of getTextPrompt; each value from 1 to 10 has
	 * its own case there.
	 */
	public final static int IDCARDFRONT = 1;
	public final static int IDCARDBACK = 2;
	public final static int TEMPCARD = 3;
	public final static int PASSPORT = 4;
	public final static int DRIVERCARD = 5;
	public final static int VEHICLELICIENCE = 6; 
	public final static int DRIVERCARD_SEC = 7;
	public final static int VEHICLELICIENCE_SEC = 8;
	public final static int REALESTATELICENSE = 9;
	public final static int REALESTATELICENSE_SEC = 10;	

	/**
	 * Prompt codes for the second argument of getTextPrompt. They share numbers with the card
	 * types (10 is both PROMPT_BLUR and REALESTATELICENSE_SEC), so each set only has meaning in
	 * its own argument position. Codes 10 and 11 have no branch in getTextPrompt and yield null
	 * for every card type.
	 */
	public static final int PROMPT_BLUR = 10;
	public static final int PROMPT_REFLECT_LIGHT = 11;
	public static final int PROMPT_NF_FRONT = 12;
	public static final int PROMPT_NF_BACK = 13;
	public static final int PROMPT_SHOULD_SHORT_FRONT = 14;
	public static final int PROMPT_SHOULD_SHORT_BACK = 15; 
	public static final int PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT = 20;
	public static final int PROMPT_BOTTOMTIP_SECOND_SHORT_BACK = 21;


	/**
	 * Fixed float constants that nothing in this class reads; DRIVERCARDRATIO and
	 * DRIVINGPERMITRATIO hold the same value.
	 */
	public static final float IDCARDRATIO = 0.63084114f;
	public static final float DRIVERCARDRATIO = 0.6931818f;
	public static final float DRIVINGPERMITRATIO = 0.6931818f;
	public static final float REALESTATELICENSERATIO = 1.3958334f;
	public static final float PASSPORTRATIO = 0.72f;



	/**
	 * Generic prompt strings that getTextPrompt never returns, so callers have to read these
	 * fields directly.
	 */
	public static final String TOAST_PROMPT_BLUR = "证件图片模糊，请保持相机稳定";
	public static final String TOAST_PROMPT_REFLECT_LIGHT = "证件表面反光，请调整后重试";
	public static final String TOAST_PROMPT_IFBLUR_RESHORT = "如不清晰，请尝试 ‘重拍’";


	/**
	 * Per-document prompt strings; each group is returned only from the getTextPrompt case for its
	 * own card type.
	 */
	public static final String TOAST_REALESTATELICENSE_PROMPT_NF_FRONT = "没找到房权信息页";
	public static final String TOAST_REALESTATELICENSE_PROMPT_NF_BACK = "没找到附记页";
	public static final String TOAST_REALESTATELICENSE_SHOULD_SHORT_FRONT = "您拍摄的不是放权信息页，请检查";
	public static final String TOAST_REALESTATELICENSE_SHOULD_SHORT_BACK = "您拍摄的不是附记页,请检查";
	public static final String TOAST_REALESTATELICENSE_FIRST_SHORT_FRONT = "先拍摄房权信息页，尝试对齐边缘";
	public static final String TOAST_REALESTATELICENSE_SECOND_SHORT_FRONT = "再拍摄附记信息页，尝试对齐边缘";


	public static final String TOAST_TEMPCARD_SHOULD_SHORT_CARD = "您拍摄的不是临时身份证人像页,请检查";
	public static final String TOAST_TEMPCARD_PROMPT_NF_FRONT = "没找到临时身份证人像页";
	public static final String TOAST_TEMPCARD_FIRST_SHORT_FRONT = "拍摄人像页，尝试对齐边缘";

	public static final String TOAST_IDCARD_SHOULD_SHORT_FRONT = "您拍摄的身份证不是头像面,翻过来再拍";
	public static final String TOAST_IDCARD_SHOULD_SHORT_BACK = "您拍摄的身份证不是国徽面,翻过来再拍";
	public static final String TOAST_IDCARD_PROMPT_NF_FRONT = "没找到身份证人像面";
	public static final String TOAST_IDCARD_PROMPT_NF_BACK = "没找到身份证国徽面";
	public static final String TOAST_IDCARD_FIRST_SHORT_FRONT = "先拍身份证人像面，尝试对齐边缘";
	public static final String TOAST_IDCARD_SECOND_SHORT_BACK = "再拍身份证国徽面，尝试对齐边缘";


	public static final String TOAST_PASSPORT_SHOULD_SHORT_CARD = "您拍摄的不是护照人像页,请检查";
	public static final String TOAST_PASSPORT_PROMPT_NF_FRONT = "没找到护照人像页";
	public static final String TOAST_PASSPORT_FIRST_SHORT_FRONT = "拍摄护照人像页，尝试对齐边缘";


	public static final String TOAST_DRIVERCARD_SHOULD_SHORT_FRONT = "您拍摄的不是驾驶证主页,请拍主页";
	public static final String TOAST_DRIVERCARD_SHOULD_SHORT_BACK = "您拍摄的不是驾驶证副页，请拍副页";
	public static final String TOAST_DRIVERCARD_PROMPT_NF_FRONT = "没找到驾驶证主页";
	public static final String TOAST_DRIVERCARD_PROMPT_NF_BACK = "没找到驾驶证副页";
	public static final String TOAST_DRIVERCARD_FIRST_SHORT_FRONT = "先拍驾驶证主页，尝试对齐边缘";
	public static final String TOAST_DRIVERCARD_SECOND_SHORT_BACK = "再拍驾驶证副页，尝试对齐边缘";


	public static final String TOAST_VEHICLELICIENCE_SHOULD_SHORT_FRONT = "您拍摄的不是行驶证,请检查";
	public static final String TOAST_VEHICLELICIENCE_SHOULD_SHORT_BACK = "您拍摄的不是行驶证副页,请检查";
	public static final String TOAST_VEHICLELICIENCE_PROMPT_NF_FRONT = "没找到行驶证信息页";
	public static final String TOAST_VEHICLELICIENCE_PROMPT_NF_BACK = "没找到行驶证副页";
	public static final String TOAST_VEHICLELICIENCE_FIRST_SHORT_FRONT = "先拍摄行驶证页，尝试对齐边缘";
	public static final String TOAST_VEHICLELICIENCE_SECOND_SHORT_FRONT = "再拍摄行驶证副页，尝试对齐边缘";

	/**
	 * Returns the prompt text for a card type and prompt code, or null when either value is
	 * unknown or the pair has no text. Within a case the three codes are distinct, so the order of
	 * the checks does not change the result. Example: (IDCARDBACK, PROMPT_NF_BACK) = (2, 13)
	 * enters the second case, fails the check for 21, matches 13 and returns
	 * TOAST_IDCARD_PROMPT_NF_BACK. By contrast, (2, 12) matches nothing there and returns null.
	 */
	public static String getTextPrompt(int cardType , int codeString){  
		switch(cardType){
		case IDCARDFRONT:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_IDCARD_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_IDCARD_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_IDCARD_SHOULD_SHORT_FRONT;
			}
			// Each case ends with its own return; without it the switch would fall through and a
			// code unmatched here would be tested against the next card type's strings.
			return null;
		case IDCARDBACK:
			if( codeString == PROMPT_BOTTOMTIP_SECOND_SHORT_BACK){
				return TOAST_IDCARD_SECOND_SHORT_BACK;
			}
			if (codeString == PROMPT_NF_BACK) {
				return TOAST_IDCARD_PROMPT_NF_BACK;
			}
			if (codeString == PROMPT_SHOULD_SHORT_BACK) {
				return TOAST_IDCARD_SHOULD_SHORT_BACK;
			}
			return null;
		case TEMPCARD:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_TEMPCARD_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_TEMPCARD_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_TEMPCARD_SHOULD_SHORT_CARD;
			}
			return null; 
		case PASSPORT:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_PASSPORT_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_PASSPORT_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_PASSPORT_SHOULD_SHORT_CARD;
			}
			return null; 
		case DRIVERCARD:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_DRIVERCARD_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_DRIVERCARD_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_DRIVERCARD_SHOULD_SHORT_FRONT;
			}
			return null;
		case VEHICLELICIENCE:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_VEHICLELICIENCE_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_VEHICLELICIENCE_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_VEHICLELICIENCE_SHOULD_SHORT_FRONT;
			}
			return null; 	
		// The second-side cases test the back codes 21, 13 and 15 rather than the front ones, so a
		// front code sent with a second-side type returns null.
		case DRIVERCARD_SEC:
			if( codeString == PROMPT_BOTTOMTIP_SECOND_SHORT_BACK){
				return  TOAST_DRIVERCARD_SECOND_SHORT_BACK;
			}
			if (codeString == PROMPT_NF_BACK) {
				return  TOAST_DRIVERCARD_PROMPT_NF_BACK;
			}
			if (codeString == PROMPT_SHOULD_SHORT_BACK) {
				return  TOAST_DRIVERCARD_SHOULD_SHORT_BACK;
			}
			return null;	
		case VEHICLELICIENCE_SEC:
			if( codeString == PROMPT_BOTTOMTIP_SECOND_SHORT_BACK){
				return TOAST_VEHICLELICIENCE_SECOND_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_BACK) {
				return TOAST_VEHICLELICIENCE_PROMPT_NF_BACK;
			}
			if (codeString == PROMPT_SHOULD_SHORT_BACK) {
				return TOAST_VEHICLELICIENCE_SHOULD_SHORT_BACK;
			}
			return null;
		case REALESTATELICENSE:
			if( codeString == PROMPT_BOTTOMTIP_FIRST_SHORT_FRONT){
				return TOAST_REALESTATELICENSE_FIRST_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_FRONT) {
				return TOAST_REALESTATELICENSE_PROMPT_NF_FRONT;
			}
			if (codeString == PROMPT_SHOULD_SHORT_FRONT) {
				return TOAST_REALESTATELICENSE_SHOULD_SHORT_FRONT;
			}

			return null;	
		case REALESTATELICENSE_SEC:
			if( codeString == PROMPT_BOTTOMTIP_SECOND_SHORT_BACK){
				return TOAST_REALESTATELICENSE_SECOND_SHORT_FRONT;
			}
			if (codeString == PROMPT_NF_BACK) {
				return TOAST_REALESTATELICENSE_PROMPT_NF_BACK;
			}
			if (codeString == PROMPT_SHOULD_SHORT_BACK) {
				return TOAST_REALESTATELICENSE_SHOULD_SHORT_BACK;
			}
			return null;		
		}
		// Reached for any card type outside 1 to 10, for example 0 or 11.
		return null;		
	}
}
