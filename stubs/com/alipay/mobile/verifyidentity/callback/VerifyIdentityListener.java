// Stand-in for the verify-identity SDK's callback by token (com.alipay.mobile.verifyidentity.callback; no registry serves it).
package com.alipay.mobile.verifyidentity.callback;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public interface VerifyIdentityListener {
    void onVerifyResult(String token, String bizName, VerifyIdentityResult result);
}
