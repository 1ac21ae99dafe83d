/*
 * Holds one run of consecutive focus changes on a control as a JSON node with event code "fc".
 * Each event adds an ad entry where "f" is the String "true" or "false" and "t" is its time.
 * update raises the count and adds such an entry, and buildJsonNode writes the fields in mapKeys
 * order, with the count as a String and the list trimmed.
 */
package com.alipay.rdssecuritysdk.v2.model.action;

import com.alipay.rdssecuritysdk.util.CommonUtils;
import com.alipay.rdssecuritysdk.v2.model.BaseNodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFocusChangeNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap();
    /**
     * Shared with the "ad" map entry, so each focus entry added here reaches the output directly.
     */
    private List<Map<String, String>> ad = new ArrayList();

    public ActionFocusChangeNodeModel(String pageName, String ctrlName, String type, int seq) {
        this.map.put(mapKeys[0], type);
        this.map.put(mapKeys[1], CommonUtils.isBlank(pageName) ? "-" : pageName);
        this.map.put(mapKeys[2], CommonUtils.isBlank(ctrlName) ? "-" : ctrlName);
        this.map.put(mapKeys[3], "fc");
        this.map.put(mapKeys[4], this.ad);
        this.map.put(mapKeys[5], String.valueOf(System.currentTimeMillis()));
        this.map.put(mapKeys[6], String.valueOf(seq));
        // The count begins as the Integer 1 and becomes a String on the first build.
        this.map.put(mapKeys[7], 1);
    }

    public synchronized JSONObject buildJsonNode() {
        JSONObject focusNode = new JSONObject();
        Object mapNum = this.map.get(mapKeys[7]);
        // Turning the count into a String lets the loop below write it through the String branch.
        this.map.put(mapKeys[7], String.valueOf(mapNum));
        String[] keys = mapKeys;
        int length = keys.length;

        for(int i = 0; i < length; ++i) {
            String key = keys[i];
            Object value = this.map.get(key);

            try {
                if (value != null && value instanceof String) {
                    focusNode.put(key, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    focusNode.put(key, ((BaseNodeModel)value).buildJsonNode());
                } else if (value != null && value instanceof List) {
                    List<Map<String, String>> list = (List)value;
                    // Only the last 20 focus entries are output; for 22 entries that is indices 2
                    // to 21, and none are removed from the stored list.
                    if (list.size() > 20) {
                        list = list.subList(list.size() - 20, list.size());
                    }

                    focusNode.put(key, CommonUtils.list2Json(list));
                }
            } catch (JSONException e) {
                // A failing key is dropped and the loop goes on.
                ;
            }
        }

        return focusNode;
    }

    public synchronized void addData(boolean hasFocus) {
        Map<String, String> dataMap = new HashMap();
        dataMap.put("f", String.valueOf(hasFocus));
        dataMap.put("t", String.valueOf(System.currentTimeMillis()));
        this.ad.add(dataMap);
    }

    public synchronized void update(int num, boolean currentScreen) {
        // buildJsonNode stores the count as a String
        num += Integer.parseInt(String.valueOf(this.map.get(mapKeys[7])));
        this.map.put(mapKeys[7], num);
        this.addData(currentScreen);
    }
}
