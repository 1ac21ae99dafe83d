/*
 * Serializable holder of app id, role id, version and network-type strings, plus the free-form
 * extra field.
 */
package com.norriria.bkmportal.request.app;

import java.io.Serializable;

public class AppStatisticRequest implements Serializable {

	public String appId;
	
	public String roleId;
	
	public String version;
	
	public String netType;
	
	/**
	 * 备注的字段
	 */
	public String extra;
}
