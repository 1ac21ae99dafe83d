/*
 * CommonResult extended only with an int count, which defaults to 0 when unset; no paging fields
 * are added.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileStatementUpdResult extends CommonResult implements Serializable {

    /**
     *  删除、恢复条数
     */
    public int updateCount;

}
