/*
 * Adds one content string to BaseCard; setContent stores the value unchanged, and getContent
 * returns it as is, or null when it was never set.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 纯文本结果卡片
 */
public class TextCard extends BaseCard {

    private static final long serialVersionUID = -6008208493537064674L;

    private String content;

    public TextCard() {
	Class<Hack> c = Hack.class;
    }

    /**
     * @return the content
     */
    public String getContent() {
	return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
	this.content = content;
    }

}
