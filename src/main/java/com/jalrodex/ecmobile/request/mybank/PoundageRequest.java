package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:手续费试算异步请求
 *
 */
public class PoundageRequest extends CommonRequest implements Serializable {

    /*--产品编号（sface：CTU；）*/
    public String prodCode;
    /*--融资单号(首次提款传产品码)*/
    public String creditMemberId;
    /*申请金额:*/
    public String applyAmt;
    /*优惠券id*/
    public String discountCardId;

}
