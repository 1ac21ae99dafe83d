/*
 * Request body holding the two site values a caller supplies, as public strings on a
 * ToString-based serializable class.
 */
package com.alipay.fc.custprod.biz.service.gw.request.login;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class TrustLoginReq extends ToString implements Serializable {

    public String  site; //站点              商户告知
    public String  siteId;//站点，商户告知 站点id，请求方统一分配。

}
