/*
 * Reports an unlock attempt on top of the common RPC result.
 */
package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;

public class CustomerUnlockResult extends CommonRpcResult implements Serializable {
    
    /**
     * Starts as "FAIL", so a result that is never updated reads as failed.
     */
    public String unlockState = "FAIL";
    
    public String unlockMessage;
    
    public String ctuVerifyId;
    
    public String unlockToken;
}
