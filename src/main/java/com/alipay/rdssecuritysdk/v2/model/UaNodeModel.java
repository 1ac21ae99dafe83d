/*
 * Records a session of user events (clicks, key input, focus changes, screen touches and page
 * entries) as a list of action nodes and serialises them to JSON. onPage must run first, because
 * it sets currentAction; each later event either merges into the current node, when that node has
 * the same class, or appends a new node numbered by seq. onPageEnd copies the event count into the
 * output map and clears currentAction, so events after it are only counted until the next onPage.
 * buildJsonNode emits the creation time, the count and the action list.
 */
package com.alipay.rdssecuritysdk.v2.model;

import android.content.Context;
import android.util.Log;

import com.alipay.rdssecuritysdk.util.CommonUtils;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.alipay.rdssecuritysdk.v2.model.action.ActionControlClickNodeModel;
import com.alipay.rdssecuritysdk.v2.model.action.ActionEditTextInputNodeModel;
import com.alipay.rdssecuritysdk.v2.model.action.ActionFocusChangeNodeModel;
import com.alipay.rdssecuritysdk.v2.model.action.ActionNodeModel;
import com.alipay.rdssecuritysdk.v2.model.action.ActionPageNodeModel;
import com.alipay.rdssecuritysdk.v2.model.action.ActionScreenTouchNodeModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class UaNodeModel extends BaseNodeModel {
    private static final String CTRL_TYPE = "0";
    private static final String PAGE_TYPE = "1";
    private static final String GLOBAL_TYPE = "2";
    /**
     * The order of this array is the order of keys in buildJsonNode, and the constructor fills
     * each index: the creation time, the event count and the action list.
     */
    public static final String[] mapKeys = new String[]{"t", "num", "action"};
    private Map<String, Object> map = new HashMap();
    private long timestamp = System.currentTimeMillis();
    /**
     * Counts every event call, including the ones rejected because no page is current.
     */
    private AtomicInteger num = new AtomicInteger(0);
    /**
     * Numbers only newly created action nodes, so the first node gets 1 and merged events reuse
     * their node's number.
     */
    private AtomicInteger seq = new AtomicInteger(0);
    private ActionNodeModel actions;
    private BaseNodeModel currentAction = null;

    public UaNodeModel(Context context) {
        this.actions = new ActionNodeModel(context);
        this.map.put(mapKeys[0], String.valueOf(this.timestamp));
        // String.valueOf on the AtomicInteger gives its current value, "0" here; this entry
        // changes again only in onPageEnd, so a build between page ends shows the older count.
        this.map.put(mapKeys[1], String.valueOf(this.num));
        this.map.put(mapKeys[2], this.actions);
    }

    private UaNodeModel() {
    }

    /**
     * String values go in as they are, and the ActionNodeModel value is built into a JSONArray; a
     * key whose put throws is logged in debug mode and left out.
     */
    public JSONObject buildJsonNode() {
        JSONObject node = new JSONObject();
        String[] keys = mapKeys;
        int length = keys.length;

        for(int i = 0; i < length; ++i) {
            String key = keys[i];
            Object value = this.map.get(key);

            try {
                if (value != null && value instanceof String) {
                    node.put(key, value);
                } else if (value != null && value instanceof BaseNodeModel) {
                    node.put(key, ((BaseNodeModel)value).buildJsonNode());
                }
            } catch (JSONException e) {
                if (RDSClient.isDebug()) {
                    Log.d("RDSInfo", e.toString());
                }
            }
        }

        return node;
    }

    public synchronized void onControlClick(String pageName, String ctrlName) {
        String type = this.getUserBehaviorType(pageName, ctrlName);
        this.num.incrementAndGet();
        // A null currentAction means onPage was never called or onPageEnd ran since; the event
        // still raised num but is not recorded.
        if (this.currentAction == null) {
            Log.e("RDSInfo", "[-] pageEnter first");
        } else if (this.currentAction != null && this.currentAction instanceof ActionControlClickNodeModel) {
            this.actions.updateLastAction(1, "", false, 0.0D, 0.0D);
        } else {
            ActionControlClickNodeModel ctrlNode = new ActionControlClickNodeModel(pageName, ctrlName, type, this.seq.incrementAndGet());
            ctrlNode.addData();
            this.actions.addAction(ctrlNode);
            this.currentAction = ctrlNode;
        }

    }

    public synchronized void onKeyDown(String pageName, String ctrlName, String key) {
        String type = this.getUserBehaviorType(pageName, ctrlName);
        this.num.incrementAndGet();
        if (this.currentAction == null) {
            Log.e("RDSInfo", "[-] pageEnter first");
        } else if (this.currentAction != null && this.currentAction instanceof ActionEditTextInputNodeModel) {
            // Each merged key event keeps its own text in a new ad entry of the same input node.
            this.actions.updateLastAction(1, key, false, 0.0D, 0.0D);
        } else {
            ActionEditTextInputNodeModel inputNode = new ActionEditTextInputNodeModel(pageName, ctrlName, type, this.seq.incrementAndGet());
            inputNode.addData(key);
            this.actions.addAction(inputNode);
            this.currentAction = inputNode;
        }

    }

    public synchronized void onFocusChange(String pageName, String ctrlName, boolean hasFocus) {
        String type = this.getUserBehaviorType(pageName, ctrlName);
        this.num.incrementAndGet();
        if (this.currentAction == null) {
            Log.e("RDSInfo", "[-] pageEnter first");
        } else if (this.currentAction != null && this.currentAction instanceof ActionFocusChangeNodeModel) {
            // The new focus state is stored with each merged event, so one node can hold
            // alternating true and false entries.
            this.actions.updateLastAction(1, "", hasFocus, 0.0D, 0.0D);
        } else {
            ActionFocusChangeNodeModel focusNode = new ActionFocusChangeNodeModel(pageName, ctrlName, type, this.seq.incrementAndGet());
            focusNode.addData(hasFocus);
            this.actions.addAction(focusNode);
            this.currentAction = focusNode;
        }

    }

    public void onTouchScreen(String pageName, String ctrlName, double x, double y) {
        String type = this.getUserBehaviorType(pageName, ctrlName);
        this.num.incrementAndGet();
        if (this.currentAction == null) {
            Log.e("RDSInfo", "[-] pageEnter first");
        } else if (this.currentAction != null && this.currentAction instanceof ActionScreenTouchNodeModel) {
            // Consecutive touches build one node with a coordinate pair per touch.
            this.actions.updateLastAction(1, "", false, x, y);
        } else {
            ActionScreenTouchNodeModel touchNode = new ActionScreenTouchNodeModel(pageName, ctrlName, type, this.seq.incrementAndGet());
            touchNode.addData(x, y);
            this.actions.addAction(touchNode);
            this.currentAction = touchNode;
        }

    }

    /**
     * No page is needed first: a new page node is always appended and made current, so the next
     * click, input, focus or touch event starts a fresh node.
     */
    public void onPage(String pageName, String preesPage) {
        this.num.incrementAndGet();
        ActionPageNodeModel pageNode = new ActionPageNodeModel(pageName, "1", this.seq.incrementAndGet());
        pageNode.addData(preesPage);
        this.actions.addAction(pageNode);
        this.currentAction = pageNode;
    }

    /**
     * The count is copied only while an action is current, so a second call with no onPage in
     * between changes nothing.
     */
    public void onPageEnd() {
        Integer num = this.num.get();
        if (this.currentAction != null) {
            this.map.put(mapKeys[1], String.valueOf(num));
            this.currentAction = null;
        }

    }

    /**
     * The blank checks run in order: a blank page gives "2" whatever the control, for example
     * ("login", "") gives "1" and ("login", "ok") gives "0".
     */
    private String getUserBehaviorType(String pageName, String ctrlName) {
        String type;
        if (CommonUtils.isBlank(pageName)) {
            type = "2";
        } else if (CommonUtils.isBlank(ctrlName)) {
            type = "1";
        } else {
            type = "0";
        }

        return type;
    }
}
