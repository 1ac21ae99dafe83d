/*
 * A query input carrying the owner's card number in plain form and in encrypted form.
 */
package com.norriria.bktranscore.common.service.request;

import java.io.Serializable;

/**
 * 协议信息查询
 * */
public class LimitAgreementQueryRequest implements Serializable
{
	public String cardNo;//所有者卡号
	public String encryptCardNo;//加密后的卡号
	
}
