/*
 * Holds the outcome of a bridge RPC call: a success flag, a JSON result body built up through
 * setData or addData, and an optional raw data string that, once set, replaces the JSON body in
 * toString.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MYBankRpcResult {
    private boolean success = false;
    private JSONObject result = new JSONObject();
    private String dataString = null;
    private MYBankBridgeContext bridgeContext = null;

    public MYBankRpcResult(MYBankBridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    public MYBankBridgeContext getBridgeContext() {
        return this.bridgeContext;
    }

    public void setDataString(String data) {
        this.dataString = data;
    }

    /**
     * A null argument is ignored, so the current object (initially empty) stays; a non-null one
     * replaces it wholesale, discarding entries added earlier through addData.
     */
    public void setData(JSONObject data) {
        if (data != null) {
            this.result = data;
        }
    }

    /**
     * Null keys or values are skipped silently, and an existing key is overwritten.
     */
    public void addData(String key, String value) {
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                ;
            }
        }
    }

    public void addData(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                this.result.put(key, value);
            } catch (JSONException e) {
                ;
            }
        }
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JSONObject getResult() {
        return this.result;
    }

    public String toString() {
        return this.dataString != null ? this.dataString : this.result.toString();
    }
}
