/*
 * Extends BaseCard with a login token and a direct field, both plain strings set and read without
 * checks.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class LoginCard extends BaseCard {

    private static final long serialVersionUID = -3071998694887797290L;

    private String token; // 登陆token

    /**
     * No rule here ties direct to token; either may be null on its own.
     */
    private String direct;

    public LoginCard() {
        Class<Hack> c = Hack.class;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

}
