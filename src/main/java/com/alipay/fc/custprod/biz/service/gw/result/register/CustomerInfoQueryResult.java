/*
 * Returns a query's sensitive data as a string map on top of CommonResult. The map stays null
 * until set.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.Map;

public class CustomerInfoQueryResult extends CommonResult implements Serializable {
    /**
     * 敏感信息
     */
    public Map<String, String> sensitiveData;
}
