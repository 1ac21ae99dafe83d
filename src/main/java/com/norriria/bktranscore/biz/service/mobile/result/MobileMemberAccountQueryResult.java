/*
 * Extends CommonResult with a single MobileMemberAccount field, which stays null until a caller
 * assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.result.shared.MobileMemberAccount;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileMemberAccountQueryResult extends CommonResult implements Serializable {

    public MobileMemberAccount memberAccount;
}
