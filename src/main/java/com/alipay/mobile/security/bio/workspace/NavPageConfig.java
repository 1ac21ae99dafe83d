/*
 * Holds the navigation page settings nested in ProtocolConfig. BioTransfer reads only enable: with
 * ui 0 and type 100, an enabled page turns sample modes 302 and 303 into -302 and -303. The
 * defaults are enabled, empty strings and a hidden title.
 */
package com.alipay.mobile.security.bio.workspace;

import com.norriria.android.hotspot.Hack;

public class NavPageConfig {
	/**
	 * Defaults to true, so a navigatepage object without this field still enables the page.
	 */
	private boolean enable = true;// 是否展示导航页面
	
	private String version = "";

	private String userNameHidden = "";
	
	private String url = "";
	
	private boolean titleVisible = false;
	public NavPageConfig() {
		Class<Hack> hackClass = Hack.class;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUserNameHidden() {
		return userNameHidden;
	}
	public void setUserNameHidden(String userNameHidden) {
		this.userNameHidden = userNameHidden;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isTitleVisible() {
		return titleVisible;
	}
	public void setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
	}
    
}
