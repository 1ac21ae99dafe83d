/*
 * Paged response for an account's transaction list: PageResult supplies page and sizePerPage,
 * accountsDetails holds MobileAccountsDetail rows, and detailTypes lists DetailType options next
 * to the selected detailType.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.bkstmtquery.common.service.facade.infos.DetailType;

import java.io.Serializable;
import java.util.List;

public class MobileAccountsDetailResult  extends PageResult implements Serializable {

    /**
     * 日期组件显示日期
     */
    public String maxDate;
    /**
     * 收支类型
     */
    public String detailType;
    /**
     * 账户交易流水信息列表
     */
    public List<MobileAccountsDetail > accountsDetails;
    /**
     * detail类型list
     */
    public List <DetailType> detailTypes;
}
