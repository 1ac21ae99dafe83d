/*
 * Response carrying the key scheme string on top of the common RPC result fields.
 */
package com.norriria.bkmportal.result.account;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class PrivateKeyInfoResult extends CommonResult implements Serializable {

    /**
     * 密钥协议
     */
    public String securityScheme;

}
