/*
 * Serializable renewal detail: a status, the renewal term text and its progress steps, used as
 * CreditAppliedView.renewLoanView.
 */
package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

/**
 * 续贷详情
 *
 */
public class CreditAppleidSubView implements Serializable {

    public String status;

    public String renewTerm;

    public List<ProgressStep> progressSteps;
}
