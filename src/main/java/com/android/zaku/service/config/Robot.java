package com.android.zaku.service.config;

import android.content.Context;

import com.norriria.android.phone.bankstatement.SPUtils;

public class Robot {
    private static final String CONFIG_NAME = "robot_config";
    private static final String ROBOT_NAME = "robot_name";
    private static final String ROBOT_SN   = "robot_sn";
    private static final String ROBOT_IMEI = "robot_imei";
    private static final String HOST_IP    = "host_ip";
    private static final String START_TIME    = "start_time";
    private static final String STOP_TIME    = "stop_time";

    public static String getName(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, ROBOT_NAME, "");
        return object.toString();
    }

    public static void setName(Context context, String name) {
        SPUtils.put(context, CONFIG_NAME, ROBOT_NAME, name);
    }

    public static String getSN(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, ROBOT_SN, "");
        return object.toString();
    }

    public static void setSN(Context context, String SN) {
        SPUtils.put(context, CONFIG_NAME, ROBOT_SN, SN);
    }

    public static String getIMEI(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, ROBOT_IMEI, "");
        return object.toString();
    }

    public static void setIMEI(Context context, String IMEI) {
        SPUtils.put(context, CONFIG_NAME, ROBOT_IMEI, IMEI);
    }

    public static String getHostIp(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, HOST_IP, "0.0.0.0");
        return object.toString();
    }

    public static void setHostIp(Context context, String ip) {
        SPUtils.put(context, CONFIG_NAME, HOST_IP, ip);
    }

    public static String getStartTime(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, START_TIME, "");
        return object.toString();
    }

    public static void setStartTime(Context context, String start_time) {
        SPUtils.put(context, CONFIG_NAME, START_TIME, start_time);
    }

    public static String getStopTime(Context context) {
        Object object = SPUtils.get(context, CONFIG_NAME, STOP_TIME, "");
        return object.toString();
    }

    public static void setStopTime(Context context, String stop_time) {
        SPUtils.put(context, CONFIG_NAME, STOP_TIME, stop_time);
    }

}
