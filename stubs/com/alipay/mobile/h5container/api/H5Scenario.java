/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

public class H5Scenario {
    private final String name;

    public H5Scenario(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
