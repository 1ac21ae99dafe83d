/*
 * Unpaged list of MobileBrsView entries plus a reminder flag and its text; it extends CommonResult
 * directly, so it has no page or sizePerPage fields.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileBrsResult extends CommonResult implements Serializable {
    /**
     * 对账单缓存
     */
    public String cacheTime;
    /**
     * 对账提醒 true:存在 false 不存在
     */
    public boolean reconciliationRemind;
    /**
     * 提醒内容
     */
    public String remindContext;

    /**
     * 对账单列表
     */
    public List<MobileBrsView> reconciliations;
}
