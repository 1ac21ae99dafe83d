/*
 * Exposes cardList, a list of CardVO objects that is null rather than empty until a caller sets
 * it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.bktranscore.common.service.model.CardVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryCustCardListResult extends ToString implements Serializable {

    public List<CardVO> cardList;

}
