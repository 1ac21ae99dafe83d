/*
 * Pairs a security verdict with a result card on top of the common BaseResult fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class DBarcodeResult extends BaseResult {

    private static final long serialVersionUID = 6303089067769377628L;

    public static final String SECURITY_WHITE = "W";
    public static final String SECURITY_BLACK = "B";
    public static final String SECURITY_UNKNOWN = "U";

    /**
     * The SECURITY_ constants above give the values W, B and U; setSecurity does not restrict its
     * input to them.
     */
    private String security;
    private BaseCard card;

    public DBarcodeResult() {
	Class<Hack> c = Hack.class;
    }

    public String getSecurity() {
	return security;
    }

    public void setSecurity(String security) {
	this.security = security;
    }

    public BaseCard getCard() {
	return card;
    }

    public void setCard(BaseCard card) {
	this.card = card;
    }

}
