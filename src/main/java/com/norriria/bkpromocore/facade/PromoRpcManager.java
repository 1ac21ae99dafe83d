/*
 * RPC contract for triggering a user prize: its single call takes a UserPrizeTriggerRequest and
 * returns a TriggerPrizeVO.
 */
package com.norriria.bkpromocore.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkpromocore.request.UserPrizeTriggerRequest;
import com.norriria.bkpromocore.result.TriggerPrizeVO;

public interface PromoRpcManager {
    /**
     * The annotations mark the call as needing login and bind it to the named operation type.
     */
    @CheckLogin
    @OperationType("mybank.bkpromocore.portal.route")
    public TriggerPrizeVO userTrigger(UserPrizeTriggerRequest request);
}
