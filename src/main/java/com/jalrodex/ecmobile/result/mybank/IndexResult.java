/*
 * Holds a creditStatus string and four view objects for applied, applying, apply and recovery
 * states; nothing here ties the status to a view, so any of them may be null.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.CreditAppliedView;
import com.jalrodex.ecmobile.model.mybank.CreditApplyView;
import com.jalrodex.ecmobile.model.mybank.CreditApplyingView;
import com.jalrodex.ecmobile.model.mybank.CreditRecovery;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class IndexResult extends CommonResult implements Serializable {
    public String creditStatus;

    public CreditAppliedView creditAppliedView;

    public CreditApplyingView creditApplyingView;

    public CreditApplyView creditApplyView;

    public CreditRecovery creditRecovery;
}
