/*
 * Base for paged responses, adding page and sizePerPage ints that default to 0 when unset.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class PageResult extends CommonResult implements Serializable {

    /**
     * 已翻的页数
     */
    public int page;

    /**
     * 每页查询条数
     */
    public int sizePerPage;
}
