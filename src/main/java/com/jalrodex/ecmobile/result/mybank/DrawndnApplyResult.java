/*
 * Returns a drawndn apply sequence number, a repayment date description, a list of progress steps
 * and a security token, all null until set.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.ProgressStep;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class DrawndnApplyResult extends CommonResult implements Serializable {

    public String repayDateDesc;
    public String drawndnApplySeqno;

    public List<ProgressStep> progressSteps;

    public String securityToken;


}
