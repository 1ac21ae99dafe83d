/*
 * Carries a boolean routeResult, a String transferType and a list of AccountVO; until set, these
 * read false, null and null.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.AccountVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryAccountRouteResult extends ToString implements Serializable {

    public boolean          routeResult;
    public String           transferType;
    public List<AccountVO>  accountList;

}
