/*
 * Holds one product listing as a plain serializable bean: identifiers, title, seller, price,
 * sales, links, and coupon and rebate details, every one stored as a string. Each getter returns
 * its field as set, and each setter assigns without validation, so unset fields stay null.
 * StorePriceResult carries lists of these beans.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 淘宝宝贝信息
 */
public class Auction implements Serializable {

    /**
     * Fixes the serialized form; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4951101521964580916L;

    private String nid;
    private String title;
    private String seller;
    private String type;
    /**
     * Price is text, not a number, so no rounding or currency handling is done here; comparing
     * prices requires parsing in the caller.
     */
    private String price;
    private String rebate; //返利
    private String rebateUrl; //返利跳转链接
    /**
     * Sales is likewise text, and a missing value stays null rather than zero.
     */
    private String sales;
    private String link;
    private String wap;
    private String gps;

    private String tmallFlagship;
    private String lowest;
    private String engineSrc;
    /**
     * The seller id is separate from the seller field above; the setters keep them independent, so
     * nothing forces them to match.
     */
    private String sellerId;
    // 惠券相关
    private String quanTitle;
    private String quanSaving;
    private String quanId;
    /**
     * The source field has no link to engineSrc in this class; each is set and read on its own.
     */
    private String source;

    /**
     * A new instance starts with every field null.
     */
    public Auction() {
	Class<Hack> c = Hack.class;
    }

    public String getNid() {
	return nid;
    }

    public void setNid(String nid) {
	this.nid = nid;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getSeller() {
	return seller;
    }

    public void setSeller(String seller) {
	this.seller = seller;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public String getPrice() {
	return price;
    }

    public void setPrice(String price) {
	this.price = price;
    }

    public String getSales() {
	return sales;
    }

    public void setSales(String sales) {
	this.sales = sales;
    }

    public String getLink() {
	return link;
    }

    public void setLink(String link) {
	this.link = link;
    }

    public String getWap() {
	return wap;
    }

    public void setWap(String wap) {
	this.wap = wap;
    }

    public String getGps() {
	return gps;
    }

    public void setGps(String gps) {
	this.gps = gps;
    }

    public String getTmallFlagship() {
	return tmallFlagship;
    }

    public void setTmallFlagship(String tmallFlagship) {
	this.tmallFlagship = tmallFlagship;
    }

    public String getLowest() {
	return lowest;
    }

    public void setLowest(String lowest) {
	this.lowest = lowest;
    }

    public String getEngineSrc() {
	return engineSrc;
    }

    public void setEngineSrc(String engineSrc) {
	this.engineSrc = engineSrc;
    }

    public String getRebate() {
	return rebate;
    }

    public void setRebate(String rebate) {
	this.rebate = rebate;
    }

    public String getRebateUrl() {
	return rebateUrl;
    }

    public void setRebateUrl(String rebateUrl) {
	this.rebateUrl = rebateUrl;
    }

    public String getQuanTitle() {
	return quanTitle;
    }

    public void setQuanTitle(String quanTitle) {
	this.quanTitle = quanTitle;
    }

    public String getQuanSaving() {
	return quanSaving;
    }

    public void setQuanSaving(String quanSaving) {
	this.quanSaving = quanSaving;
    }

    public String getQuanId() {
	return quanId;
    }

    public void setQuanId(String quanId) {
	this.quanId = quanId;
    }

    public String getSource() {
	return source;
    }

    public void setSource(String source) {
	this.source = source;
    }

    public String getSellerId() {
	return sellerId;
    }

    public void setSellerId(String sellerId) {
	this.sellerId = sellerId;
    }

}
