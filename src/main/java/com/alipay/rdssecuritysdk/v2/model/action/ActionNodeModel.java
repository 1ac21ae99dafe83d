/*
 * Keeps the ordered list of action nodes for a session. Nodes are appended by addAction,
 * updateLastAction merges a repeated event into the newest node, and buildJsonNode serialises what
 * is left after trimming.
 */
package com.alipay.rdssecuritysdk.v2.model.action;

import android.content.Context;

import com.alipay.rdssecuritysdk.v2.model.BaseNodeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActionNodeModel extends BaseNodeModel {
    private List<BaseNodeModel> actions = new ArrayList();

    public ActionNodeModel(Context context) {
    }

    private ActionNodeModel() {
    }

    public void addAction(BaseNodeModel actionNode) {
        this.actions.add(actionNode);
    }

    /**
     * The list must not be empty, or get(size - 1) throws. The arguments that the last node's
     * update method does not take are ignored, and a page node matches no branch, so it is left as
     * it is.
     */
    public synchronized void updateLastAction(int num, String currentText, boolean currentScreen, double xPoint, double yPoint) {
        BaseNodeModel lastAction = this.actions.get(this.actions.size() - 1);
        if (lastAction instanceof ActionControlClickNodeModel) {
            ((ActionControlClickNodeModel)lastAction).update(num);
        } else if (lastAction instanceof ActionEditTextInputNodeModel) {
            ((ActionEditTextInputNodeModel)lastAction).update(num, currentText);
        } else if (lastAction instanceof ActionFocusChangeNodeModel) {
            ((ActionFocusChangeNodeModel)lastAction).update(num, currentScreen);
        } else if (lastAction instanceof ActionScreenTouchNodeModel) {
            ((ActionScreenTouchNodeModel)lastAction).update(num, xPoint, yPoint);
        }

        this.actions.set(this.actions.size() - 1, lastAction);
    }

    public JSONArray buildJsonNode() {
        JSONArray actions = new JSONArray();
        // Keeps only the newest 15 nodes and points the field at a copy of them, so older actions are
        // gone for every later build too. For example, 18 actions keep indices 3 to 17.
        if (this.actions.size() > 15) {
            this.actions = new ArrayList<BaseNodeModel>(this.actions.subList(this.actions.size() - 15, this.actions.size()));
        }

        for (BaseNodeModel action : this.actions) {
            if (action != null) {
                actions.put(action.buildJsonNode());
            }
        }

        return actions;
    }
}
