package com.alipay.mobile.common.amnet.biz.alarm;

/** 
 * This class is to define alarm timer constants.
 * 
*/
public class AlarmTimerConstants {
    /**
     * Only a suffix: the receiver handles just the action equal to the app package name followed
     * by this string.
     */
    public static final String AM_ACTION = ".push.action.AMNET_ALARMTIMER";
    public static final String ALARM_ID = "alarmId";
    public static final String START_STAMP = "startStamp";
    public static final String INTERVAL = "interval";
}
