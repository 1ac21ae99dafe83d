/*
 * Holds the record switch, which defaults to 1; unlike the other sections, it does not extend
 * NetConfig.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class SwitchNetConfig {
	private int record = 1;

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}

}
