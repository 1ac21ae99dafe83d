/*
 * Turns an identity-verification result into a JSON reply and sends it back to the web page
 * through the bridge context given at construction; subclasses reuse pluginCallBack for the
 * callback variant that carries a verifyId.
 */
package com.norriria.android.phone.common.h5container.plugin.verify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public class H5PluginVIListener implements com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener {
    private H5BridgeContext mH5BridgeContext;

    public H5PluginVIListener(H5BridgeContext h5BridgeContext) {
        mH5BridgeContext = h5BridgeContext;
    }

    /**
     * Keys written after the ext-info merge win, so an ext-info entry named code, token, verifyId
     * or success is overwritten, while one named message replaces the result message. A null
     * result yields code "2002" and success false; a result with code "1000" yields success true,
     * and any other code yields false.
     */
    protected void pluginCallBack(String verifyId, String token, String bizName, VerifyIdentityResult result) {
        JSONObject response = new JSONObject();
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            response.put("message", result.getMessage());
        }
        if (result != null && result.getExtInfo() != null)
            response.putAll(result.getExtInfo());
        response.put(MYVerifyIdentityPlugin.Constants.VI_ENGINE_VERIFYID, verifyId);
        response.put(MYVerifyIdentityPlugin.Constants.VI_ENGINE_TOKEN, token);
        response.put(MYVerifyIdentityPlugin.Constants.VI_ENGINE_BIZNAME, bizName);
        response.put(MYVerifyIdentityPlugin.Constants.VI_ENGINE_FAST_BIZ_RES_DATA, result != null ? result.getBizResponseData() : null);
        response.put(MYVerifyIdentityPlugin.Constants.VI_ENGINE_RESULT_CODE, (result != null && !TextUtils.isEmpty(result.getCode())) ? result.getCode() : "2002");
        response.put("success", Boolean.valueOf(result != null && TextUtils.equals(result.getCode(), "1000")));
        mH5BridgeContext.sendBridgeResult(response);
    }

    @Override
    public void onVerifyResult(String token, String bizName, VerifyIdentityResult verifyIdentityResult) {

        // The token-only callback carries no verifyId, so an empty string is sent in its place.
        String verifyId = "";
        pluginCallBack(verifyId, token, bizName, verifyIdentityResult);
    }
}
