/*
 * Estimates current server time from one asynchronously fetched server timestamp plus device
 * elapsed-realtime ticks since it arrived. pullTimeStamp starts the request and tracks progress in
 * timeFlag (error, loading, loaded); the callback parses the reply and calls updateTimeStamp to
 * rebase both clocks. getCurrentTimeStamp and onCreated refetch only while the flag says error,
 * and onStop cancels a request in flight. Until a fetch succeeds the base server time is 0, so
 * results count only elapsed time since construction.
 */
package com.taobao.tao.timestamp;

import android.os.SystemClock;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.taobao.util.TaoLog;

public class TimeStampManager {

	public String TAG = "TimeStampManager";
	public final static int TIME_FLAG_ERROR = -1;
	public final static int TIME_FLAG_LOADING = 0;
	public final static int TIME_FLAG_LOADED = 1;
	/**
	 * Starting at error lets the first pullTimeStampIfNeeded call trigger a fetch.
	 */
	private int timeFlag = TIME_FLAG_ERROR;
	
	// 初始化基准时间戳
	private long baseTimeElapsed = SystemClock.elapsedRealtime();
	private long baseServerTimeStamp = 0;
	private GetTimeStampRequest request = null;
	private ApiProxy apiProxy = null;
	private ApiID apiID = null;

    public static TimeStampManager instance()
    {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder
    {
        private static TimeStampManager instance = new TimeStampManager();
    }

    public TimeStampManager()
    {
    	request = new GetTimeStampRequest();
    }

    public boolean pullTimeStamp(boolean isForceUpdate) {
    	// A request already in flight blocks a new one unless forced, in which case the old call
    	// is cancelled before starting over; returns false only when nothing was started.
    	if(timeFlag == TIME_FLAG_LOADING){
    		if(isForceUpdate){
    			if(apiID != null && apiProxy != null){
    				apiProxy.cancelApiCall(apiID);
    				TaoLog.Logd(TAG, "get time stamp has been canceled");
    			}
    		}else{
    			return false;
    		}
    	}
    	
    	timeFlag = TIME_FLAG_LOADING;
    	apiProxy = new ApiProxy(null);
    	apiID = apiProxy.asyncApiCall(request, GetTimeStampResponse.class, new MultiTaskAsyncDataListener() {
			@Override
			public void onProgress(Object dataObj, String sessionId, int progress, int total) {
				timeFlag = TIME_FLAG_LOADING;
			}
			@Override
			public void onDataArrive(Object dataObj, ApiResult apiResult) {
				// Any failed result, or a payload that fails to cast or parse (for example a
				// non-numeric t), leaves the flag at error so the next getCurrentTimeStamp
				// retries.
				timeFlag = TIME_FLAG_ERROR;
				if(apiResult != null && apiResult.isApiSuccess()){
			        try{
			        	GetTimeStampResponse response = (GetTimeStampResponse)apiResult.data;
				        GetTimeStampData getTimeStampData = (GetTimeStampData)response.getData();
				        String str = getTimeStampData.getT();
				        long timeStamp = Long.parseLong(str);
				        updateTimeStamp(timeStamp);
				        timeFlag = TIME_FLAG_LOADED;
						TaoLog.Logd(TAG, "get service time stamp success ,t:"+str);
			        }catch(Exception e){
			        	timeFlag = TIME_FLAG_ERROR;
			        }
				}
			}
		});
    	TaoLog.Logd(TAG, "start pull time stamp from server");
    	return true;
    }
    
    /**
     * 判断是否需要从服务器端拉去时间戳
     */
	public synchronized boolean pullTimeStampIfNeeded() {
		if(timeFlag == TIME_FLAG_ERROR){
			return pullTimeStamp(false);
		}
		return false;
	}

    /**
     * 更新基准时间戳
     */
    private synchronized void updateTimeStamp(long timeStamp) {
    	baseTimeElapsed = SystemClock.elapsedRealtime();
    	baseServerTimeStamp = timeStamp;
		TaoLog.Logd(TAG, "update baseServerTimeStamp: "+baseServerTimeStamp+" | update baseTimeElapsed: "+baseTimeElapsed);
    }

    /**
     * 获取当前服务器毫秒时间戳
     * @return base server time stamp plus the time elapsed since it was set
     */
    public long getCurrentTimeStamp() {
    	long currentTimeStamp;
    	synchronized (this) {
    		// Example: server time 1000000 set when elapsed was 5000; at elapsed 7500 this gives
    		// 1002500.
    		currentTimeStamp = baseServerTimeStamp + (SystemClock.elapsedRealtime() - baseTimeElapsed);
    	}
    	// The estimate is read before any refetch, so this call returns the old value and only
    	// later calls see an update.
    	pullTimeStampIfNeeded();
    	TaoLog.Logd(TAG, "current time stamp:"+currentTimeStamp);
        return currentTimeStamp;
    }
    
    /**
     * pull the server time stamp if needed
     */
    public void onCreated() {
    	pullTimeStampIfNeeded();
    }
    
    /**
     * cancel get time stamp task
     */
	public void onStop() {
		if(timeFlag == TIME_FLAG_LOADING){
			if(apiID != null && apiProxy != null){
				apiProxy.cancelApiCall(apiID);
			}
		}
	}

}
