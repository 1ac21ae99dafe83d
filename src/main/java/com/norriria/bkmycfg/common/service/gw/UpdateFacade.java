/*
 * Gateway RPC interface that fetches update information for an UpdateRequst; the method is not
 * marked @CheckLogin.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkmycfg.common.service.reponse.model.UpdateResponse;
import com.norriria.bkmycfg.common.service.request.model.UpdateRequst;

public interface UpdateFacade {

    @OperationType(value = "mybank.bkmycfg.update.get.updateinfo")
    UpdateResponse getUpdateInfo(UpdateRequst request);
    
}
