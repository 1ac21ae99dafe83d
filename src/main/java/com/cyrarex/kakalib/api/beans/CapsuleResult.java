/*
 * Wraps a single CodeInfoResult in a serializable envelope; the getter returns exactly what the
 * setter stored, or null when it was never set.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class CapsuleResult implements Serializable {
    private static final long serialVersionUID = 1773922214412097382L;
    private CodeInfoResult result;

    public CapsuleResult() {
	Class<Hack> c = Hack.class;
    }

    public CodeInfoResult getResult() {
	return result;
    }

    public void setResult(CodeInfoResult result) {
	this.result = result;
    }

}
