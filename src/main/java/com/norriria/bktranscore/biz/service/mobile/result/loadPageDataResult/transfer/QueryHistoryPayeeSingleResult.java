/*
 * Holds one HistoryPayeeVO rather than a list, and historyPayeeVO stays null until a caller
 * assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.HistoryPayeeVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryHistoryPayeeSingleResult extends ToString implements Serializable {

    public HistoryPayeeVO historyPayeeVO;

}
