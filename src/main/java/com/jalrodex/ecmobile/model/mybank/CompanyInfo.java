package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Description:公司信息
 */
public class CompanyInfo implements Serializable {

    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 营业执照号
     */
    public String companyRegistrationNo;

}
