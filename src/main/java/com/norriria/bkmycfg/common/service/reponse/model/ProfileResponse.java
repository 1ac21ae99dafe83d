/*
 * Profile call response that adds no fields of its own to CommonResult.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

public class ProfileResponse extends CommonResult {
}
