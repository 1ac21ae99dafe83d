/*
 * Holds a card's number, view number and agreement number, plus a free-form status string whose
 * expected values are listed on that field.
 */
package com.norriria.bktranscore.common.service.model;

import java.io.Serializable;

public class CardVO implements Serializable{
	
	/**
	 * 卡号
	 */
	public String cardNo;
	/**
	 * 卡号View
	 */
	public String cardNoView;
	/**
	 * 协议号
	 */
	public String arrangementNO;
	/**
	 * 状态 已提交：SUBMITED，已签约：SIGNED，被解约：UNSIGNED，被挂失：LOST，被复苏：ACTIVE，
	 * created：和该卡绑定的协议被创建 ，blocked：和该卡绑定的某协议下有待处理的交易 ，closed：和该卡绑定的账户的协议都已经被注销
	 */
	public String status;

}
