/*
 * Holds a single bank code string as its only query parameter.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 查询地区
 *
 */
public class DistrictQueryRequest implements Serializable{
    public String bankCode;
}
