/*
 * Pairs a String info with a MoneyVO in cardBanlance; both references start null until a caller
 * sets them.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryCardBalanceResult extends ToString implements Serializable {

    public String  info;
    public MoneyVO cardBanlance;

}
