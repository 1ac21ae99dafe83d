/*
 * Forwards a token and business scene to CommonRpcManager to upload an ID-card image, holding one
 * proxy built from the inherited rpcService.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CommonRpcManager;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CertInfoUploadResult;
import com.norriria.android.hotspot.Hack;

public class LockAccountFacade extends AccountBaseFacade {
    private CommonRpcManager commonRpcManager = rpcService.getRpcProxy(CommonRpcManager.class);

    public LockAccountFacade() {
        // Keeps a reference to Hack
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Direct pass-through. It builds no request object and does no null check.
     */
    public CertInfoUploadResult uploadIdCardImg(String token, String bizScene) {
        return this.commonRpcManager.uploadIdCardImg(token, bizScene);
    }
}
