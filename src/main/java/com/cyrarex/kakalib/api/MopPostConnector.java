/*
 * Connector for a synchronous MTOP POST. It names the endpoint for ApiRequestMgr.syncConnect and
 * turns the raw response bytes into a bean of the given Class or TypeReference. It throws
 * KakaLibMTopRequestException when the server sends nothing or reports failure.
 */
package com.cyrarex.kakalib.api;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;

public class MopPostConnector<T> implements ConnectorHelper {
	String apiUrl;
	Class<T> beanClazz;
	TypeReference<?> typeReference;
	

	public MopPostConnector(String apiUrl, Class<T> beanClazz,
			TypeReference<?> typeReference) {
		super();
		this.apiUrl = apiUrl;
		this.beanClazz = beanClazz;
		this.typeReference = typeReference;
	}

	@Override
	public String getApiUrl() { 
		return apiUrl;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T syncPaser(byte[] responseBytes) {
		String result = null;
		// Null or empty bytes mean no response arrived, so this throws instead of returning null.
		if (responseBytes == null || responseBytes.length <= 0) {
			throw new KakaLibMTopRequestException("KAKALIB_SERVER_RESULT_NOTHING", "网络问题，未收到响应");
		}
			
		try {
			result = new String(responseBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.parseResult(result);
		if (apiResponse.success) {
			KakaLibLog.Logd("MopPostConnector", "response:" + result);
			String urlResult = apiResponse.data.toString();
			// An empty data string and an empty object "{}" both return null rather than an empty
			// bean. Callers of syncPostMTopApi see the same null as when no request was sent.
			if (TextUtils.isEmpty(urlResult)) return null;
			if ("{}".equalsIgnoreCase(urlResult)) return null;
			T ret = null;
			// beanClazz takes precedence over typeReference, and with neither set the method
			// returns null.
			if (beanClazz != null) {
				ret = JSON.parseObject(urlResult, beanClazz);
			} else if (typeReference != null) {
				ret = (T) JSON.parseObject(urlResult, typeReference);
			}
			
			return ret;
		} else {
			throw new KakaLibMTopRequestException(apiResponse.errCode, apiResponse.errInfo);
		}
	}
}
