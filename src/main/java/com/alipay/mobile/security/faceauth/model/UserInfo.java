package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

/**
 * Holds the user and request identifiers, which start as empty strings, so they are non-null until
 * reassigned.
 */
public class UserInfo {

    /**
     * 用户id
     */
    public String userid     = "";

    /**
     * APDID
     */
    public String apdid      = "";

    /**
     * 业务码
     */
    public String appid      = "";

    /**
     * 场景码
     */
    public String sceid      = "";

    /**
     * 行为码
     */
    public String behid      = "";
    /**
     * The action ID alone has a non-empty default, "login".
     */
    public String actid      = "login";

    public String vtoken     = "";
    public String bistoken   = "";

    public UserInfo() {
        Class<Hack> hack = Hack.class;
    }

}
