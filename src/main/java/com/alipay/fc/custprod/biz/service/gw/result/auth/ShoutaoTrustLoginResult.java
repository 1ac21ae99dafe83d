/*
 * LoginResult subclass adding one public taobaoUserId string.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import java.io.Serializable;

public class ShoutaoTrustLoginResult extends LoginResult implements Serializable {

    public String  taobaoUserId; //买卖家在淘宝的ID

}
