/*
 * Serializable set of public string fields sent as a notice request: a user id plus channel, page
 * and module codes.
 */
package com.norriria.android.phone.common.rpcgw;

import java.io.Serializable;

public class UnifiedNoticeRequest implements Serializable {

    /** 支付宝用户id */
    public String             alipayUid;

    /** 信道码，应用渠道 */
    public String             channelCode;

    /** 场景码，业务场景 */
    public String             pageCode;

    /** 模块码 */
    public String             prodCode;
}
