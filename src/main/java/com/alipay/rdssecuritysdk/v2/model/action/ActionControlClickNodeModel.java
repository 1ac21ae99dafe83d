/*
 * Holds one run of consecutive control clicks as a JSON node. The constructor sets the fixed
 * fields: the event code "cc", the creation time, the seq value and a count of 1. update adds to
 * the count and appends a timestamp entry to the ad list, and buildJsonNode writes the fields in
 * mapKeys order.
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

public class ActionControlClickNodeModel extends BaseNodeModel {
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};
    private Map<String, Object> map = new HashMap();
    /**
     * This is the same list object stored under "ad", so appends made by addData show in the map
     * without another put.
     */
    private List<Map<String, String>> ad = new ArrayList();

    public ActionControlClickNodeModel(String pageName, String ctrlName, String type, int seq) {
        this.map.put(mapKeys[0], type);
        this.map.put(mapKeys[1], CommonUtils.isBlank(pageName) ? "-" : pageName);
        this.map.put(mapKeys[2], CommonUtils.isBlank(ctrlName) ? "-" : ctrlName);
        this.map.put(mapKeys[3], "cc");
        this.map.put(mapKeys[4], this.ad);
        this.map.put(mapKeys[5], String.valueOf(System.currentTimeMillis()));
        this.map.put(mapKeys[6], String.valueOf(seq));
        // The count starts as an Integer; the constructor adds no ad entry, so the caller's
        // addData supplies the first one.
        this.map.put(mapKeys[7], 1);
    }

    public synchronized void update(int num) {
        // buildJsonNode stores the count as a String
        num += Integer.parseInt(String.valueOf(this.map.get(mapKeys[7])));
        this.map.put(mapKeys[7], num);
        this.addData();
    }

    public synchronized void addData() {
        Map<String, String> dataMap = new HashMap();
        dataMap.put("t", String.valueOf(System.currentTimeMillis()));
        this.ad.add(dataMap);
    }

    public synchronized JSONObject buildJsonNode() {
        JSONObject ctrlNode = new JSONObject();
        Object mapNum = this.map.get(mapKeys[7]);
        // Without this conversion an Integer count would match none of the branches below and the
        // "num" key would be missing from the output.
        this.map.put(mapKeys[7], String.valueOf(mapNum));
        String[] keys = mapKeys;
        int length = keys.length;

        for(int i = 0; i < length; ++i) {
            String key = keys[i];
            Object value = this.map.get(key);

            try {
                if (value != null && value instanceof String) {
                    ctrlNode.put(key, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    ctrlNode.put(key, ((BaseNodeModel)value).buildJsonNode());
                } else if (value != null && value instanceof List) {
                    List<Map<String, String>> list = (List)value;
                    // Only the newest 20 entries are output; subList is a view, so the stored list
                    // keeps them all, for example 25 entries emit indices 5 to 24.
                    if (list.size() > 20) {
                        list = list.subList(list.size() - 20, list.size());
                    }

                    ctrlNode.put(key, CommonUtils.list2Json(list));
                }
            } catch (JSONException e) {
                // A key whose put throws is skipped and the rest are still written.
                ;
            }
        }

        return ctrlNode;
    }
}
