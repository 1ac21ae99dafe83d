/*
 * Starts asynchronous API calls through proxies, tracks each call's state by its ApiID, and turns
 * the results into callbacks on mRequestListener. Every startRequest overload ends in one of four
 * bodies. Each body packs the request object, caller context and request type into an
 * ApiContextWrapper, starts the call with this object as the data listener, stores the proxy and
 * marks the ID as requesting. Results come back through onDataArrive, which either posts them to
 * mHandler for handleMessage or processes them at once. processMessageWrapper then routes each
 * result to onSuccess or onError. cancelRequest, retryRequest and destroy work on the same two
 * maps.
 */
package com.taobao.business;

import android.app.Application;
import android.os.Message;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.CombineApiProxy;
import android.taobao.apirequest.IApiProxy;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.taobao.util.TaoLog;

import java.util.HashMap;

public class RemoteBusinessExt extends BaseRemoteBusiness implements
        MultiTaskAsyncDataListener {

	/**
	 * Holds only IDs that are currently requesting, so an absent key is read as FINISHED by
	 * getRequestStatus.
	 */
	protected HashMap<ApiID, RequestStatus> mRequestStatusMap = new HashMap<ApiID, RequestStatus>();

	/**
	 * Keeps the proxy that started each call so that cancelRequest and retryRequest can reach it.
	 * Within this class, entries leave only through cancelRequest or destroy, not when a result
	 * arrives.
	 */
	protected HashMap<ApiID, IApiProxy> mApiProxyMap = new HashMap<ApiID, IApiProxy>();

	/**
	 * When true, the default, results are posted to mHandler as messages; when false, they are
	 * handled on whatever thread calls onDataArrive.
	 */
	private boolean mSynchronization = true;

	public RemoteBusinessExt(Application application) {
		super(application);
	}

	/**
	 * Both maps are emptied before the base class is torn down, so later cancel or retry calls
	 * find no proxy and do nothing.
	 */
	public void destroy() {
		if (null != mRequestStatusMap) {
			mRequestStatusMap.clear();
		}

		if (null != mApiProxyMap) {
			mApiProxyMap.clear();
		}
		super.destroy();
	}

	public void cancelRequest(ApiID apiID) {
		// The status is dropped first, so the ID reads as FINISHED even when no proxy is stored
		// and nothing else happens.
		setRequestStatus(apiID, RequestStatus.FINISHED);
		IApiProxy apiProxy = mApiProxyMap.get(apiID);
		if (null != apiProxy) {
			mApiProxyMap.remove(apiID);
			mRequestStatusMap.remove(apiID);
			apiProxy.cancelApiCall(apiID);
		}
	}

	/**
	 * Does nothing for an ID with no stored proxy, for example after cancelRequest or destroy.
	 * Otherwise the ID is marked requesting again before the proxy retries it.
	 */
	public void retryRequest(ApiID apiID) {
		IApiProxy apiProxy = mApiProxyMap.get(apiID);
		if (null != apiProxy) {
			setRequestStatus(apiID, RequestStatus.REQUESTING);
			apiProxy.asyncRetryApiCall(apiID);
		}
	}

	/**
	 * An ID that was never started and one that has finished both return FINISHED, so callers
	 * cannot tell them apart.
	 */
	public RequestStatus getRequestStatus(ApiID apiID) {
		if (mRequestStatusMap.containsKey(apiID)) {
			return mRequestStatusMap.get(apiID);
		}
		return RequestStatus.FINISHED;
	}

	// Only REQUESTING is recorded; entries are dropped when a request finishes or is cancelled.
	protected void setRequestStatus(ApiID apiID, RequestStatus requestStatus) {
		if (requestStatus == RequestStatus.REQUESTING) {
			mRequestStatusMap.put(apiID, requestStatus);
		} else {
			mRequestStatusMap.remove(apiID);
		}
	}

	/**
	 * In this overload chain, forms without an apiName pass null and forms without a mode use
	 * PARALLEL. The tag defaults to an empty string here but to null in the other short forms.
	 */
	protected ApiID startRequest(String apiName, Object context,
			int requestType, Object requestDo, Class<?> responseClass) {
		return startRequest(apiName, context, requestType, requestDo,
				responseClass, "");
	}

	protected ApiID startRequest(String apiName, Object context,
			int requestType, Object requestDo, Class<?> responseClass,
			String tag) {
		return startRequest(apiName, context, requestType, requestDo,
				responseClass, RequestMode.PARALLEL, tag);
	}

	protected ApiID startRequest(Object context, int requestType,
			Object requestDo, Class<?> responseClass) {
		return startRequest(context, requestType, requestDo, responseClass,
				null);
	}

	protected ApiID startRequest(Object context, int requestType,
			Object requestDo, Class<?> responseClass, String tag) {
		return startRequest(null, context, requestType, requestDo,
				responseClass, RequestMode.PARALLEL, tag);
	}

	protected ApiID startRequest(int requestType, Object requestDo,
			Class<?> responseClass) {
		return startRequest(requestType, requestDo, responseClass, null);
	}

	protected ApiID startRequest(int requestType, Object requestDo,
			Class<?> responseClass, String tag) {
		return startRequest(null, null, requestType, requestDo, responseClass,
				RequestMode.PARALLEL, tag);
	}

	protected ApiID startRequest(String apiName, Object context,
			int requestType, Object requestDo, Class<?> responseClass,
			RequestMode requestMode) {
		return startRequest(apiName, context, requestType, requestDo,
				responseClass, requestMode, null);
	}

	/**
	 * Builds a new ApiProxy around the wrapper for every call, so each ID gets its own proxy in
	 * mApiProxyMap.
	 */
	protected ApiID startRequest(String apiName, Object context,
			int requestType, Object requestDo, Class<?> responseClass,
			RequestMode requestMode, String tag) {
		ApiContextWrapper wrapper = new ApiContextWrapper();
		ApiProxy apiProxy = new ApiProxy(wrapper);
		wrapper.requestDo = requestDo;
		wrapper.context = context;
		wrapper.requestType = requestType;
		ApiProperty nApiProperty = null;
		if (requestMode == RequestMode.SERIAL) {
			nApiProperty = new ApiProperty();
		} else {
			nApiProperty = new ApiProperty();
		}
		final ApiID apiID = apiProxy.asyncApiCall(apiName, requestDo,
				responseClass, this, nApiProperty, null, null, tag);
		// The ID is known only after asyncApiCall returns. The wrapper is the context later handed
		// to onDataArrive, so the ID must be stored here for the result to carry it.
		wrapper.apiId = apiID;
		mApiProxyMap.put(apiID, apiProxy);
		setRequestStatus(apiID, RequestStatus.REQUESTING);
		return apiID;
	}

	protected ApiID startRequest(String apiName, ApiProxy apiProxy,
			Object context, int requestType, Object requestDo,
			Class<?> responseClass, RequestMode requestMode) {
		return startRequest(apiName, apiProxy, context, requestType, requestDo,
				responseClass, requestMode, null);

	}

	/**
	 * Reuses the caller's proxy and replaces its API context with a fresh wrapper. The new ID then
	 * maps to that shared proxy.
	 */
	protected ApiID startRequest(String apiName, ApiProxy apiProxy,
			Object context, int requestType, Object requestDo,
			Class<?> responseClass, RequestMode requestMode, String tag) {
		ApiContextWrapper wrapper = new ApiContextWrapper();
		apiProxy.setApicontext(wrapper);
		wrapper.requestDo = requestDo;
		wrapper.context = context;
		wrapper.requestType = requestType;
		ApiProperty nApiProperty = null;
		if (requestMode == RequestMode.SERIAL) {
			nApiProperty = new ApiProperty();
		} else {
			nApiProperty = new ApiProperty();
		}
		final ApiID apiID = apiProxy.asyncApiCall(apiName, requestDo,
				responseClass, this, nApiProperty, null, null, tag);
		wrapper.apiId = apiID;
		mApiProxyMap.put(apiID, apiProxy);
		setRequestStatus(apiID, RequestStatus.REQUESTING);
		return apiID;
	}

	protected ApiID startRequest(String apiName, ApiProperty apiProperty,
			Object context, int requestType, Object requestDo,
			Class<?> responseClass, RequestMode requestMode) {
		return startRequest(apiName, apiProperty, context, requestType,
				requestDo, responseClass, requestMode, null);
	}

	/**
	 * Uses the caller's ApiProperty and the asyncApiCall form that takes no apiName, so apiName is
	 * not sent.
	 */
	protected ApiID startRequest(String apiName, ApiProperty apiProperty,
			Object context, int requestType, Object requestDo,
			Class<?> responseClass, RequestMode requestMode, String tag) {
		ApiContextWrapper wrapper = new ApiContextWrapper();
		ApiProxy apiProxy = new ApiProxy(wrapper);
		wrapper.requestDo = requestDo;
		wrapper.context = context;
		wrapper.requestType = requestType;
		if (requestMode == RequestMode.SERIAL) {
			apiProxy = apiProxy;
		} else {
			apiProxy = apiProxy;
		}
		ApiID apiId = apiProxy.asyncApiCall(requestDo, responseClass, this,
				apiProperty, tag);
		wrapper.apiId = apiId;
		mApiProxyMap.put(apiId, apiProxy);
		setRequestStatus(apiId, RequestStatus.REQUESTING);
		return apiId;
	}

	protected ApiID startRequest(CombineApiProxy proxy,
			ApiProperty apiProperty, int requestType, RequestMode requestMode) {
		return startRequest(proxy, apiProperty, requestType, requestMode, null);
	}

	protected ApiID startRequest(CombineApiProxy proxy,
			ApiProperty apiProperty, int requestType, RequestMode requestMode,
			String tag) {
		// The combined proxy's existing context is moved into wrapper.context before the wrapper
		// replaces it, so listeners still receive the caller's original context. requestDo stays
		// null.
		ApiContextWrapper wrapper = new ApiContextWrapper();
		wrapper.requestDo = null;
		wrapper.context = proxy.getContext();
		wrapper.requestType = requestType;
		proxy.setContext(wrapper);
		ApiID apiId = proxy.asyncApiCall(tag);
		wrapper.apiId = apiId;
		mApiProxyMap.put(apiId, proxy);
		setRequestStatus(apiId, RequestStatus.REQUESTING);
		return apiId;
	}

	/**
	 * Takes effect only for results that arrive after this call.
	 */
	public void setSynchronization(boolean isSynchronization) {
		mSynchronization = isSynchronization;

	}

	/**
	 * Results are dropped when there is no handler. A null wrapper leaves the fields null and
	 * requestType at -1. A null apiResult is logged and discarded, leaving the ID's status
	 * unchanged.
	 */
	public void onDataArrive(Object apicontext, ApiResult apiResult) {
		if (null == mHandler) {
			return;
		}

		ApiContextWrapper wrapper = (ApiContextWrapper) apicontext;
		Object requestDo = null;
		ApiID apiId = null;
		int requestType = -1;
		Object context = null;
		if (null != wrapper) {
			requestDo = wrapper.requestDo;
			apiId = wrapper.apiId;
			requestType = wrapper.requestType;
			context = wrapper.context;
		}
		if(null==apiResult)
		{
			TaoLog.Loge(getClass().getName(), "onDataArrive apiResult == null.");
			return;
		}
		MessageWrapper messageWrapper = new MessageWrapper(requestDo, apiId,
				requestType, context, apiResult);
		if (mSynchronization) {
			Message msg = Message.obtain();
			// Zero is the only message code that handleMessage passes on for processing.
			msg.what = 0;
			msg.obj = messageWrapper;
			mHandler.sendMessage(msg);
		} else {
			processMessageWrapper(messageWrapper);
		}
	}

	/**
	 * Without a listener, only the status is cleared and nothing is delivered. Returns true for
	 * every message, including ones it ignores.
	 */
	public boolean handleMessage(Message msg) {
		if (null != mHandler && null != msg.obj) {
			if (msg.obj instanceof MessageWrapper) {
				MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
				if (null == mRequestListener) {
					setRequestStatus(messageWrapper.apiId, RequestStatus.FINISHED);
				} else if (msg.what == 0) {
					processMessageWrapper(messageWrapper);
				}
			} 
		}
		return true;
	}

	private void processMessageWrapper(MessageWrapper messageWrapper) {
		// Both flags must be true to reach onSuccess. For example, isSuccess true with
		// isApiSuccess false goes to onError, as does isSuccess false.
		boolean bRet = messageWrapper.apiResult.isSuccess();
		if (true == bRet) {
			boolean bApiSuccess = messageWrapper.apiResult.isApiSuccess();
			if (true == bApiSuccess) {
				onSuccess(messageWrapper);
			} else {
				onError(messageWrapper);
			}
		} else {
			onError(messageWrapper);
		}
	}

	/**
	 * Status is cleared before the listener runs, so inside the callback getRequestStatus already
	 * reports FINISHED for this ID.
	 */
	protected void onError(MessageWrapper messageWrapper) {
		setRequestStatus(messageWrapper.apiId, RequestStatus.FINISHED);
		if (null != mRequestListener) {
			TaoLog.Logi(getClass().getName(), "onError errorCode = "
							+ messageWrapper.apiResult.errCode
							+ " errorDesc = "
							+ messageWrapper.apiResult.errDescription
							+ " httpResultCode = "
							+ messageWrapper.apiResult.resultCode);
			mRequestListener.onError(this, messageWrapper.context,
					messageWrapper.requestType, messageWrapper.apiId,
					messageWrapper.apiResult);
		}
	}

	protected void onSuccess(MessageWrapper messageWrapper) {
		// As in onError, status is cleared before the listener is notified.
		setRequestStatus(messageWrapper.apiId, RequestStatus.FINISHED);
		if (null != mRequestListener) {
			TaoLog.Logi(getClass().getName(), "onSuccess requestType = "
					+ messageWrapper.requestType);
			// The listener gets only apiResult.data, not the ID or the full result.
			mRequestListener
					.onSuccess(this, messageWrapper.context,
							messageWrapper.requestType,
							messageWrapper.apiResult.data);
		}
	}

	/**
	 * Progress reports are ignored.
	 */
	public void onProgress(Object apiContext, String apiName, int nTotalCount,
			int nCurCount) {

	}

}
