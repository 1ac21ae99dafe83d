/*
 * Holds a share's id, time and type as strings in a serializable bean; ShareBriefResult returns
 * arrays of these.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 分享卡片简介信息
 */
public class ShareBrief implements Serializable {

    private static final long serialVersionUID = 3456231553793196546L;

    private String shareId;
    /**
     * The time is kept as raw text with no parsing, so its format and time zone are whatever the
     * setter was given.
     */
    private String gmtTime;
    private String type;

    public ShareBrief() {
	Class<Hack> c = Hack.class;
    }

    public String getShareId() {
	return shareId;
    }

    public void setShareId(String shareId) {
	this.shareId = shareId;
    }

    public String getGmtTime() {
	return gmtTime;
    }

    public void setGmtTime(String gmtTime) {
	this.gmtTime = gmtTime;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

}
