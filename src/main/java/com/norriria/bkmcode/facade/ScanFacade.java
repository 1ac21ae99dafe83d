/*
 * Single-operation interface: decode takes a ScanRequest and returns a ScanResult under its own
 * operation type string.
 */
package com.norriria.bkmcode.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkmcode.request.ScanRequest;
import com.norriria.bkmcode.result.ScanResult;

public interface ScanFacade {

    @OperationType("mybank.bkmcode.scan.decode")
    public ScanResult decode(ScanRequest scanRequest);
}
