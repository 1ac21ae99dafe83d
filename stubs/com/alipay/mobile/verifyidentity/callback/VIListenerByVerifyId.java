// Stand-in for the verify-identity SDK's callback by verify id (com.alipay.mobile.verifyidentity.callback; no registry serves it).
package com.alipay.mobile.verifyidentity.callback;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public interface VIListenerByVerifyId {
    void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult result);
}
