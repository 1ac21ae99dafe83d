/*
 * Adds a single CertifyView to CommonResult; it stays null unless assigned.
 */
package com.norriria.bkmportal.result;

import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 认证进展查询结构
 * 
 */
public class CertifyProgressQueryResultV4 extends CommonResult implements Serializable {

	public CertifyView certifyView;
}
