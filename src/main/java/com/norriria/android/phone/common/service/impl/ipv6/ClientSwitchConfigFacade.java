/*
 * Declares two remote operations, each bound by @OperationType to an operation-type string: one
 * returns the IPv6 switch result, the other the unified notice.
 */
package com.norriria.android.phone.common.service.impl.ipv6;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.android.phone.common.rpcgw.UnifiedNoticeRequest;
import com.norriria.android.phone.common.rpcgw.UnifiedNoticeResult;
import com.norriria.android.phone.common.service.impl.BkRpcServiceImpl;

public interface ClientSwitchConfigFacade {

    /**
     * Request and result types are nested in BkRpcServiceImpl.
     */
    @OperationType(value = "mybank.bkmobileappcommon.switches.ipv6.get")
    BkRpcServiceImpl.Ipv6SwitchResult upgradeIpv6(BkRpcServiceImpl.Ipv6SwitchRequest request);

    @OperationType(value = "mybank.bkmobileappcommon.notice.get")
    UnifiedNoticeResult noticeGet(UnifiedNoticeRequest unifiedNoticeRequest);

}
