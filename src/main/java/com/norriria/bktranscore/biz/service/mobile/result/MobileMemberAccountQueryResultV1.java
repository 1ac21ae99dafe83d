/*
 * Mirrors MobileMemberAccountQueryResult but holds a MobileMemberAccountV1 under the same field
 * name, memberAccount.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.result.shared.MobileMemberAccountV1;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileMemberAccountQueryResultV1 extends CommonResult implements Serializable {

    public MobileMemberAccountV1 memberAccount;
}
