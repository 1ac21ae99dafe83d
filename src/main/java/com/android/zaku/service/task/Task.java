package com.android.zaku.service.task;

import android.text.TextUtils;

import java.util.Date;

public class Task {
    private boolean  running = false;
    private String   id;
    private String   appId;
    private String   params;
    private String   report;
    private Object   result;
    private Date     alarmTime;

    Task(String appId, String id, String params) {
        this.appId = appId;
        this.id = id;
        if (TextUtils.isEmpty(this.id)) {
            this.id = randomString(16);
        }
        this.params = params;
    }

    Task(String appId, String id, String params, Date alarmTime) {
        this.appId = appId;
        this.id = id;
        if (TextUtils.isEmpty(this.id)) {
            this.id = randomString(16);
        }
        this.params = params;
        this.alarmTime = alarmTime;
    }

    public static String randomString(int length) {
        String            str    = "";
        long              millis = System.currentTimeMillis();
        java.util.Random  random = new java.util.Random(millis);
        for (int i = 0; i < length; i++) {
            str += random.nextInt(10);
        }
        return str;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getReport() {
        return report;
    }

    public String getParams() { return params; }

    public void setReport(String report) {
        this.report = report;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Date getAlarmTime() {
        return alarmTime;
    }

    public boolean isRunning() {
        return running;
    }
}
