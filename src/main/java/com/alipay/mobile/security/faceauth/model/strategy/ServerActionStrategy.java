/*
 * Takes action lists from a list of strings, one entry per getRandom call, and falls back to
 * GroupActionStrategy when an entry is missing or doesn't match. An entry is comma-separated
 * steps, each a digit 1–4 or several digits joined by '#', from which one is chosen at random.
 * getTask then maps that digit to an index for getDetectionType. getMotionCount re-reads the entry
 * consumed by the last getRandom, so it should be called after it.
 */
package com.alipay.mobile.security.faceauth.model.strategy;

import com.alipay.mobile.security.bio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ServerActionStrategy extends DefaultActionStrategy {
	
	protected List<String> mActionsRegList;
	ActionStrategy mGroupActionStrategy = new GroupActionStrategy();
	
	protected int mIndex = 0;
	public ServerActionStrategy(List<String> actionRegList) {
		mActionsRegList = actionRegList;
		mIndex = 0;
	}
	
	@Override
	public List<Integer> getRandom(int count) {

		List<Integer> ret = null;
		if(mActionsRegList != null && mIndex < mActionsRegList.size() && 
				mActionsRegList != null){
			String actionStr = mActionsRegList.get(mIndex);
			if(isActionConfig(actionStr)){
				ret = new ArrayList<Integer>();
				String[] actionsStr = actionStr.split(",");
				
				for (int i = 0; i < actionsStr.length; i++) {
					ret.add(getMovementTask(actionsStr[i]));
				}
			}
		}
		// mIndex advances even for an invalid entry, so each call consumes one entry. Past the
		// end, every call falls back.
		mIndex++;
		if(ret != null){
			return ret;
		}
		return mGroupActionStrategy.getRandom(count);
	}
	
	
	protected boolean isActionConfig(String actionStr){
		boolean isActionConfig = false;				
		if(!StringUtil.isNullorEmpty(actionStr)){
			// For example, "1#4,2" matches and gives two steps: first 7 or 5 (chosen at random),
			// then 1.
			Pattern pattern = Pattern.compile("[1-4]{1}((#[1-4]{1})|(,[1-4]{1}))*");			
			isActionConfig = pattern.matcher(actionStr).matches();
		}
		
		return isActionConfig;
	}
	
	protected int getMovementTask(String movementAction){
		int ret = 0;
		if(isRandomAction(movementAction)){
			String[] arrArr = movementAction.split("#");
			int randomIndex = (int) (Math.random() * arrArr.length);
			ret = Integer.parseInt(arrArr[randomIndex]);
		}else{
			ret = Integer.parseInt(movementAction);
		}
		return getTask(ret);
	}
	
	protected boolean isRandomAction(String movementAction){
		boolean  ret = false;
		if(movementAction != null){
			// Entries that pass isActionConfig never start with '#', so '#' at index 0 never
			// occurs here.
			ret = movementAction.indexOf("#") > 0;
		}
		return ret;
	}
	
	@Override
	public int getMotionCount() {
		// Without a valid entry the count is 2, the same count the fallback GroupActionStrategy
		// yields.
		int ret =2;
		if( mActionsRegList != null){
			int index = mIndex - 1;
			if(index < 0){
				index = 0;
			}
			if(index < mActionsRegList.size() && 
					mActionsRegList != null){
				String actionStr = mActionsRegList.get(index);
				if(isActionConfig(actionStr)){
					List<Integer> list = new ArrayList<Integer>();
					String[] actionsStr = actionStr.split(",");
					ret = actionsStr.length ;
				}
			}
			
		}
		return ret;
	}
	
	public int getTask(int originTask) {
		switch (originTask) {
		case 1:
			//点头
			return 7;
		case 2:
			//张嘴
			return 1;
		case 4:
			//摇头
			return 5;
		}
		// Digit 3 and any unlisted value map to 0, which getDetectionType turns into BLINK.
		return 0;
	}
}
