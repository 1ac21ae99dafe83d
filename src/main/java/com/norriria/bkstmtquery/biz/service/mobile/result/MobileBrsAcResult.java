/*
 * Paged response that pairs one MobileBrsView header with its MobileAccountsDetail rows, with
 * paging inherited from PageResult.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import java.io.Serializable;
import java.util.List;

public class MobileBrsAcResult extends PageResult implements Serializable {

    /**
     * 明细列表
     */
    public List<MobileAccountsDetail> accountDetails;

    /**
     * 对账单基本信息
     */
    public MobileBrsView brsView;
}
