/*
 * CommonResult carrying a flat list of ItemVO rows; any grouping comes only from each row's group
 * string, not from nesting.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.bkstmtquery.common.service.facade.model.ItemVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileStmtDetailResult extends CommonResult implements Serializable {
    public List<ItemVO> items;
}
