/*
 * Serializable result holding one boolean, checkResult, whose value is false until a caller
 * assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckRemarkRequireResult extends ToString implements Serializable {

    public boolean checkResult;

}
