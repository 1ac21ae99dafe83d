/*
 * Pairs two String fields, info and contactPhone, in a serializable result; both are null until
 * set.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryCustContactPhoneResult extends ToString implements Serializable {

    public String info;
    public String contactPhone;

}
