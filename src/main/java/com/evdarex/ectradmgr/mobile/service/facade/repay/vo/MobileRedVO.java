package com.evdarex.ectradmgr.mobile.service.facade.repay.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 可用红包列表结果VO
 * 
 *
 */
public class MobileRedVO extends ToString implements Serializable {

    /**
     * 红包ID
     */
    public Long    id;

    /**
     * 红包金额
     */
    public String  canUseAmt;

    /**
     * 截止到日期
     */
    public String  useEnd;

    /**
     * 到期天数差
     */
    public Long    useEndDiff;

    /**
     * 是否支持找零
     */
    public boolean supportChange;

}
