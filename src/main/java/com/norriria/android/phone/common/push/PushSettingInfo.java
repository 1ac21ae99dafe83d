/*
 * Reports whether the current local hour lies in a fixed daily window, taking the hour from a
 * formatted timestamp.
 */
package com.norriria.android.phone.common.push;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushSettingInfo {
    public static final String PUSH_DEAFULT_STARTTIME = "8";
    public static final String Push_DEAFULT_ENDTIME = "23";

    public static boolean isNotificationTime() {
        int nStartTime = Integer.valueOf(PUSH_DEAFULT_STARTTIME).intValue();
        int nEndTime = Integer.valueOf(Push_DEAFULT_ENDTIME).intValue();
        int nCurTime = Integer.valueOf(getHour()).intValue();
        // Start is inclusive and end is exclusive: hour 8 or 22 gives true, while 23 or 7 gives
        // false.
        if ((nCurTime < nEndTime) && (nCurTime >= nStartTime)) {
            return true;
        }
        return false;
    }

    ///获得系统时间
    @SuppressLint("SimpleDateFormat")
    public static String getHour() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String pushDate = formatter.format(currentTime);
        // Characters 11 and 12 of the pattern are the two-digit hour. "07" comes out here and
        // parses to 7 in isNotificationTime.
        String pushHour = pushDate.substring(11, 13);
        return pushHour;
    }

}
