/*
 * Callback target for bridge results, supplying an Android Context and a JSON result sink.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import android.content.Context;

import org.json.JSONObject;

public interface MYBankBridgeContext {
    Context getContext();

    boolean sendBridgeResult(JSONObject result);
}
