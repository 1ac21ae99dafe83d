package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Radio element whose exclusivity comes from GlobalRadioBtnMgr, grouped by the name property within
 * its window, not by an Android RadioGroup.
 */
public class TRadioButton extends TElement{

	RadioButton btn;
	
	public TRadioButton(TemplateLayoutParams proparser, TemplateWindow window) {
		super(proparser, window);
	}

	@Override
	void inflateView(Activity context) {
		btn = new RadioButton(context);
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				GlobalRadioBtnMgr.getInstance().check(TRadioButton.this, isChecked);
										
			}
		});
		GlobalRadioBtnMgr.getInstance().registerBtn(this);
		mProparser.view = btn;
	}
	
	
	/***
	 * 按照name进行归类
	 *
	 */
	public static class GlobalRadioBtnMgr{
		//name - RadioButton
		private Map<String, Set<TRadioButton>> statesMap = new HashMap<String, Set<TRadioButton>>();
		
		/**
		 * Creation is unsynchronized, so getInstance must be called from one thread only.
		 */
		private static GlobalRadioBtnMgr sInstance;
		public static GlobalRadioBtnMgr getInstance() {
			if(sInstance == null) {
				sInstance = new GlobalRadioBtnMgr();
			}
			return sInstance;
		}
						
		/**
		 * 向一个name执行的list注册btn
		 * @param btn
		 */
		public void registerBtn(TRadioButton btn) {
			String name = btn.getNameProp();
			Set<TRadioButton> btnSet = null;
			// HashMap accepts a null key, so buttons with no name share one group.
			if(statesMap.containsKey(name)) {
				btnSet = statesMap.get(name);
			} else {
				btnSet = new HashSet<TRadioButton>();
				statesMap.put(name, btnSet);
			}
			
			btnSet.add(btn);
		}
		
		public void unregisterBtn(TRadioButton btn) {
			Set<TRadioButton> btnSet = statesMap.get(btn.getNameProp());
			if(btnSet != null) {
				btnSet.remove(btn);
			}
		}
		
		/**
		 * Checking a button unchecks every other button in its group; unchecking it leaves the
		 * others as they are. Each setChecked that changes a state fires that button's listener, which
		 * calls back into check.
		 */
		public void check(TRadioButton btn, boolean isChecked) {
			String name = btn.getNameProp();
			Set<TRadioButton> btnSet = null;
			if(statesMap.containsKey(name)) {
				btnSet = statesMap.get(name);
			} else {
				// For an unregistered name the new group is empty, so nothing is changed, not even
				// btn.
				btnSet = new HashSet<TRadioButton>();
				statesMap.put(name, btnSet);
			}
			
			for(TRadioButton b : btnSet){
				if(b.equals(btn)){
					b.setChecked(isChecked);
				}else if(isChecked && b.getWindow() == btn.getWindow()){
					b.setChecked(false);
				}
			}
		}
	}
	
	public void setChecked(boolean b){
		btn.setChecked(b);
	}
	
	public String getNameProp() {
		return mProparser.name;
	}
	public String getValueProp() {
		return mProparser.value;
	}


	@Override
	void resetElementView(Activity activity, boolean forceSet) {
		super.resetElementView(activity, forceSet);
		btn.setText("");
		// If the button was checked, this fires the listener and so reaches check.
		btn.setChecked(false);
	}
	
	@Override
	public void destroy() {
		// The manager outlives every window, so a destroyed button leaves its group here.
		GlobalRadioBtnMgr.getInstance().unregisterBtn(this);
		super.destroy();
	}
	
}
