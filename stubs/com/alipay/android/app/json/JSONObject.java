/* Stand-in for the quick-pay SDK's JSON object (com.alipay.android.app.json.JSONObject, not served by any registry): the
   members the flybird parser calls, over Android's org.json. Unlike org.json, getString throws no checked exception. */
package com.alipay.android.app.json;

public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject(String source) throws org.json.JSONException {
        this(new org.json.JSONObject(source));
    }

    private JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject child = json.optJSONObject(name);
        return child == null ? null : new JSONObject(child);
    }

    public int optInt(String name) {
        return json.optInt(name);
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String getString(String name) {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
