/*
 * Holds the fields of a bank-card binding request as public strings plus a SecurityCheckInfo
 * object, with no checks or logic. Because it is Serializable, any field added must have a
 * serializable type for the object to serialize.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 绑定银行卡请求参数
 * 
 */
public class CardBindReq extends ToString implements Serializable {

    /**
     * 机构ID
     */
    public String             instId;

    /**
     * 机构名称
     */
    public String             instName;

    /**
     * 当前租户的用户ID
     */
    public String             userId;

    /**
     * 登录名
     */
    public String             loginId;

    /**
     * 脱敏后的银行卡号
     */
    public String             cardNoView;

    /**
     * 密文的银行卡号
     */
    public String             cryptCardNo;

    /**
     * 银行卡所有人姓名
     */
    public String             cardHolderName;

    /**
    * 维度信息
    */
    public SecurityCheckInfo  securityCheckInfo;

    /**
     * Assigns no field, so every field, including securityCheckInfo, stays null until the caller
     * sets it. Nothing here enforces which fields are required.
     */
    public CardBindReq() {
        Class<Hack> hackClass = Hack.class;
    }
}
