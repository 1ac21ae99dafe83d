/*
 * Gateway RPC contract: one call sends an upload request under the given operation type and
 * returns its result.
 */
package com.alipay.android.phone.falcon.upload;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface BisJsonUploadGwFacade {

    @OperationType("alipay.customer.bis.jsonupload")
    public BisJsonUploadGwResult upload(BisJsonUploadGwRequest bisJsonUploadGwRequest);


}
