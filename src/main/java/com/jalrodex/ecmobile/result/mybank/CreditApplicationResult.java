/*
 * Carries credit application form data: amount bounds and their descriptions, a security view,
 * unsigned contracts, company text and legal-person details.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.SecurityView;
import com.jalrodex.ecmobile.model.mybank.UnsignedContract;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class CreditApplicationResult extends CommonResult implements Serializable {


    /**
     * Boxed Integer, so an absent bound is null rather than 0; minApplyAmount uses the same type,
     * while DrawndnApplicationResult keeps its bounds as strings.
     */
    public Integer maxApplyAmount;

    public String applyAmtDesc;

    public SecurityView securityView;

    public String contractTitle;

    public List<UnsignedContract> contracts;

    public String companyInfoDesc;

    public String legalPersonName;

    public String legalPersonCertNo;

    public String legalPersionMobile;

    public Integer minApplyAmount;

    public boolean newPolicy;

    public String legalEmail;
    
}
