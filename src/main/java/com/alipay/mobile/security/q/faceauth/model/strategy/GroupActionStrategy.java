/*
 * Builds a list of two actions and ignores count. It takes one index from {0, 1} (BLINK or MOUTH)
 * and one from {5, 7} (POS_YAW or POS_PITCH_DOWN).
 */
package com.alipay.mobile.security.q.faceauth.model.strategy;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 分组动作策略. 从两组动作中各随机选取一个
 */
public class GroupActionStrategy extends DefaultActionStrategy {

    int[] group1 = new int[]{0, 1}, group2 = new int[]{5, 7};

    @Override
    public List<Integer> getRandom(int count) {
        List<Integer> actionList = new ArrayList<Integer>();
        Random rand = new Random();
        actionList.add(group1[rand.nextInt(2)]);
        actionList.add(group2[rand.nextInt(2)]);
        // Sorting keeps the first-group action first, since 0 and 1 are below 5 and 7, while
        // reversing puts it last. For example, the same draw can give [1, 7] or [7, 1].
        switch (rand.nextInt(2)) {
            case 0:
                Collections.sort(actionList);
                break;
            case 1:
                Collections.reverse(actionList);
            default:
                break;
        }
        FaceLog.i("action list:" + actionList);
        return actionList;
    }
}
