/*
 * Returns one action chosen from a protocol string, which is either a plain number or several
 * numbers joined by '#'. The chosen number is converted to a detector index by getTask.
 */
package com.alipay.mobile.security.q.faceauth.model.strategy;

import com.alipay.android.phone.falcon.idcard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个动作策略.
 */
public class SingleActionStrategy extends DefaultActionStrategy {

    /**
     * Stays 0 (BLINK) when the string is null or empty. randomAction keeps the previous value in
     * that case.
     */
    private int actionProtocol = 0;

    public SingleActionStrategy(String action) {
        if (!StringUtil.isNullorEmpty(action)) {
            actionProtocol = getMovementTask(action);
        }
    }

    public void randomAction(String action) {
        if (!StringUtil.isNullorEmpty(action)) {
            actionProtocol = getMovementTask(action);
        }
    }

    @Override
    public List<Integer> getRandom(int count) {
        List<Integer> actionList = new ArrayList<Integer>();
        actionList.add(actionProtocol);
        return actionList;
    }

    protected int getMovementTask(String action) {
        int taskType;
        if (isRandomAction(action)) {
            String[] actions = action.split("#");
            // Picks one entry at random with equal chance; for example, "2#4" yields 2 or 4. A
            // non-numeric entry makes parseInt throw NumberFormatException.
            taskType = Integer.parseInt(actions[(int) (Math.random() * actions.length)]);
        } else {
            taskType = Integer.parseInt(action);
        }
        return getTask(taskType);
    }

    protected boolean isRandomAction(String actionList) {
        // A '#' at position 0 does not count, so "#4" goes to plain parsing and fails there.
        return (actionList != null) && (actionList.indexOf("#") > 0);
    }

    /**
     * 将协议中的动作编号转换为检测动作编号.
     */
    public int getTask(int action) {
        // Protocol 1 gives 7 (POS_PITCH_DOWN), 2 gives 1 (MOUTH) and 4 gives 5 (POS_YAW). Any
        // other code, including 3, gives 0 (BLINK).
        switch (action) {
            case 1:
                action = 7;
                break;
            case 2:
                action = 1;
                break;
            case 4:
                action = 5;
                break;
            default:
                action = 0;
                break;
        }
        return action;
    }

}
