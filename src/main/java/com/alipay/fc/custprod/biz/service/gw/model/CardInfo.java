package com.alipay.fc.custprod.biz.service.gw.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @Desc 卡信息
 */
public class CardInfo implements Serializable {

	/** 加密卡号 */
	public String cryptCardNo;

	/** 卡号掩码 */
	public String cardNoView;

	/** 开卡时间 */
	public Date gmtStart;

	/** 持卡人姓名 */
	public String cardHolderName;

	/** 机构代码 */
	public String instId;

	/** 机构名称 */
	public String instName;

	/** 是否绑定 */
	public boolean binded;

	/** 用户ID */
	public String userId;
}
