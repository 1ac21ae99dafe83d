/*
 * Picks a random set of liveness actions and maps their indexes to detector action types.
 * getRandom draws distinct indexes from 0 to 4, and getDetectionTypes converts each one through
 * getDetectionType. Subclasses override only getRandom, which changes which indexes are drawn
 * while keeping the same index-to-type mapping.
 */
package com.alipay.mobile.security.q.faceauth.model.strategy;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionStrategy implements ActionStrategy {

    @Override
    public List<Integer> getRandom(int count) {
        List<Integer> actionList = new ArrayList<Integer>();
        Random rand = new Random();
        // Marks indexes already drawn. The do-while redraws until it hits an unused index, so no
        // action repeats.
        boolean[] indexs = new boolean[5];
        for (int i = 0; i < 5; i++) {
            int k;
            do {
                k = rand.nextInt(5);
            } while (indexs[k]);
            indexs[k] = true;
            // The size is checked before adding, so the list holds at most count entries and never
            // more than five. A count of 0 gives an empty list, and a negative count never matches
            // the size, so all five are returned. For example, count 2 may give [3, 0].
            if (actionList.size() == count) {
                break;
            }
            actionList.add(k);
        }
        FaceLog.i("action list:" + actionList);
        return actionList;
    }

    @Override
    public List<Detector.DetectionType> getDetectionTypes(int count) {
        List<Integer> actionList = getRandom(count);
        // With this class's getRandom, only BLINK, MOUTH, POS_PITCH, POS_YAW_LEFT and
        // POS_YAW_RIGHT appear here. Subclasses can also produce indexes 5 to 8.
        List<Detector.DetectionType> detectionTypes = new CopyOnWriteArrayList<Detector.DetectionType>();
        for (Integer i : actionList) {
            detectionTypes.add(getDetectionType(i));
        }
        return detectionTypes;
    }

    protected Detector.DetectionType getDetectionType(int ideaIndex) {
        // Any index outside 0 to 8 falls through the switch and yields DONE.
        Detector.DetectionType ideaActionType = Detector.DetectionType.DONE;
        switch (ideaIndex) {
            case 0:
                ideaActionType = Detector.DetectionType.BLINK;
                break;
            case 1:
                ideaActionType = Detector.DetectionType.MOUTH;
                break;
            case 2:
                ideaActionType = Detector.DetectionType.POS_PITCH;
                break;
            case 3:
                ideaActionType = Detector.DetectionType.POS_YAW_LEFT;
                break;
            case 4:
                ideaActionType = Detector.DetectionType.POS_YAW_RIGHT;
                break;
            case 5:
                ideaActionType = Detector.DetectionType.POS_YAW;
                break;
            case 6:
                ideaActionType = Detector.DetectionType.POS_PITCH_UP;
                break;
            case 7:
                ideaActionType = Detector.DetectionType.POS_PITCH_DOWN;
                break;
            case 8:
                ideaActionType = Detector.DetectionType.AIMLESS;
                break;
        }
        return ideaActionType;
    }
}
