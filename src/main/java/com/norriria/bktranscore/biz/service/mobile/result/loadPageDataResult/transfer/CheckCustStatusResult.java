/*
 * Carries a boolean validaResult, false by default, beside a String info that starts null.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckCustStatusResult extends ToString implements Serializable {

    public boolean validaResult;
    public String  info;

}
