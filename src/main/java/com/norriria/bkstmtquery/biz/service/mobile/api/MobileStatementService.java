/*
 * Login-guarded RPC contract for electronic statements. The list query filters by business type,
 * card number, delete flag, latest date and status from MobileStatementVO. The card-list call
 * takes no arguments and returns MobileCardListResult, the same result type as the accounts-detail
 * card list. The update call deletes or restores one statement by number according to its
 * deleteFlag.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileStatementUpdVO;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileStatementVO;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileCardListResult;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileStatementResult;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileStatementUpdResult;

public interface MobileStatementService {

    /**
     * 电子对账单列表查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.statement.query")
    MobileStatementResult queryStatementForApp(MobileStatementVO request);

    /**
     * 根据roleID查询卡对公司列表
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.statement.cardList")
    MobileCardListResult queryCardListByRoleId();

    /**
     * 电子对账单删除/恢复
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.statement.update")
    MobileStatementUpdResult updateStatement(MobileStatementUpdVO request);
}
