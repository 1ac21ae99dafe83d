/*
 * Routes a call by service type, with its parameters packed as one JSON string in paraJson.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import java.io.Serializable;

public class GwPortalRouteRequest implements Serializable {

    /**
     * 服务类型
     */
    public String serviceType;

    /**
     * 参数报文
     */
    public String paraJson;


}
