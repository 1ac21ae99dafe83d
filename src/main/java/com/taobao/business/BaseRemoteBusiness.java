/*
 * Extends the handler-based base with remote request support. It keeps one result listener, a base
 * URL read from the SDK configuration, and the request modes and statuses. It also defines holder
 * classes that bundle a request's object, ApiID, request type and caller context.
 */
package com.taobao.business;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.taobao.common.SDKConfig;

import java.util.List;

public class BaseRemoteBusiness extends BaseBusiness{
    public static final int  REQ_TYPE_INVALID            =  -1;

    public static final int  MSG_RQS_ARRIVED             =  0;
    
    public static enum    RequestStatus{REQUESTING,FINISHED}

    public static enum    RequestMode  { SERIAL  ,   PARALLEL}//串行    并行
    
    protected IRemoteBusinessRequestListener  mRequestListener;

    /**
     * Bundles one request's object, ApiID, type and caller context so they travel together.
     */
    protected class ApiContextWrapper {
    	public Object requestDo;
    	public ApiID apiId;
    	public int requestType;
    	public Object context;
    }

    /**
     * Batch form, carrying a list of task listeners instead of a single request object.
     */
    protected class ApiContextBatchWrapper {
    	public List<MultiTaskAsyncDataListener> listenerList;
    	public ApiID apiId;
    	public int requestType;
    	public Object context;
    }

    /**
     * Request fields plus the ApiResult, filled in one constructor call.
     */
    protected class MessageWrapper {
    	public MessageWrapper(Object requestDo, ApiID apiId, int requestType,Object context,ApiResult apiResult){
    		this.requestDo=requestDo;
    		this.apiId=apiId;
    		this.requestType=requestType;
    		this.context=context;
    		this.apiResult=apiResult;
    	}
    	public Object requestDo;
    	public ApiID apiId;
    	public int requestType;
    	public Object context;
    	public ApiResult apiResult;
    }

	public BaseRemoteBusiness(Application application) {
		super(application);
		// Read once at construction, so later changes to the global URL do not reach this
		// instance.
		BASE_URL = SDKConfig.getInstance().getGlobalBaseUrl();
	}

	public void setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener){
		this.mRequestListener = listener;
	}

	@Override
	public void destroy() {
    	// Dropped before the handler teardown in the base class.
    	mRequestListener = null;
		super.destroy();
	}

	protected String BASE_URL;

	public void cancelRequest(ApiID mApiID) {

	}

	public void retryRequest(ApiID mApiID) {

	}

}
