/*
 * Adds one string result to the common BaseResult fields; setResult stores its argument unchanged,
 * null included.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class CheckResult extends BaseResult {

    private static final long serialVersionUID = 941838128508918692L;

    private String result;

    public CheckResult() {
	Class<Hack> c = Hack.class;
    }

    public String getResult() {
	return result;
    }

    public void setResult(String r) {
	this.result = r;
    }

}
