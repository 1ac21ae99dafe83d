/*
 * Picks a random ordered set of liveness actions. getRandom draws distinct indices in 0..4, and
 * getDetectionTypes turns each index into a Detector.DetectionType through getDetectionType.
 * Subclasses override getRandom and getMotionCount to change which indices come out, while reusing
 * the index-to-type mapping.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionStrategy implements ActionStrategy {

	
	@Override
	public List<Integer> getRandom(int count) {

		List<Integer> list = new ArrayList<Integer>();
		Random random = new Random();
		boolean[] flag = new boolean[5];
		int nextInt = 0;
		// Draws values in 0..4 until five distinct ones have been seen; a repeated draw doesn't
		// advance i. A new value is appended only while the list is still short of count. So count
		// 2 yields two distinct indices, count 0 an empty list, and count 5 or more all five in
		// random order.
		for(int i=0; i<5; ){
			nextInt = random.nextInt(5);
			if(!flag[nextInt]){
				flag[nextInt] = true;    
				i++;
				
				if(list.size() == count){
					break;
				}
				
				list.add(nextInt);
			}
		}

		BioLog.i("action list:"+list);
		return list;
	}

	@Override
	public List<Detector.DetectionType> getDetectionTypes(int count) {
		List<Integer> list = this.getRandom(count);
		List<Detector.DetectionType> detectionTypes = new CopyOnWriteArrayList<Detector.DetectionType>();
		for (Integer i : list) {
			detectionTypes.add(getDetectionType(i));
		}
		return detectionTypes;
	}

	@Override
	public int getMotionCount() {
		return 0;
	}
	
	/**
	 * The base getRandom never produces 5 to 7, but subclasses do. Any other value maps to DONE.
	 */
	protected Detector.DetectionType getDetectionType(int i) {
		switch (i) {
		case 0:
			return Detector.DetectionType.BLINK;
		case 1:
			return Detector.DetectionType.MOUTH;
		case 2:
			return Detector.DetectionType.POS_PITCH;
		case 3:
			return Detector.DetectionType.POS_YAW_LEFT;
		case 4:
			return Detector.DetectionType.POS_YAW_RIGHT;
		case 5:
			return Detector.DetectionType.POS_YAW;
		case 6:
			return Detector.DetectionType.POS_PITCH_UP;
		case 7:
			return Detector.DetectionType.POS_PITCH_DOWN;
		}
		return Detector.DetectionType.DONE;
		
	}
}
