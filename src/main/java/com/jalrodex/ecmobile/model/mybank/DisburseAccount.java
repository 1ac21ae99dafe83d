package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * 已绑定支付宝信息
 *
 */
public class DisburseAccount implements Serializable {

    /**
     * 还款账号类型（META-INFO）如：BINDED_ALIPAY
     */
    public String             accountType;

    /**
     * 还款账号
     */
    public String             cardNo;

    /**
     * 还款账号人姓名
     */
    public String             certName;

    /**
     * 还款账号为BINDED_ALIPAY 类型时，需传
     */
    public String             id;

}
