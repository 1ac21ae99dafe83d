/*
 * Combines a boolean result, false unless set, with two Strings, info and payeeName, both
 * initially null.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckPayeeNameResult extends ToString implements Serializable {

    public boolean result;
    public String  info;
    public String  payeeName;

}
