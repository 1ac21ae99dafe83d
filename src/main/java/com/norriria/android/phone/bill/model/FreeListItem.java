/*
 * Public-field holder for an orgInfo string and a listInfo string map.
 */
package com.norriria.android.phone.bill.model;

import java.util.HashMap;

public class FreeListItem {
	public String orgInfo;
	public HashMap<String,String> listInfo;

}
