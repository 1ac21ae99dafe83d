package com.norriria.bktranscore.biz.service.mobile.model;

/**
 * 手机客户端金额
 */
public class MoneyVO implements java.io.Serializable{
    /**
     * 以元或分做为单位值，请参考前端之处
     */
    public String amt;

    /**
     *币种，默认CNY，体现AB站；
     */
    public String currency;

    /**
     * 展示：元
     */
    public String unit;
}
