// Stand-in for the device-id SDK's string helper (com.ta.utdid2.android.utils.StringUtils): only isEmpty, which
// DataUtil, ImageUtil and SecurityManageActivity call.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
