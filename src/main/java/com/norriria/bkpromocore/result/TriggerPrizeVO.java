/*
 * Trigger result that adds one result object, typed as Object, to CommonResult.
 */
package com.norriria.bkpromocore.result;

import com.norriria.mrpc.result.CommonResult;

public class TriggerPrizeVO extends CommonResult {

    public Object resultObj;
}
