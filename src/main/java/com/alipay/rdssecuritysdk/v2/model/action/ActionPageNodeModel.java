/*
 * Records one page entry as a JSON node with event code "pe" and control name "-". addData adds an
 * ad entry holding the value given under "pr" and the time under "t". buildJsonNode writes the
 * fields in mapKeys order, with the count as a String and the list trimmed to its newest 20.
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

public class ActionPageNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap();
    private List<Map<String, String>> ad = new ArrayList();

    public ActionPageNodeModel(String pageName, String type, int seq) {
        this.map.put(mapKeys[0], type);
        this.map.put(mapKeys[1], CommonUtils.isBlank(pageName) ? "-" : pageName);
        // No "t" value is put, so the node's JSON has no top-level time, and the only timestamp is
        // the one inside its ad entry.
        this.map.put(mapKeys[2], "-");
        this.map.put(mapKeys[3], "pe");
        this.map.put(mapKeys[4], this.ad);
        this.map.put(mapKeys[6], String.valueOf(seq));
        this.map.put(mapKeys[7], 1);
    }

    public JSONObject buildJsonNode() {
        JSONObject pageNode = new JSONObject();
        Object mapNum = this.map.get(mapKeys[7]);
        // Turning the count into a String lets the loop write it.
        this.map.put(mapKeys[7], String.valueOf(mapNum));
        String[] keys = mapKeys;
        int length = keys.length;

        for(int i = 0; i < length; ++i) {
            String key = keys[i];
            Object value = this.map.get(key);

            try {
                if (value != null && value instanceof String) {
                    pageNode.put(key, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    pageNode.put(key, ((BaseNodeModel)value).buildJsonNode());
                } else {
                    // A Map value would be copied key by key into a nested JSONObject.
                    if (value != null && value instanceof Map) {
                        JSONObject mapJSONObject = new JSONObject();
                        Map<String, String> mapTmp = (Map)value;

                        for (String newKey : mapTmp.keySet()) {
                            mapJSONObject.put(newKey, mapTmp.get(newKey));
                        }

                        pageNode.put(key, mapJSONObject);
                    } else if (value != null && value instanceof List) {
                        List<Map<String, String>> list = (List)value;
                        // Writes only the newest 20 entries, and the stored list is not shortened.
                        if (list.size() > 20) {
                            list = list.subList(list.size() - 20, list.size());
                        }

                        pageNode.put(key, CommonUtils.list2Json(list));
                    }

                }
            } catch (JSONException e) {
                // A failing key is left out and the rest are still written.
                ;
            }
        }

        return pageNode;
    }

    public synchronized void addData(String preesPage) {
        Map<String, String> dataMap = new HashMap();
        dataMap.put("pr", preesPage);
        dataMap.put("t", String.valueOf(System.currentTimeMillis()));
        this.ad.add(dataMap);
    }
}
