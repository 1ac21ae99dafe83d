/*
 * Plain result holder with public fields; extInfo starts as an empty map rather than null.
 */
package com.alipay.mobile.security.zim.api;

import java.util.HashMap;
import java.util.Map;

public class ZIMResponse {

	public int code;
	public String reason; 

	public String bizData;

	/* ext */
	public Map<String, String> extInfo = new HashMap<String, String>();
}
