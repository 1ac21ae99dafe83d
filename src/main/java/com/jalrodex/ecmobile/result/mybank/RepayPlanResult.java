/*
 * Describes a repayment plan: summary descriptions, total fee, interest and repayment, a
 * first-plan description, preRepayPlanItems and min and max amounts. Every value except the
 * RepayPlanItem list is a String, so no arithmetic happens here.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.RepayPlanItem;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class RepayPlanResult extends CommonResult implements Serializable {

    public String repayPlanDesc;

    public String totalInterestDesc;

    public String totalFeeAmt;

    public String totalInterest;

    public String totalRepay;

    public String firstRepayPlanDesc;

    public List<RepayPlanItem> preRepayPlanItems;

    public String minAmt;

    public String maxAmt;

}
