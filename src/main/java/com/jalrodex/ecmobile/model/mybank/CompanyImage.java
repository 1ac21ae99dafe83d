package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Description:营业执照
 */
public class CompanyImage implements Serializable {

    /**
     * 营业执照图片地址
     */
    public String companyImageUrl;
    /**
     * 营业执照描述
     */
    public String companyImageDesc;

}
