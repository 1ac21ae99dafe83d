/*
 * Sends several registered ApiProxy requests as one combined request and routes the replies back.
 * addProxy stores each proxy and its listener under the input object's API_NAME. _asyncApiCall
 * turns every proxy into a signed JSON entry, joins them into the apis parameter and connects
 * once. BigPipeListenerImp passes each named API piece to its listener, and CombineListener
 * spreads progress and failures to all listeners. When the static mDowngrade flag is set, calls go
 * out one per proxy instead; CombineListener sets that flag after a failed batch, so it affects
 * later calls from every instance.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;
import com.taobao.tao.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多接口Proxy
 */
public class CombineApiProxy implements IApiProxy {
	/**
	 * Stored and returned through setContext and getContext only; nothing else here reads it.
	 */
	private Object context;
	/**
	 * Proxies keyed by their input object's API_NAME. The callback classes below iterate this map
	 * and look up entries by the api name each received piece carries.
	 */
	private Map<String, ApiProxy> proxyMap = new ConcurrentHashMap<String, ApiProxy>();
	/**
	 * Uses the same keys as proxyMap, but only for proxies that had a listener. A proxy without
	 * one gets no callbacks and is skipped by the downgrade path.
	 */
	private Map<String, MultiTaskAsyncDataListener> listenerMap = new ConcurrentHashMap<String, MultiTaskAsyncDataListener>();
	/**
	 * Static and shared by every instance. setDefaultUrl changes both where later batches are sent
	 * and the URL each sub-request is signed against.
	 */
	private static String defaultBigPipeUrl = "http://api.m.taobao.com:9999/rest/bigPipe.do";
    /**
     * Static switch shared by all instances. Once CombineListener sets it, every later
     * _asyncApiCall goes through _asyncDowngradeCall until setmDowngrade(false).
     */
    private static boolean mDowngrade = false;
	public static void setmDowngrade(boolean mDowngrade) {
		CombineApiProxy.mDowngrade = mDowngrade;
	}
	public static void setDefaultUrl(String url) {
		defaultBigPipeUrl = url;
	}

	public void setContext(Object context) {
		this.context = context;
	}

	public Object getContext() {
		return context;
	}

	/**
	 * 添加proxy
	 * 
	 * @param newProxy
	 * @throws BadApiProxyException
	 */
	public boolean addProxy(ApiProxy newProxy) throws BadApiProxyException {
		if (newProxy == null || !newProxy.isReadyToCall()) {
			throw new BadApiProxyException("proxy miss param!");
		}

		boolean retVal = true;
		// 是否重复添加
		String apiName = (String) ReflectUtil.getPublicFieldValueByName(
				"API_NAME", newProxy.getInputDO());
		if (apiName == null || apiName.length() == 0) {
			TaoLog.Loge("TaoSdk.ApiRequest", "addProxy failed.proxy=" + newProxy.toString());
			retVal = false;
		} else {
			if (proxyMap.containsKey(apiName)) {
				throw new BadApiProxyException("duplicated proxy!");
			} else {
				proxyMap.put(apiName, newProxy);
			}

			// add listener
			MultiTaskAsyncDataListener tempListener = newProxy.getListener();
			if (tempListener != null) {
				listenerMap.put(apiName, tempListener);
			}

		}
		return retVal;
	}

