/*
 * Always asks for the single action index 8, which getDetectionType maps to AIMLESS, whatever
 * count is passed in.
 */
package com.alipay.mobile.security.q.faceauth.model.strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 无动作策略.
 */
public class NoneActionStrategy extends DefaultActionStrategy {

    @Override
    public List<Integer> getRandom(int count) {
        List<Integer> actionList = new ArrayList<Integer>();
        actionList.add(8);
        return actionList;
    }

}
