/*
 * Counterpart of QueryCustCardListResult whose cardList holds MobileCardVo instead of CardVO; the
 * field is null until assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.bktranscore.biz.service.mobile.model.MobileCardVo;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryCustCardListResultV1 extends ToString implements Serializable {

    public List<MobileCardVo> cardList;

}
