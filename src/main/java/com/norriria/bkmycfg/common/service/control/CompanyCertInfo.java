/*
 * Serializable holder of a company's certificate, registration, company-type, tax, approval and
 * corporate bank account details, kept as public mutable String fields with no validation.
 */
package com.norriria.bkmycfg.common.service.control;

import java.io.Serializable;

public class CompanyCertInfo implements Serializable {

    /**
     * 组织机构代码证
     */
    public String orgCertNo;

    /**
     * 执照注册号
     */
    public String regNo;

    /**
     * 公司类型
     */
    public String companyType;

    /**
     * 税务登记号
     */
    public String taxNo;

    /**
     * 核准号
     */
    public String approvalNo;

    /**
     * 开户银行
     */
    public String openingBank;

    /**
     * 对公账号
     */
    public String accountNo;
}
