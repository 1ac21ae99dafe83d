/*
 * Extends CommonResult with a list of ItemVO detail entries, which stays null until assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.model.ItemVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileDebitOutDetailResult extends CommonResult implements Serializable {

    /**
     * 明细项列表
     */
    public List<ItemVO> items;
}
