/*
 * Holds identifiers as public string fields, empty by default except actid, which starts as
 * "login".
 */
package com.alipay.mobile.security.q.faceauth.model;

public class UserInfo {

    public String userid = "";
    public String apdid = "";
    public String appid = "";
    public String sceid = "";
    public String behid = "";
    public String actid = "login";
    public String vtoken = "";
}
