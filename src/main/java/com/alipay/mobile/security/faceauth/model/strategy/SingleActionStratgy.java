/*
 * Variant of ServerActionStrategy whose fallback is the single action 7 and whose getRandom does
 * not advance mIndex. Each call therefore parses the same entry, redrawing any '#' choice.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleActionStratgy extends ServerActionStrategy {

	public SingleActionStratgy(List<String> actionRegList) {
		super(actionRegList);
	}

	@Override
	public int getMotionCount() {
		// The default 1 matches the single-action fallback. With mIndex left at 0, the clamp makes
		// this read entry 0, the same entry getRandom parses.
		int ret = 1;
		if (mActionsRegList != null) {
			int index = mIndex - 1;
			if (index < 0) {
				index = 0;
			}
			if (index < mActionsRegList.size()
					&& mActionsRegList != null) {
				String actionStr = mActionsRegList.get(index);
				if (isActionConfig(actionStr)) {
					List<Integer> list = new ArrayList<Integer>();
					String[] actionsStr = actionStr.split(",");
					ret = actionsStr.length;
				}
			}

		}
		return ret;
	}

	@Override
	public List<Integer> getRandom(int count) {
		List<Integer> ret = null;
		if (mActionsRegList != null && mIndex < mActionsRegList.size()
				&& mActionsRegList != null) {
			String actionStr = mActionsRegList.get(mIndex);
			if (isActionConfig(actionStr)) {
				ret = new ArrayList<Integer>();
				String[] actionsStr = actionStr.split(",");

				for (int i = 0; i < actionsStr.length; i++) {
					ret.add(getMovementTask(actionsStr[i]));
				}
			}
		}
		if (ret != null) {
			return ret;
		}
		// Arrays.asList returns a fixed-size list. Its one value, 7, maps to POS_PITCH_DOWN in
		// getDetectionType.
		return Arrays.asList(7);
	}

}
