/*
 * Lists the steps of a card binding and signing flow. Each constant pairs a code string, always
 * equal to the constant's own name, with a Chinese label, and getByCode maps a code back to its
 * constant.
 */
package com.alipay.fc.custprod.biz.service.gw.enums;

import android.text.TextUtils;

/**
 * @Desc 绑卡签约状态枚举
 */
public enum CardBindSignAgreementEnum {
	START("START","初始化"),
	DISPLAY_USER_INFO("DISPLAY_USER_INFO","展示用户基本信息"),
	INPUT_CARD_NO("INPUT_CARD_NO","卡号已输入"),
	CONFIRM_PHONE_NUMBER("CONFIRM_PHONE_NUMBER","确认手机号"),
	BIND_CARD("BIND_CARD","绑卡"),
	UPGRADE_START("UPGRADE_START","升级合约入口"),
	UPGRADE_ARRANGEMENT("UPGRADE_ARRANGEMENT","升级绑卡协议"),
    CONFIRM_UPGRADE_PHONE_NUMBER("CONFIRM_UPGRADE_PHONE_NUMBER","升级合约确认手机号"),
    SEARCH_INPUT_CARD_BIN("SEARCH_INPUT_CARD_BIN","卡并");
	
	private String code;
	
	private String message;
	
	

	private CardBindSignAgreementEnum(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * 根据code获取enum
	 * 
	 * @param code
	 * @return 匹配的枚举，未匹配时为null
	 */
	public static CardBindSignAgreementEnum getByCode(String code) {
	    // Does a linear scan of values(). Because TextUtils.equals is null-safe, a null or unknown
	    // code falls through to null rather than throwing as valueOf would. For example,
	    // getByCode("BIND_CARD") returns BIND_CARD.
	    for (CardBindSignAgreementEnum bindSignAgreementEnum : CardBindSignAgreementEnum.values()) {
	        if (TextUtils.equals(bindSignAgreementEnum.getCode(), code)) {
	            return bindSignAgreementEnum;
	        }
	    }
	    return null;
	}

	public String getCode() {
		return code;
	}

	

	public String getMessage() {
		return message;
	}

	
	
}
