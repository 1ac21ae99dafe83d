/*
 * Asks for the bank cards a customer has bound, keyed by role ID and account ID, with a return
 * route. The fields are private and reached only through getters and setters.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;

/**
 * 客户绑定的卡的查询请求
 */
public class MyBankCardQueryReq extends ToString {
	/**
	 * 序列化编号
	 */
	private static final long	serialVersionUID	= -1412434380897761738L;

	/** 身份ID **/
	private String				ipRoleId;

	/** 支付宝账号 **/
	private String				alipayUserId;

    /** 返回路由 **/
    private String              returnURL;

	public String getIpRoleId() {
		return ipRoleId;
	}

	/**
	 * No setter checks its value, so a null role or account ID is stored as given.
	 */
	public void setIpRoleId(String ipRoleId) {
		this.ipRoleId = ipRoleId;
	}

	public String getAlipayUserId() {
		return alipayUserId;
	}

	public void setAlipayUserId(String alipayUserId) {
		this.alipayUserId = alipayUserId;
	}

    public void setReturnURL(String returnURL) {
        this.returnURL = returnURL;
    }

    public String getReturnURL() {
        return returnURL;
    }

}
