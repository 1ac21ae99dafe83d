/*
 * Returns a sequence number string and a list of ProgressStep entries; the list keeps whatever
 * order the producer supplies.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.ProgressStep;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class CreditApplyResult extends CommonResult implements Serializable {

    public String creditApplySeqno;

    public List<ProgressStep> progressSteps;

}
