/*
 * Holds the extra-key names and display-style codes for a push message. mShowStyle starts at the
 * status-bar code, 2, and the codes 5 and 6 numerically equal 1|4 and 2|4.
 */
package com.norriria.android.phone.common.push;

public class PushDisplayInfo {
    public static final String PUSH_KEY = "push_key";
    public static final String PUSH_DATA = "push_data";
    public static final String PUSH_SCHEME_URL = "push_url";

    public static final int PUSH_DISPLAY_DIALOG = 1;
    public static final int PUSH_DISPLAY_STATUSBAR = 2;
    public static final int PUSH_DISPLAY_SIELENT = 4;
    public static final int PUSH_DISPLAY_DIALOG_SIELENT = 5;
    public static final int PUSH_DISPLAY_STATUSBAR_SIELENT = 6;

    public int mShowStyle = PUSH_DISPLAY_STATUSBAR;
}
