package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * <p>
 * Description:首笔提款信息
 * </p>
 */
public class DrawndnApplicationRequest extends CommonRequest implements Serializable {

    /*产品码*/
    public String prodCode;

    /*融资单号*/
    public String creditMemberId;

}
