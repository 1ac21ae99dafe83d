/*
 * Supplies a fixed hot-patch flag string that the panel shows beside the app version.
 */
package com.norriria.android.phone.customer.extra;

public class MYPanelFlag {
    
    private static final String HOTPATCH_VERSION_FLAG = "0";
    
    public static String getHotpatchFlag(){
        return HOTPATCH_VERSION_FLAG;
    }

}
