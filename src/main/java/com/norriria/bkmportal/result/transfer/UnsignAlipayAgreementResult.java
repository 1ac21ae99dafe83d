package com.norriria.bkmportal.result.transfer;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 解约关系信息解约
 *
 */
public class UnsignAlipayAgreementResult extends CommonResult implements Serializable{
	
	/**
	 * 解约成功，true：是，false：否
	 */
	public boolean unsignSuccess;                      

}
