package com.norriria.customerinfo.model.credit;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;

/**
 * 授信统计view
 */
public class CreditView extends VisibleView implements Serializable{

	/**
	 * 当前剩余可借款金额(单位元)
	 */
	public String currentLoanableAmt;
	
	/**
	 * 已使用额度(单位元)
	 */
	public String usingAmt;
	

}