	/**
	 * 执行接口
	 * 
	 * @return
	 */
	public ApiID asyncApiCall() {
		return _asyncApiCall(false, null);
	}
	public ApiID asyncApiCall(String ttid) {
		return _asyncApiCall(false, ttid);
	}
	/**
	 * 降级
	 * @return
	 */
	public ApiID _asyncDowngradeCall(boolean isRetry){
		TaoLog.Logv("TaoSdk.ApiRequest", "_asyncDowngradeCall ");
		CombineApiID connectorIDs = new CombineApiID(null, null);
		Iterator<Map.Entry<String, ApiProxy>> iterator = proxyMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ApiProxy> entry = iterator.next();
			if (entry.getValue() == null) {
				continue;
			}
			
			ApiProxy aProxy = entry.getValue();
			MultiTaskAsyncDataListener aListener = listenerMap
					.get(entry.getKey());
			if (aListener != null && aProxy != null) {
				try {
					connectorIDs.add(aProxy.asyncApiCall(aProxy.apiMetaData.baseUrl,aProxy.apiMetaData.inputDO, 
						aProxy.apiMetaData.className, aListener, aProxy.apiMetaData.property, aProxy.apiMetaData.convertor));
				} catch (Exception e) {
					e.printStackTrace();
		            TBS.Adv.onCaughException(e);
				}
			}
		}
		return connectorIDs;
	}
    
    
	private ApiID _asyncApiCall(boolean isRetry, String ttid) {

		//降级
	    if(mDowngrade){
            return _asyncDowngradeCall(isRetry);
        }
		ApiProperty apiProperty = new ApiProperty();
		apiProperty.setBigPipeMode(true);
        apiProperty.m_bigPipeListener = new BigPipeListenerImp();
		// One timestamp in seconds (for example, 12345678 ms becomes 12345) is used both for
		// signing each sub-request and for building the outer URL, so both carry the same value.
		long timestamp = TimeStampManager.instance().getCurrentTimeStamp() / 1000;
		List<String> paramList = _genBigPipeHttpParamsMap(this.proxyMap, isRetry,timestamp);

		// With no proxies the list is null and data becomes [].
		String data = convertApisListToStr(paramList);
		MTOPBigPipeConnectorHelper helper = new MTOPBigPipeConnectorHelper(
				null, defaultBigPipeUrl);
		// The outer URL is not signed; each entry in apis carries its own sign from
		// _genBigPipeHttpParamsMap.
		helper.setSign(false);
		helper.setCustomTtid(ttid);
		Parameter para = new Parameter();
		para.putParam("apis", data);
		helper.setExcludeDataParam(para);
		String url = helper.getApiUrlBigPipe(timestamp);
		TaoLog.Logw("bigpipe", "url="+url);
		// apiProperty carries the BigPipeListenerImp for named API pieces, while CombineListener
		// is passed as the listener for the connection's progress and overall result.
		return ApiRequestMgr.getInstance().asyncConnect(url, new CombineListener(),
				apiProperty);
	}
	
	/**
	 * Builds one JSON string per proxy holding v, api, data, sign and, when needed, ecode. Returns
	 * null when the map is empty.
	 */
	private List<String> _genBigPipeHttpParamsMap(
			Map<String, ApiProxy> iapiProxyMap,boolean isRetry,long timestamp) {
		List<String> paramList = null;

		if (iapiProxyMap != null && iapiProxyMap.size() >= 1) {
			paramList = new ArrayList<String>();
		} else {
			return null;
		}
		Iterator<Map.Entry<String, ApiProxy>> iterator = iapiProxyMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ApiProxy> entry = iterator.next();
			if (entry.getValue() == null) {
				continue;
			}
			Map<String, String> params = new HashMap<String, String>();
			ApiProxy aproxy = entry.getValue();
			
			// A retry resends only proxies not yet marked successful. A fresh call first clears
			// each proxy's success flag, so all of them are sent.
			if(isRetry){
			    if(aproxy.isSuccess()){
	                 continue;
	             }
			}else{
			    aproxy.setSuccess(false);
			}
			Object inputDO = aproxy.getInputDO();

			Object v = ReflectUtil.getPublicFieldValueByName("VERSION",
					inputDO);
			if (v != null) {
				params.put("v", v.toString());
			}

			Object apiName = ReflectUtil.getPublicFieldValueByName("API_NAME",
					inputDO);
			if (apiName != null) {
				params.put("api", apiName.toString());
			}

			// NEED_ECODE must be a Boolean when present, since it is cast directly.
			Object needE = ReflectUtil.getPublicFieldValueByName("NEED_ECODE",
					inputDO);
			boolean needEcode = false;
			if (needE != null) {
				needEcode = ((Boolean) needE).booleanValue();
			}

			MTaoApiRequest r = ReflectUtil
					.convert(inputDO);
			r.processDataParam();
			params.put("data", (String) (r.params.get("data")));
			// System parameters are added to a copy, so they feed the signature without going into
			// the sent entry. Only sign, and ecode when NEED_ECODE is true and one was produced,
			// are copied back.
			HashMap<String, String> paramMap = (HashMap<String, String>) ((HashMap<String, String>) params)
					.clone();
			r.addSysParamBigPipe(paramMap,timestamp,needEcode);
			String sign = r.doSign(defaultBigPipeUrl, paramMap);
			params.put("sign", sign);

			String ecode = paramMap.get("ecode");
			if (needEcode && ecode != null) {
				params.put("ecode", ecode);
			}

			// The result looks like {"v":"1.0","api":"a.b","data":"{}","sign":"..."}, with key
			// order set by the HashMap. An empty result is not added.
			String stringParam = JSON.toJSONString(params);

			if (stringParam != null && stringParam.length() > 0) {
				paramList.add(stringParam);
			}
		}
		return paramList;
	}

	/**
	 * Joins entries into JSON array text, skipping null or empty ones. {a} and {b} give [{a},{b}],
	 * and a null or empty list gives [].
	 */
	private String convertApisListToStr(List<String> iList) {
		StringBuilder sb = new StringBuilder();
		String apisStr = "[";
		if (iList != null && iList.size() > 0) {
			for (String aStr : iList) {
				if (aStr != null && aStr.length() > 0) {
					sb.append(aStr).append(",");
				}
			}
			// Each appended entry ends with a comma, so any content is at least two characters
			// long. The trailing comma is removed before the closing bracket is added.
			if (sb.toString().length() > 1) {
				sb.delete(sb.toString().length() - 1, sb.toString().length());
				apisStr += sb;
			}

		}
		apisStr += "]";
		return apisStr;
	}

	/**
	 * 取消接口调用
	 * 
	 * @param connectorID
	 * @return
	 */
	@Override
	public boolean cancelApiCall(ApiID connectorID) {
		if(connectorID instanceof CombineApiID){
	        return CombineApiID.cancelConnect((CombineApiID)connectorID);
	    }else{
	        return ApiRequestMgr.getInstance().cancelConnect(connectorID);
	    }		
	}

	@Override
	public ApiID asyncRetryApiCall(ApiID apiID) {
		return _asyncApiCall(true, null);
	}

    /**
     * Listener for the whole batched request. It reads the enclosing instance's proxyMap and
     * listenerMap.
     */
    class CombineListener implements AsyncDataListener {
        @Override
        public void onProgress(String url, int arrivedSize, int totalSize) {

            // Progress of the whole request goes to every registered listener, each with its own
            // proxy's apicontext.
            Iterator<Map.Entry<String, ApiProxy>> iterator = proxyMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ApiProxy> entry = iterator.next();
                if (entry.getValue() == null) {
                    continue;
                }
                ApiProxy aProxy = entry.getValue();
                MultiTaskAsyncDataListener aListener = listenerMap.get(entry.getKey());
                if (aListener != null && aProxy != null) {
                    try {
                        aListener.onProgress(aProxy.apicontext, url, arrivedSize, totalSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TBS.Adv.onCaughException(e);
                    }
                } else {
                    TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy!");
                }
            }
        }

        @Override
        public void onDataArrive(ApiResult aResult) {
            TaoLog.Logv("TaoSdk.ApiRequest", "CombineListener "+aResult);
            Iterator<Map.Entry<String, ApiProxy>> iterator = proxyMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ApiProxy> entry = iterator.next();
                if (entry.getValue() == null) {
                    continue;
                }
                ApiProxy aProxy = entry.getValue();
                MultiTaskAsyncDataListener aListener = listenerMap.get(entry.getKey());
                if (aListener != null && aProxy != null) {
                	// Only an API-level failure is forwarded here; named API data reaches
                	// listeners in BigPipeListenerImp.onApiReceived.
                	if(!aResult.isApiSuccess()){
                        try {
						    aListener.onDataArrive(aProxy.apicontext, aResult);
					    } catch (Exception e) {
                            e.printStackTrace();
                            TBS.Adv.onCaughException(e);
				        } 
					} else {
                        TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy!");
                	}
                }
            }
			// A transport failure with timeoutTime 0 switches later calls to downgrade mode unless
			// its description is the network-unavailable message. Any API-level failure does the
			// same below. Both record a statistics event first.
			if(!aResult.isSuccess() && aResult.timeoutTime==0){
				String m = aResult.getDescription();
				if(!m.equalsIgnoreCase("网络不可用，请检查您的手机是否联网！")){
					TBS.Ext.commitEvent("Page_Cert", SDKConstants.ID_PAGE_SDK_BIGPIPE_DOWNGRADE,"res:"+aResult.resultCode+",des:"+aResult.description);
					mDowngrade = true;
				}
			}
			if(!aResult.isApiSuccess()){
				TBS.Ext.commitEvent("Page_Cert", SDKConstants.ID_PAGE_SDK_BIGPIPE_DOWNGRADE,"res2:"+aResult.errCode+",des:"+aResult.getDescription());
				mDowngrade = true;
			}
        }
    }
    
    /**
     * Handles each piece of the combined reply, which fastjson parses as a JSON object.
     */
    class BigPipeListenerImp implements BigPipeListener {
        @Override
        public ApiResult onApiReceived(int code, byte[] apiStrData) {
        	TaoLog.Logv("bigpipe", "onApiReceived "+code+", Data："+new String(apiStrData));
            JSONObject apiData = (JSONObject) JSON.parse(apiStrData);
            String apiName = apiData.getString("api");
            // A piece without api is taken as a batch-level answer: its ret strings go through
            // ApiResponse.parserRet, and the resulting errCode and errInfo are returned on a
            // result with code 200. A missing ret leaves retArray null, so the size call throws
            // and the result gets FAIL_INTERNAL_EXCEPTION. An empty ret returns the bare result.
            if(apiName == null){
            	ApiResult aResult = new ApiResult(200);
            	try {
					JSONArray retArray = apiData.getJSONArray("ret");
					String[] ret = new String[retArray.size()];
					for(int i =0 ;i<retArray.size();i++){
						ret[i] = retArray.getString(i);
					}						
					if (ret == null || ret.length <= 0) {
					} else {
						ApiResponse migResult = new ApiResponse();
						migResult.parserRet(ret);
						aResult.setErrCode(migResult.errCode);
						aResult.setErrDescription(migResult.errInfo);
						return aResult;
					}
				} catch (Exception e) {
					aResult.setErrCode("FAIL_INTERNAL_EXCEPTION");
					aResult.setErrDescription(e.getMessage());
				}
				return aResult;				
            }else{
            	// A named piece is parsed with the registered proxy's class name and handed
            	// straight to that API's listener, and null is returned. An api with no registered
            	// proxy or listener is only logged.
            	ApiProxy aproxy = proxyMap.get(apiName);
 	            
 	            MultiTaskAsyncDataListener aListener = listenerMap.get(apiName);
 	            if(aproxy != null && aListener!= null){
 	            	ApiResult aResult = MTOPConnectorHelper.syncParser(apiStrData, aproxy.apiMetaData.className);
 	            	try {
 						aListener.onDataArrive(aproxy.apicontext, aResult);
 					} catch (Exception e) {
 			            e.printStackTrace();
 			            TBS.Adv.onCaughException(e);
 					}
                 }else{
                 	TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy in onApiReceived api =!"+ apiName); 
                 }
            }
            return null;
        }
    }
}
