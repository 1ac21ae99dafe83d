/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One external plugin entry: which class, which scope, which events ('|'-separated). */
public class H5PluginConfig {
    public String bundleName;
    public String className;
    public String scope;
    public boolean lazyInit;
    public List<String> eventList = new ArrayList<String>();

    public void setEvents(String events) {
        eventList = new ArrayList<String>();
        if (!TextUtils.isEmpty(events)) {
            for (String e : Arrays.asList(events.split("\\|"))) {
                if (!TextUtils.isEmpty(e.trim())) {
                    eventList.add(e.trim());
                }
            }
        }
    }

    public boolean configInvalid() {
        return TextUtils.isEmpty(className) || TextUtils.isEmpty(scope) || eventList == null || eventList.isEmpty();
    }
}
