package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * 未签署合同单元
 *
 */
public class UnsignedContract implements Serializable {

    /**
     * 模板名称
     */
    public String name;
    /**
     * 合同模板编号
     */
    public String contractTemplateNo;
    /**
     * 合同类型：PRINCIPAL：提款用合同； CREDIT：授信用合同；
     */
    public String contractType;
    /**
     * memo:hashcode
     */
    public String hashcode;

}
