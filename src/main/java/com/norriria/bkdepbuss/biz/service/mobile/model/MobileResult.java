/*
 * Base for most mobile results here; it adds nothing to CommonResult but a no-argument
 * constructor.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import com.norriria.mrpc.result.CommonResult;

public class MobileResult extends CommonResult {
	

	public MobileResult() {
		super();
	}

}
