/*
 * Serves the page's "myRsa" bridge action, which encrypts or decrypts a text with RSA. handleEvent
 * builds a fresh MYRsaCiper for each call and hands it to rsa. rsa reads action, text and key from
 * the params, checks them, runs one of the four RsaCipher operations and replies with {"text":
 * result} or an error object. MYRsaCiper only forwards each operation to MyBankRsaUtil.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.utils.MyBankRsaUtil;

/**
 * 安全服务h5插件，用于Rsa加解密
 *
 */
public class MYBankSecurityPlugin extends H5SimplePlugin {

    /* H5 plugin Action */
    static final String MYRSA = "myRsa";

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction(MYRSA);
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Never intercepts, so every myRsa event reaches handleEvent.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        boolean handled = false;
        if(MYRSA.equals(h5Event.getAction())){
            rsa(h5Event, h5BridgeContext, new MYRsaCiper());
            handled = true;
        }
        return handled;
    }

    /**
     * Takes the cipher as a parameter so the dispatch below depends only on the RsaCipher
     * interface.
     */
    private void rsa(H5Event event, final H5BridgeContext h5BridgeContext, final RsaCipher cipher) {

        JSONObject param = event.getParam();
        String action = H5Utils.getString(param, "action");
        String text = H5Utils.getString(param, "text");
        String key = H5Utils.getString(param, "key");

        // Text is checked first: an empty text gives error 10 whatever the action or key.
        if (TextUtils.isEmpty(text)) {
            JSONObject errObj = new JSONObject();
            errObj.put("error",10);
            errObj.put("errorMessage","invalid text");
            h5BridgeContext.sendBridgeResult(errObj);
            return;
        }

        // Only encrypt and decrypt need a key; soft and hard skip this check and never read it.
        if ((TextUtils.equals(action, "encrypt") || TextUtils.equals(action, "decrypt"))
                && TextUtils.isEmpty(key)) {
            JSONObject errObj = new JSONObject();
            errObj.put("error",11);
            errObj.put("errorMessage","invalid key");
            h5BridgeContext.sendBridgeResult(errObj);
            return;
        }

        // An action outside the four names leaves result null and falls into the error 11 reply
        // below; for example, action "sign" with text "abc" returns {"error":11}.
        String result = null;
        if (TextUtils.equals(action, "encrypt")) {
            result = cipher.encrypt(text, key);
        } else if (TextUtils.equals(action, "decrypt")) {
            result = cipher.decrypt(text, key);
        } else if (TextUtils.equals(action, "soft")) {
            result = cipher.softEncrypt(text);
        } else if (TextUtils.equals(action, "hard")) {
            result = cipher.hardEncrypt(text);
        }

        // Also catches a null or empty string from any cipher operation.
        if (TextUtils.isEmpty(result)) {
            JSONObject errObj = new JSONObject();
            errObj.put("error",11);
            errObj.put("errorMessage","ras error!");
            h5BridgeContext.sendBridgeResult(errObj);
            return;
        }

        // The success reply carries only the text field.
        JSONObject resultObj = new JSONObject();
        resultObj.put("text", result);
        h5BridgeContext.sendBridgeResult(resultObj);
    }

    @Override
    public void onRelease() {

    }

    class MYRsaCiper implements RsaCipher {
        @Override
        public String encrypt(String content, String key) {
            return MyBankRsaUtil.encrypt(content, key);
        }

        @Override
        public String decrypt(String content, String key) {
            return MyBankRsaUtil.decrypt(content, key);
        }

        @Override
        public String softEncrypt(String content) {
            return MyBankRsaUtil.softEncrypt(content);
        }

        @Override
        public String hardEncrypt(String content) {
            return MyBankRsaUtil.hardEncrypt(content);
        }
    }

    /**
     * Private, and MYRsaCiper in this class is its only implementation.
     */
    private interface RsaCipher {
        String encrypt(String content, String key);

        String decrypt(String content, String key);

        String softEncrypt(String content);

        String hardEncrypt(String content);
    }

}
