/*
 * Gateway RPC interface for the user's letters: it queries letters with a LetterRequest, changes a
 * letter's status with a LetterUpdateRequest, and fetches a dbsx list with no argument. All three
 * methods carry @CheckLogin.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.LetterResponse;
import com.norriria.bkmycfg.common.service.request.model.LetterRequest;
import com.norriria.bkmycfg.common.service.request.model.LetterUpdateRequest;
import com.norriria.mrpc.result.CommonResult;

public interface LetterManagerFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.query.letters")
    LetterResponse getLetters(LetterRequest request);
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.change.status")
    CommonResult changeLetterStatus(LetterUpdateRequest request);
    
    /**
     * Returns the same LetterResponse type as getLetters, but takes no request.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.get.dbsx")
    LetterResponse getDbsx();
    
}
