/*
 * Represents a poster as a BaseCard subtype whose only added data is its content string, stored
 * unchanged.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 海报卡片
 */
public class PosterCard extends BaseCard {

    private static final long serialVersionUID = 1681631413417905514L;

    private String content; // 海报内容

    public PosterCard() {
        Class<Hack> c = Hack.class;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
