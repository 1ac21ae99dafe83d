/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

public class H5Param {
    public enum OptionType {
        ICON, TEXT, MENU
    }
}
