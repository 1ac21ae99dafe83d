/*
 * Province list request, filtered by a bank code.
 */
package com.norriria.bkmportal.result.transfer;

import java.io.Serializable;

/**
 * 查询省份信息请求
 */
public class ProvinceQueryRequest implements Serializable{

    public String bankCode;
}
