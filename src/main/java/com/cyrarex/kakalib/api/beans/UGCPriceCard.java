/*
 * Extends BaseCard with the uploader and the uploaded price of a user-submitted price entry.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 用户上传的价格卡片
 */
public class UGCPriceCard extends BaseCard {

    private static final long serialVersionUID = 6413197919879016251L;

    private String uploader; // 上传人
    /**
     * Held as text, so a price such as "12.50" is never rounded or validated here.
     */
    private String price; // 上传价格

    public UGCPriceCard() {
	Class<Hack> c = Hack.class;
    }

    public String getUploader() {
	return uploader;
    }

    public void setUploader(String uploader) {
	this.uploader = uploader;
    }

    public String getPrice() {
	return price;
    }

    public void setPrice(String price) {
	this.price = price;
    }

}
