/*
 * Asks for routing details for a card number, tagged with a request serial number. channel
 * defaults to "2300", as in BindCardRequest.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import java.io.Serializable;

public class RouteConsultVO implements Serializable {

    /**
     * 请求流水号
     */
    public String requestNo;
    /**
     * 渠道标识,
     */
    public String channel = "2300";
    /**
     * 卡号
     */
    public String cardNo;

}
