package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

/**
 * 续贷详情
 *
 */
public class RenewLoanView implements Serializable {

	/**
	 * renewStatus 续贷状态
	 */
	public String renewStatus;
	/**
	 * renewTerm 续贷期限 文案示例 : 3月
	 */
	public String renewTerm;
	/**
	 * progressSteps 正在进行步骤 暂时只有一个
	 */
	public List<ProgressStep> progressSteps;
}
