/*
 * RPC interface with one operation that fetches private key info. Unlike most facades here, it has
 * no @CheckLogin.
 */
package com.norriria.bkmportal.service.account;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkmportal.request.account.PrivateKeyInfoRequest;
import com.norriria.bkmportal.result.account.PrivateKeyInfoResult;

public interface JiJianOpenAccountFacade {
	
	/**
	 * This operation id follows the Java package path, unlike the mybank.bkmportal ids used by the
	 * other facades.
	 */
	@OperationType("com.norriria.bkmportal.service.account.getPrivateKeyInfo")
    public PrivateKeyInfoResult getPrivateKeyInfo(PrivateKeyInfoRequest request);

}
