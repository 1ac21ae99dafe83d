package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:获取绑卡信息
 *
 */
public class BankCardRequest implements Serializable {

    /*渠道(ecologyPartner：第三方；normal：小额贷；）*/
    public String channel;
    /*产品编码*/
    public String prodCode;
    /*融资单号 ( 融资试算用 )*/
    public String creditMemberId;
}
