/*
 * Sample section: the shared action settings plus a mode list that stays null unless JSON supplies
 * it.
 */
package com.alipay.mobile.security.faceauth.config;

import java.util.List;

public class SampleNetConfig extends ActionNetConfig {

    private List<String> samplemodes = null;

    public List<String> getSamplemodes() {
        return samplemodes;
    }

    public void setSamplemodes(List<String> samplemodes) {
        this.samplemodes = samplemodes;
    }

}
