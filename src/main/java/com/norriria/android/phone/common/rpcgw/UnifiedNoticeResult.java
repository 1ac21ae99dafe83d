/*
 * Notice reply: the common result fields plus one NoticeBusiness, null unless set.
 */
package com.norriria.android.phone.common.rpcgw;

import com.norriria.mrpc.result.CommonResult;

public class UnifiedNoticeResult extends CommonResult{
    
    public NoticeBusiness noticeBusiness;
    
}
