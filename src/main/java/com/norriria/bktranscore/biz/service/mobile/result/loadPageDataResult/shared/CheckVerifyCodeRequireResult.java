/*
 * Holds one boolean, validateStatus, in a serializable result; it reads false until a caller sets
 * it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckVerifyCodeRequireResult extends ToString implements Serializable {

    public boolean validateStatus;

}
