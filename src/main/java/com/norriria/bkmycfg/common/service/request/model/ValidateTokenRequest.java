/*
 * Request sending a verifyId to be checked during token validation.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class ValidateTokenRequest implements Serializable {

    /**
     * 校验ID
     */
    public String verifyId;

}
