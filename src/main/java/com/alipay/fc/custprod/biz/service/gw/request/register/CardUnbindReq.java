/*
 * Request body for unbinding a card. It groups a security-check object with the card's encrypted
 * and display numbers, the holder name, the owning channel's ID and name, and the user's ID and
 * login ID. Every field is public and unset by default, so any of them may be null.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class CardUnbindReq extends ToString implements Serializable{
    /**
     * 安全信息对象
     */
    public SecurityCheckInfo securityCheckInfo;
    /**
     * 加密卡号
     */
    public String cryptCardNo;
    /**
     * 银行卡号
     */
    public String cardNoView;
    /**
     * 持卡人姓名
     */
    public String cardHolderName;
    /**
     * 解绑卡所属渠道
     */
    public String instId;
    /**
     * 解绑卡所属渠道名称
     */
    public String instName;
    /**
     * 清户系统的用户id
     */
    public String userId;
    /**
     * 清户系统的手机号
     */
    public String loginId;

}
