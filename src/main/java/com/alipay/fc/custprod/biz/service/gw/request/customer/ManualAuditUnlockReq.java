/*
 * Request body with three public string fields: two document-page images and a token, on a
 * ToString-based serializable class.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class ManualAuditUnlockReq extends ToString implements Serializable {
    public String idInfoImg;      // 证件信息页
    public String idEmblemImg;    // 证件国徽页
    public String token;

}
