package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.bkmycfg.common.service.control.CompanyCertInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * Company details returned on top of CommonResult. Fields are public and serialized by name, so
 * renaming one changes what callers receive.
 */
public class CompanyResponse extends CommonResult implements Serializable {
    /**
     * Business Scope
     */
    public String bizScope;

    /**
     * Certification Information
     */
    public CompanyCertInfo certInfo;

    /**
     * Company Address
     */
    public String companyAddress;

    /**
     * Company Name
     */
    public String companyName;

    /**
     * Email of Company
     */
    public String email;

    /**
     * Name of Legal Person
     */
    public String legalPersonName;

    /**
     * Registration Capital Currency
     */
    public String regCapitalCcy;

    /**
     * Status
     */
    public String status;


}
