/*
 * Reports either the confirmed menu JSON or a dismissal without selection.
 */
package com.norriria.mobile.commonui.widget.menu;

import org.json.JSONObject;

public interface OnSelectListener {
	
	void onSelect(JSONObject data);
	
	void onClose();
}
