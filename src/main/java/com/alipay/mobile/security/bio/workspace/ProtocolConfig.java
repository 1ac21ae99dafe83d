/*
 * Bean filled by fastjson from the android config string; BioTransfer uses env to pick the public
 * key file, and navigatepage and ui to map sample modes to bio actions.
 */
package com.alipay.mobile.security.bio.workspace;

import com.norriria.android.hotspot.Hack;

public class ProtocolConfig {
	private int env = 0; // 0，线上 ，1或者其他，测试
	
	private NavPageConfig navigatepage;
	
	/**
	 * The default 991 also applies when the config has no android part, since a new instance is
	 * used then.
	 */
	private int ui = 991;
	
	String version = "1.0";

	public ProtocolConfig() {
		Class<Hack> hackClass = Hack.class;
	}

	public int getEnv() {
		return env;
	}

	public void setEnv(int env) {
		this.env = env;
	}

	public NavPageConfig getNavigatepage() {
		return navigatepage;
	}

	public void setNavigatepage(NavPageConfig navigatepage) {
		this.navigatepage = navigatepage;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getUi() {
		return ui;
	}

	public void setUi(int ui) {
		this.ui = ui;
	}

}
