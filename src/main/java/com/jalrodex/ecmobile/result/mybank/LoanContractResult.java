/*
 * Carries a contract title and text; unlike ContractResult it has no hash field.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class LoanContractResult extends CommonResult implements Serializable {
    public String contractTitle;

    public String contractText;
}
