/*
 * Adds an array of ShareBrief entries to the common BaseResult fields; an unset array is null
 * rather than empty.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 获取分享卡片简介Result
 */
public class ShareBriefResult extends BaseResult {

    private static final long serialVersionUID = -5258254244155340396L;

    private ShareBrief[] briefs;

    public ShareBriefResult() {
	Class<Hack> c = Hack.class;
    }

    public ShareBrief[] getBriefs() {
	return briefs;
    }

    public void setBriefs(ShareBrief[] briefs) {
	this.briefs = briefs;
    }

}
