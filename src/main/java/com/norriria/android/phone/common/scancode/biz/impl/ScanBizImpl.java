/*
 * Implements scan decoding by forwarding each request to a remote facade proxy that is obtained
 * once, at construction, from the registry's RPC service.
 */
package com.norriria.android.phone.common.scancode.biz.impl;

import com.norriria.android.phone.common.scancode.biz.ScanBiz;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmcode.facade.ScanFacade;
import com.norriria.bkmcode.request.ScanRequest;
import com.norriria.bkmcode.result.ScanResult;

public class ScanBizImpl implements ScanBiz {

    private ScanFacade mScanFacade;

    public ScanBizImpl() {
        // Requires an RPC service to be registered before this constructor runs, because the
        // lookup result is used directly to build the proxy.
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        mScanFacade = rpcService.getRpcProxy(ScanFacade.class);
    }

    @Override
    public ScanResult decode(ScanRequest scanRequest) {
        return mScanFacade.decode(scanRequest);
    }
}
