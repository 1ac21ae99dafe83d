/*
 * Supplies device facts to the network SDK by delegating to DeviceInfo, the logging framework's
 * device property and log context, and the AndFix VM check. The DeviceInfo-backed getters obtain
 * the object through DeviceInfo.createInstance with the context from EnvUtil on every call. Every
 * getter catches Throwable, logs a warning under TAG and falls back to a default: an empty string
 * for text, -1 for screen sizes, false for flags, and Integer.MAX_VALUE for the performance score.
 * reInitDeviceInfo refreshes the shared DeviceInfo or creates it. getDevicePerformanceLevel
 * combines the low-end flag and the score into a level.
 */
package com.alipay.mobile.common.netsdkextdepend.deviceinfo;

import com.alipay.euler.andfix.Compat;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceLevelEnum;

/**
 * 　本类作用：提供deviceID等手机设备相关信息
 */
public class DefaultDeviceInfoManager extends DeviceInfoManagerAdapter {
    private static final String TAG = "DefaultDeviceInfoManager";

    @Override
    public String getDeviceId() {
        // After a failure the result becomes the empty string. A null returned by DeviceInfo
        // itself is passed through as is, which holds for the other string getters too.
        String did=null;
        try{
            did = DeviceInfo.createInstance(EnvUtil.getContext()).getmDid();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getDeviceId] Exception: " + e.toString());
            did = "";
        }
        
