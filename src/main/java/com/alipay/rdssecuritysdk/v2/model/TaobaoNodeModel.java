/*
 * Builds a JSON object from the model's map, copying only the keys named in mapKeys whose values
 * are strings.
 */
package com.alipay.rdssecuritysdk.v2.model;

import android.content.Context;

import com.nortenix.dex2jar2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taobao模型
 */
public class TaobaoNodeModel extends BaseNodeModel {


    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Keys are looked up in this order, and a map entry under any other key never reaches the
     * JSON.
     */
    public final static String[] mapKeys = new String[]{"appKey", "t", "wua"};

    private TaobaoNodeModel() {

    }

    public TaobaoNodeModel(Context context) {
        this();
    }


    @Override
    public JSONObject buildJsonNode() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        JSONObject jsonObject = new JSONObject();
        for (String key : mapKeys) {
            Object value = map.get(key);
            // Non-string values are skipped, so a key mapped to the number 5 is left out.
            if (value != null && value instanceof String) {
                try {
                    // Any JSONException is swallowed, which leaves that key out of the result.
                    jsonObject.put(key, value);
                } catch (JSONException e) {

                }
            }
        }
        return jsonObject;
    }
}
