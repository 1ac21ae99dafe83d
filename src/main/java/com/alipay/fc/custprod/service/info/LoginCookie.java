package com.alipay.fc.custprod.service.info;

import java.io.Serializable;

/**
 * A cookie handed back by a trust login, to be set in the web view.
 */
public class LoginCookie implements Serializable {
    public String name;

    public String value;

    public String domain;

    public boolean secure;
}
