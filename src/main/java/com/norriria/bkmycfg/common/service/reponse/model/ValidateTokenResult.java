/*
 * Token validation result that returns a verifyId along with the CommonResult status.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ValidateTokenResult extends CommonResult implements Serializable {

    public String verifyId;
}
