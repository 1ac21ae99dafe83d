/*
 * Serializable holder for a category name, a ttf file name and an md5 string, with a check that
 * all three are filled in.
 */
package com.norriria.mobile.commonui.iconfont.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CategoryInfo implements Serializable{
	
	private static final long serialVersionUID = -5967511997212525374L;
	private String category;
	private String ttfName;
	private String md5;
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTtfName() {
		return ttfName;
	}
	public void setTtfName(String ttfName) {
		this.ttfName = ttfName;
	}
	public void setMd5(String md5){
		this.md5 = md5;
	}
	public String getMd5(){
		return this.md5;
	}
	/**
	 * Returns true only when category, ttfName and md5 are all non-null and non-empty; the &&
	 * chain stops at the first empty field.
	 */
	public boolean valid(){
		boolean isValid = false;
		isValid = !TextUtils.isEmpty(category);
		isValid = isValid && !TextUtils.isEmpty(ttfName);
		isValid = isValid && !TextUtils.isEmpty(md5);
		return isValid;
	}
}
