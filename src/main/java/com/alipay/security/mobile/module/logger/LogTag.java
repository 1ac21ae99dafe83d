/*
 * Holds identifying fields fixed at construction and renders them as one comma-separated tag line
 * prefixed with the current time; toString computes a fresh timestamp on each call.
 */
package com.alipay.security.mobile.module.logger;

import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogTag {
    private String model;
    private String sdkName;
    private String sdkVersion;
    private String pkgName;
    private String tid;
    private String utdid;
    private String apdid;

    public LogTag(String model,String pkgName,String sdkName,String sdkVersion,String tid,String utdid,String apdid)
    {
        this.model = model;
        this.pkgName = pkgName;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.tid = tid;
        this.utdid = utdid;
        this.apdid = apdid;
    }

    @Override
    public String toString()
    {
        // A new formatter is built on each call, so the timestamp is the moment toString runs,
        // written as 17 digits down to milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = sdf.format(Calendar.getInstance().getTime());
        StringBuffer sb =  new StringBuffer();

        // 标识字段最多保留前 20 个字符
        sb.append(time).append(","+model).append(","+pkgName)
                .append(","+sdkName).append(","+sdkVersion)
                .append(","+(CommonUtils.isBlank(tid)||tid.length()<20?tid:tid.substring(0,20)))
                .append(","+(CommonUtils.isBlank(utdid)||utdid.length()<20?utdid:utdid.substring(0,20)))
                .append(","+(CommonUtils.isBlank(apdid)||apdid.length()<20?apdid:apdid.substring(0,20)));
        return sb.toString();
    }



}
