/*
 * Holds a bank code and a city code as its two lookup parameters.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 查询支行
 *
 */
public class SubBranchQueryRequest implements Serializable{
    public String bankCode;
    public String cityCode;
}
