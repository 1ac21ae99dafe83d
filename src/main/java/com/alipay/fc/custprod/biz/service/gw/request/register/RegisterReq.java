/*
 * Registration request carrying action, token, verify ID and business type strings, plus a map of
 * extra string parameters.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;
import java.util.Map;

public class RegisterReq extends ToString implements Serializable {
   public String actions;
   public String token;
   public String          ctuVerifyId;
   public String          bizType;        // 业务类型，分业务类型收集人脸
   /**
    * Not initialized here, so it is null unless the sender fills it.
    */
   public Map<String, String> reqParamsMap;


}
