/*
 * Records screen-touch actions for one page and control as a keyed map and turns it into JSON on
 * demand. The constructor fills fixed entries, update adds to the tap count and appends a
 * coordinate sample, and buildJsonNode emits the keys in mapKeys order. buildJsonNode, update and
 * addData all lock the same instance, so counts and samples stay consistent with a build running
 * at the same time.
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

public class ActionScreenTouchNodeModel extends BaseNodeModel {

    /**
     * Sets both which keys reach the JSON and their order; a key with no entry, or whose value is
     * not a String, model or List, is left out.
     */
    public static final String[] mapKeys = new String[]{"type", "pn", "cn", "et", "ad", "t", "seq", "num"};

    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * The same list object is stored under "ad", so samples appended to it show up in the map
     * without putting it again.
     */
    private List<Map<String, String>> ad = new ArrayList<Map<String, String>>();

    public ActionScreenTouchNodeModel(String pn, String cn, String type,int seq) {
        map.put("type", type);
        map.put("pn", CommonUtils.isBlank(pn)? "-": pn);
        map.put("cn", CommonUtils.isBlank(cn)? "-": cn);
        map.put("et", "st");
        map.put("ad", ad);
        map.put("seq", String.valueOf(seq));
        map.put("num", 1);//默认计算此次点击1次
    }


    @Override
    public synchronized JSONObject buildJsonNode() {
        JSONObject json = new JSONObject();
        // num is held as an Integer until this line; turning it into a String is what lets it pass
        // the String check below, and update reads it back either way through String.valueOf.
        map.put("num", String.valueOf(map.get("num")));
        int length = mapKeys.length;
        for (int i = 0; i < length; i++) {
            String key = mapKeys[i];
            Object value = map.get(key);
            try{
                if (value != null && value instanceof String) {
                    json.put(key, value);
                }else if (value != null && value instanceof BaseNodeModel){
                    BaseNodeModel model = (BaseNodeModel) value;
                    json.put(key, model.buildJsonNode());
                }else if (value != null && value instanceof List){
                    List<Map<String, String>> tempList = (List<Map<String, String>>)value;
                    // only the last 20 entries are reported
                    if (tempList.size() > 20) {
                        // With 25 samples this keeps indices 5 to 24 through a view; the stored
                        // list itself keeps all entries.
                        tempList = tempList.subList(tempList.size() - 20, tempList.size());
                    }
                    json.put(key, CommonUtils.list2Json(tempList));
                }
            }catch (JSONException e){
                //ignore
            }
        }
        return json;
    }

    public synchronized void update(int num,double x,double y){
        // Example: a new node holds 1, and update(1, x, y) stores 2 and adds one sample.
        int count = Integer.parseInt(String.valueOf(map.get("num")));
        count += num;
        map.put("num",count);
        addData(x,y);
    }

    public synchronized void addData(double x,double y){
        Map<String,String> dataMap = new HashMap<String, String>();
        dataMap.put("x",String.valueOf(x));
        dataMap.put("y",String.valueOf(y));
        dataMap.put("t",String.valueOf(System.currentTimeMillis()));
        ad.add(dataMap);
    }
}
