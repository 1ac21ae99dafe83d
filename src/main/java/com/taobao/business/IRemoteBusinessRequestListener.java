/*
 * Receives remote request outcomes: the response object on success, or the ApiID and ApiResult on
 * error.
 */
package com.taobao.business;

import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;

public interface IRemoteBusinessRequestListener {
	public void onSuccess(BaseRemoteBusiness business, Object requestObject, int requestType, Object responseObject);
	public void onError(BaseRemoteBusiness business, Object requestObject, int requestType, ApiID apiId, ApiResult errObject);
}