        return did;
    }

    @Override
    public String getClientId() {
        String clientId=null;
        try{
            clientId = DeviceInfo.createInstance(EnvUtil.getContext()).getClientId();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getClientId] Exception: " + e.toString());
            clientId = "";
        }
        
        return clientId;
    }

    @Override
    public String getLatitude() {
        String latitude =null;
        try{
            // Latitude and longitude come back as strings, not numbers. The empty-string fallback
            // cannot be parsed as a number, so callers must check for it first.
            latitude = DeviceInfo.createInstance(EnvUtil.getContext()).getLatitude(); 
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getLatitude] Exception: " + e.toString());
            latitude = "";
        }
        
        return latitude;
    }

    @Override
    public String getLongitude() {
        String longitude =null;
        try{
            longitude = DeviceInfo.createInstance(EnvUtil.getContext()).getLongitude(); 
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getLongitude] Exception: " + e.toString());
            longitude = "";
        }
        
        return longitude;
    }

    @Override
    public String getVmType() {
        String vmType =null;
        try{
        	 // name() gives the constant name of the VM enum. If getAndFixVM returned null, name()
        	 // would throw, and the result would become the empty string.
        	 vmType = Compat.getAndFixVM().name();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getVmType] Exception: " + e.toString());
            vmType = "";
        }
        
        return vmType;
    }

    @Override
    public boolean reInitDeviceInfo() {
        // The result is false only when a call throws. The branch where the context is null still
        // logs a warning, but it returns true.
        try{
            if (DeviceInfo.getInstance()!=null) {
            	// getInstance is called again after forceRefreashInstance, so the UtDid refresh
            	// acts on whichever instance is current once the refresh completes.
            	DeviceInfo.forceRefreashInstance();
            	DeviceInfo.getInstance().refreashUtDid();
            } else if (EnvUtil.getContext()!=null) {
                // No instance exists yet, so one is created from the current context instead of
                // being refreshed.
                DeviceInfo.createInstance(EnvUtil.getContext());
            } else {
                InnerLoggerUtils.warn(TAG, "[reInitDeviceInfo] DeviceInfo create fail, context is null");
            }
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[reInitDeviceInfo] Exception: " + e.toString());
            return false;
        }
        
        return true;
    }
    
    @Override
    public String getSystemVersion() {
        String systemVersion =null;
        try{
        	systemVersion = DeviceInfo.createInstance(EnvUtil.getContext()).getmSystemVersion();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getSystemVersion] Exception: " + e.toString());
            systemVersion = "";
        }
        
        return systemVersion;
    }

    @Override
    public String getUserAgent() {
        String userAgent = null;
        try{
            userAgent = DeviceInfo.createInstance(EnvUtil.getContext()).getUserAgent();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getUserAgent] Exception: " + e.toString());
            userAgent = "";
        }
        
        return userAgent;
    }
    
    @Override
    public int getScreenWidth() {
        // A value of -1 marks an unknown size, both as the initial value and after a failure, so
        // callers should read a negative width or height as unknown.
        int screenWidth = -1;
        try{
            screenWidth = DeviceInfo.createInstance(EnvUtil.getContext()).getScreenWidth();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getScreenWidth] Exception: " + e.toString());
            screenWidth = -1;
        }
        
        return screenWidth;
    }
    
    @Override
    public int getScreenHeight() {
        int screenHeight = -1;
        try{
            screenHeight = DeviceInfo.createInstance(EnvUtil.getContext()).getScreenHeight();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getScreenHeight] Exception: " + e.toString());
            screenHeight = -1;
        }
        
        return screenHeight;
    }

    @Override
    public String getMobileBrand() {
        String mMobileBrand = null;
        try{
            mMobileBrand = DeviceInfo.createInstance(EnvUtil.getContext()).getmMobileBrand();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getMobileBrand] Exception: " + e.toString());
            mMobileBrand = "";
        }
        
        return mMobileBrand;
    }

    @Override
    public String getMobileModel() {
        String mMobileModel = null;
        try{
            mMobileModel = DeviceInfo.createInstance(EnvUtil.getContext()).getmMobileModel();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getMobileModel] Exception: " + e.toString());
            mMobileModel = "";
        }
        
        return mMobileModel;
    }

    @Override
    public String getAccessPoint() {
        String accessPoint= null;
        try{
            accessPoint= DeviceInfo.createInstance(EnvUtil.getContext()).getAccessPoint();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getAccessPoint] Exception: " + e.toString());
            accessPoint = "";
        }

        return accessPoint;
    }

    @Override
    public String getImei() {
        String imei = null;
        try{
            imei = DeviceInfo.createInstance(EnvUtil.getContext()).getImei();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getImei] Exception: " + e.toString());
            imei = "";
        }

        return imei;
    }

    @Override
    public String getImsi() {
        String imsi = null;
        try{
            imsi = DeviceInfo.createInstance(EnvUtil.getContext()).getImsi();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getImsi] Exception: " + e.toString());
            imsi = "";
        }

        return imsi;
    }

    @Override
    public boolean isRooted() {
        // A failed check reports false, so a device whose root state could not be read looks like
        // a device that is not rooted.
        boolean isRooted= false;
        try{
            isRooted= DeviceInfo.createInstance(EnvUtil.getContext()).ismRooted();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[isRooted] Exception: " + e.toString());
            isRooted= false;
        }

        return isRooted;
    }

    @Override
    public String getCellInfo() {
        String cellInfo = null;
        try{
            cellInfo = DeviceInfo.createInstance(EnvUtil.getContext()).getCellInfo();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getCellInfo] Exception: " + e.toString());
            cellInfo = "";
        }

        return cellInfo;
    }
    
    @Override
    public String getRomVersion(){
        String romVer = "";
        try{
            // The ROM version comes from the logging framework's device property rather than from
            // DeviceInfo. It still falls back to the empty string.
            romVer =  LoggerFactory.getDeviceProperty().getRomVersion();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getRomVersion] Exception: " + e.toString());
            romVer = "";
        }
        return  romVer;
    }
    
    @Override
    public boolean isLowEndDevice() {
        // The catch block does not reassign this value, so a failure leaves it at false.
        boolean lowEndDevice = false;
        try{
            lowEndDevice = LoggerFactory.getLogContext().isLowEndDevice();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[isLowEndDevice] Exception: " + e.toString());
        }
        
        return lowEndDevice;
    }
    
    @Override
    public int getDevicePerformanceScore() {
        // If the score cannot be read, it stays at Integer.MAX_VALUE. In
        // getDevicePerformanceLevel, a failed score read on a device not flagged low-end lands in
        // the top branch. For example, isLowEndDevice false plus a score of MAX_VALUE gives HIGH.
        int performanceScore = Integer.MAX_VALUE;
        try{
            performanceScore = LoggerFactory.getLogContext().getDevicePerformanceScore();
        }catch(Throwable e){
            InnerLoggerUtils.warn(TAG, "[getDevicePerformanceScore] Exception: " + e.toString());
        }
        
        return performanceScore;
    }
    
    /**
     * 获取手机性能级别
     * 高端2016 中端2015 低端2014
     */
    @Override
    public DeviceLevelEnum getDevicePerformanceLevel() {
    	// LOW is the default level. It is kept when the device is flagged low-end, when the score
    	// is below 2015, or when something throws before a level is chosen.
    	DeviceLevelEnum level = DeviceLevelEnum.LOW;	//default low
    	
        try {
            if (!isLowEndDevice()) {
                // Worked cases for a device not flagged low-end: a score of 2016 or above gives
                // HIGH, 2015 gives MEDIUM, and 2014 or anything lower leaves LOW.
                int deviceScore = getDevicePerformanceScore();
                //高端2016 中端2015 低端2014 ...

                if(deviceScore >= 2016)
                    level = DeviceLevelEnum.HIGH;
                else if(deviceScore >= 2015)
                    level = DeviceLevelEnum.MEDIUM;
            }

        } catch (Throwable e) {
        	InnerLoggerUtils.warn(TAG, "getDevicePerformanceLevel error : "+e);
        }   finally{
        	// Because the log call is in the finally block, the chosen level is logged at debug on
        	// both the normal and the exceptional path, before it is returned.
        	InnerLoggerUtils.debug(TAG, "device performance level : "+level);
        }

        return level;
    }
}
