/*
 * Login-guarded RPC contract for split-account transaction records. One call queries detail
 * records using a MobileAccountsDetailVO filter of card, detail type and latest date. The other
 * takes no arguments and returns a card list as MobileCardListResult.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileAccountsDetailVO;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileAccountsDetailResult;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileCardListResult;

public interface MobileAccountsDetailService {

    /**
     * 分账流水查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.accountsdetail.query")
    MobileAccountsDetailResult queryAccountsDetail(MobileAccountsDetailVO request);

    /**
     * 卡列表查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.accountsdetail.cardList")
    MobileCardListResult queryCardListByRoleId();
}
