// Stand-in for the RDS device-risk SDK's CommonUtils (outside code, not in the tree): the string, collection and
// JSON helpers its node models call.
package com.alipay.rdssecuritysdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class CommonUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** True for a non-blank value made of zeros only (as a placeholder device id is). */
    public static boolean isZero(String s) {
        return isNotBlank(s) && s.trim().matches("0+");
    }

    /** Each map becomes one JSON object, in list order. */
    public static JSONArray list2Json(List<Map<String, String>> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Map<String, String> map : list) {
                array.put(new JSONObject(map));
            }
        }
        return array;
    }
}
