/*
 * Listener for verifications started with a verifyId; it forwards that id, rather than the empty
 * string its parent sends, into the reply built by pluginCallBack.
 */
package com.norriria.android.phone.common.h5container.plugin.verify;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public class H5PluginVIListenerOfVid extends H5PluginVIListener implements VIListenerByVerifyId {

    public H5PluginVIListenerOfVid(H5BridgeContext h5BridgeContext) {
        super(h5BridgeContext);
    }

    @Override
    public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult result) {
        pluginCallBack(verifyId, token, bizName, result);
    }
}
