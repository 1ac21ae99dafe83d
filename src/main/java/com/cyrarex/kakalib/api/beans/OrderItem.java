/*
 * Stores one order line as a serializable bean: an id, a sequence value, four snapshot strings and
 * a link, each exposed by a plain getter and setter.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private static final long serialVersionUID = -8532253346862310512L;

    private String nid;
    /**
     * The sequence is text, so sorting it as strings puts "10" before "9" unless the caller parses
     * it.
     */
    private String seq;
    /**
     * The four snapshot fields are independent slots; no method iterates over them or requires all
     * four to be set.
     */
    private String snap1;
    private String snap2;
    private String snap3;
    private String snap4;
    private String link;

    public OrderItem() {
	Class<Hack> c = Hack.class;
    }

    public String getNid() {
	return nid;
    }

    public void setNid(String nid) {
	this.nid = nid;
    }

    public String getSeq() {
	return seq;
    }

    public void setSeq(String seq) {
	this.seq = seq;
    }

    public String getSnap1() {
	return snap1;
    }

    public void setSnap1(String snap1) {
	this.snap1 = snap1;
    }

    public String getSnap2() {
	return snap2;
    }

    public void setSnap2(String snap2) {
	this.snap2 = snap2;
    }

    public String getSnap3() {
	return snap3;
    }

    public void setSnap3(String snap3) {
	this.snap3 = snap3;
    }

    public String getSnap4() {
	return snap4;
    }

    public void setSnap4(String snap4) {
	this.snap4 = snap4;
    }

    public String getLink() {
	return link;
    }

    public void setLink(String link) {
	this.link = link;
    }

}
