/*
 * Always yields exactly two actions, ignoring count: one of 0 or 1 from group1 and one of 5 or 7
 * from group2.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GroupActionStrategy extends DefaultActionStrategy {
	
	int [] group1 = new int[]{0,1};//眨眼，张嘴
	int [] group2 = new int[]{5,7};//摇头，点头
	
	@Override
	public List<Integer> getRandom(int count) {

		List<Integer> list = new ArrayList<Integer>();
		Random random = new Random();
		
		int r1 = group1[random.nextInt(2)];
		int r2 = group2[random.nextInt(2)];
		
		list.add(r1);
		list.add(r2);
		
		// Sorting puts the smaller group1 value first, and reversing puts the group2 value first.
		// For example, [1,7] stays [1,7] or becomes [7,1].
		switch (random.nextInt(2)) {
		case 0:
			Collections.sort(list);
			break;
		case 1:
			Collections.reverse(list);
			break;
		}

		BioLog.i("action list:"+list);
		return list;
	}
	@Override
	public int getMotionCount() {
		return 2;
	}
}
