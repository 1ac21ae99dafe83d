/*
 * Holds historyPayeeList, a list of HistoryPayeeVO entries; the field is null, not empty, until
 * assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.HistoryPayeeVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryHistoryPayeeResult extends ToString implements Serializable {

    public List<HistoryPayeeVO> historyPayeeList;

}
