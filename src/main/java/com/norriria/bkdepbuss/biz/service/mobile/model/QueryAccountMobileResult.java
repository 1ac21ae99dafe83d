/*
 * Extends CommonResult directly rather than MobileResult, so anything added to MobileResult will
 * not reach this result.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class QueryAccountMobileResult extends CommonResult implements Serializable {

    public MobileRoleCapitalInfo mobileRoleCapitalInfo;

}
