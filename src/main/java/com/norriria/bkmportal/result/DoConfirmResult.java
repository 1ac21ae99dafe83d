/*
 * Extends CommonResult with three strings: a token id, a tsId and a safe-verify id.
 */
package com.norriria.bkmportal.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class DoConfirmResult extends CommonResult implements Serializable {
    public String tokenId;
    /**
     * Same name and type as the tsId field that DoConfirmRequest and TransferConfirmRequest carry.
     */
    public String tsId;
    public String safeVerifyId;
}
