/*
 * Returns the server time as an unparsed string alongside the common BaseResult fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

/**
 * 获服务器时间Result
 */
public class TimeResult extends BaseResult {

    private static final long serialVersionUID = 4660716643670373680L;

    /**
     * Callers parse this text themselves; no conversion happens in this class.
     */
    private String time;

    public TimeResult() {
	Class<Hack> c = Hack.class;
    }

    public String getTime() {
	return time;
    }

    public void setTime(String time) {
	this.time = time;
    }

}
