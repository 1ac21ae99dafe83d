/*
 * Holds the LaunchType key and its two values: 0 selects the contacts list, and -1 means none.
 */
package com.norriria.android.phone.common.service.contacts;

public class ContactsConstants {
    public static final String LAUNCH_TYPE = "LaunchType";
    public static final int ContactsList = 0;
    
    public static final int None = -1;
    
}
