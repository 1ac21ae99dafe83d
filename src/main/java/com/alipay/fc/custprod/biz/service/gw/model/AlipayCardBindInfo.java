/*
 * Serializable data holder with public fields: an account's login id, its masked form and its user
 * id, plus a list of CardInfo entries.
 */
package com.alipay.fc.custprod.biz.service.gw.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 支付宝绑卡信息
 */
public class AlipayCardBindInfo implements Serializable {

	/** 支付宝loginId */
	public String              loginId;

	/** 支付宝loginId掩码 */
	public String              loginIdView;

	/** 支付宝userId */
	public String              userId;
	
	public List<CardInfo>      cardInfoList;

}
