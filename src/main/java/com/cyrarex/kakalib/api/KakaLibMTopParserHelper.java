/*
 * Sends MTOP API requests and turns their JSON replies into beans. getCommonApiRequest builds the
 * shared request fields. requestMTopApi sends them as a GET URL, while postMTopApi and
 * syncPostMTopApi send the same query string as a form POST body to the endpoint without "?".
 * Asynchronous replies reach CustomAsyncDataListener, which unwraps the ApiResponse, parses the
 * data with fastjson into a Class or TypeReference and reports to the HttpRequstCallback.
 * Synchronous replies go through MopPostConnector. A static block registers BaseCardDeserializer
 * globally, so any BaseCard field in a parsed bean is built as the subclass its cardNo selects.
 */
package com.cyrarex.kakalib.api;

import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.apirequest.TaoApiRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;
import com.cyrarex.kakalib.api.beans.BaseCard;
import com.cyrarex.kakalib.api.beans.CommentCard;
import com.cyrarex.kakalib.api.beans.ExtensionCard;
import com.cyrarex.kakalib.api.beans.PriceCard;
import com.cyrarex.kakalib.api.beans.ProductCard;
import com.cyrarex.kakalib.api.beans.PropertyCard;
import com.cyrarex.kakalib.api.beans.TaoItemCard;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class KakaLibMTopParserHelper {

	protected  static final String TAG = "KakaLibMTopParserHelper";

	/**
	 * 针对mtop一般请求的 request调用
	 */
    public static <T> ApiID requestMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HttpRequstCallback<T> handler, Class<T> clazzBean) {
        // The short overloads pass null for the missing extParams, bean class or TypeReference and
        // end in the eight-argument form. If both a Class and a TypeReference are given, the Class
        // is used.
        return requestMTopApi(c, apiName, v, params, null, handler, clazzBean);
    }
    public static <T> ApiID requestMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HttpRequstCallback<T> handler, TypeReference<?> typeReference) {
        return requestMTopApi(c, apiName, v, params, null, handler, null, typeReference);
    }
    public static <T> ApiID requestMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HashMap<String, String> extParams, HttpRequstCallback<T> handler, Class<T> clazzBean) {
    	return requestMTopApi(c, apiName, v, params, extParams, handler, clazzBean, null);
    } 
    /**
     * The listener is created first, then the common fields are added. extParams become top-level
     * request parameters while params go into the data payload. Only after the URL is generated is
     * onHttpLoadingStarted fired, just before the asynchronous connect. A null handler is allowed:
     * the request is still sent and the listener ignores the reply.
     */
    public static <T> ApiID requestMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HashMap<String, String> extParams, HttpRequstCallback<T> handler, Class<T> clazzBean, TypeReference<?> typeReference) {
    	CustomAsyncDataListener<T> customAsyncDataListener = new CustomAsyncDataListener<T>(apiName, handler, clazzBean, typeReference);
    	TaoApiRequest request = getCommonApiRequest(c, apiName, v);
    	if (extParams != null && !extParams.isEmpty()) {
    		for (Entry<String, String> e : extParams.entrySet()) {
    			request.addParams(e.getKey(), e.getValue());
    		}
    	}
    	if (params != null && !params.isEmpty()) {
            Iterator<Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Entry<String, String> e = ite.next();
                request.addDataParam(e.getKey(), e.getValue());
            }
        }
    	// The URL is built from MTOP_API3BASE, which ends in "?", so the parameters are appended
    	// directly after it.
    	String url = generalRequestUrl(request);
    	if (handler != null) {
    		handler.onHttpLoadingStarted();
    	}

        return ApiRequestMgr.getInstance().asyncConnect(url, customAsyncDataListener);
    } 
    /**
     * 针对mtop的post请求进行request调用
     */
    public static <T> ApiID postMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HttpRequstCallback<T> handler, Class<T> clazzBean) {
    	return postMTopApi(c, apiName, v, params, null, handler, clazzBean, null);
    }
    public static <T> ApiID postMTopApi(Context c, String apiName, String v, HashMap<String, String> params, HashMap<String, String> extParams, HttpRequstCallback<T> handler, Class<T> clazzBean, TypeReference<?> typeReference) {
    	CustomAsyncDataListener<T> customAsyncDataListener = new CustomAsyncDataListener<T>(apiName, handler, clazzBean, typeReference);
    	TaoApiRequest request = getCommonApiRequest(c, apiName, v);
    	if (extParams != null && !extParams.isEmpty()) {
    		for (Entry<String, String> e : extParams.entrySet()) {
    			request.addParams(e.getKey(), e.getValue());
    		}
    	}
    	if (params != null && !params.isEmpty()) {
            Iterator<Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Entry<String, String> e = ite.next();
                request.addDataParam(e.getKey(), e.getValue());
            }
        }
        // aid stays null when no body could be built. In that case onHttpLoadingStarted is never
        // called, so callers must handle a null ApiID.
        ApiID aid = null;
    	ApiProperty property = new ApiProperty();
    	// body is everything after "?" in the generated URL, the same query string a GET would
    	// carry, as UTF-8 bytes.
    	byte[] body = generatePostByte(request, MTOP_API3BASE);
    	// A body of zero or one byte is treated as unusable and nothing is sent.
    	if(body != null && body.length > 1)
    	{
    		property.setPost(true);
    		property.setPostData(body);
    		HashMap<String, String> mapHeaders = new HashMap<String, String>();
            mapHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            property.setConnectionHeader(mapHeaders);
            if (handler != null) {
        		handler.onHttpLoadingStarted();
        	}
            KakaLibLog.Logd("_p", "sync req start...");
            // The POST goes to mtopApi, the endpoint without the trailing "?", and the parameters
            // travel only in the body.
            aid = ApiRequestMgr.getInstance().asyncConnect(mtopApi, customAsyncDataListener, property);
    	}
        return aid;
    }
    /**
     * 同步post请求
     */
    public static <T> T syncPostMTopApi(Context c, String apiName, String v, HashMap<String, String> params,  Class<T> clazzBean) {
    	return syncPostMTopApi(c, apiName, v, params, clazzBean, null);
    }
    @SuppressWarnings("unchecked")
    public static <T> T syncPostMTopApi(Context c, String apiName, String v, HashMap<String, String> params, Class<T> clazzBean, TypeReference<?> typeReference) {
    	TaoApiRequest request = getCommonApiRequest(c, apiName, v); 
    	if (params != null && !params.isEmpty()) {
            Iterator<Entry<String, String>> ite = params.entrySet().iterator();
            while (ite.hasNext()) {
                Entry<String, String> e = ite.next();
                request.addDataParam(e.getKey(), e.getValue());
            }
        }
        // Stays null, and the server is not contacted, when the body is missing or a single byte.
        T ret = null;
    	ApiProperty property = new ApiProperty();
    	byte[] body = generatePostByte(request, MTOP_API3BASE);
    	if(body != null && body.length > 1)
    	{
    		property.setPost(true);
    		property.setPostData(body);
    		// The sync POST sets retry times to 1, whereas the async POST keeps the ApiProperty
    		// default.
    		property.setRetryTimes(1);
    		HashMap<String, String> mapHeaders = new HashMap<String, String>();
            mapHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            property.setConnectionHeader(mapHeaders);
            // MopPostConnector carries the target URL and the bean type used to parse the reply of
            // this call.
            MopPostConnector<T> syncConnector = new MopPostConnector<T>(mtopApi, clazzBean, typeReference);
            ret = (T) ApiRequestMgr.getInstance().syncConnect(syncConnector, property);
            
    	} 
    	 
        return ret;
    }
	private static byte[] generatePostByte(TaoApiRequest request, String MTOP_API3Base) {
        String url = request.generalRequestUrl(MTOP_API3Base);
        byte[] data = null;
        // If the URL has no "?", indexOf returns -1 and the whole URL becomes the body. For
        // "host/rest/api3.do?api=x&v=1.0" the body is "api=x&v=1.0".
        String postStr = url.substring(url.indexOf("?")+1);
        try {
			data = postStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// On failure data stays null, which both POST callers treat as a reason to send
			// nothing.
			KakaLibLog.Logd(TAG, "generatePostByte error");
		}
        return data;
	}
    


	/**
     * mtop api3 请求地址
     */
    public static final String MTOP_API3BASE = KaKaLibConfig.getMTOP_HOST() + "/rest/api3.do?";
    private static final String mtopApi = KaKaLibConfig.getMTOP_HOST() + "/rest/api3.do";
    
    public static String generalRequestUrl(TaoApiRequest request) {
    	return request.generalRequestUrl(MTOP_API3BASE);
    }
    
    public static TaoApiRequest getCommonApiRequest(Context c, String apiName, String v) {
    	// Timeouts are reset on the shared ApiRequestMgr singleton every time a request is built,
    	// so they also apply to other requests using that manager.
    	ApiRequestMgr.getInstance().setTimeout(5000, 1000, 10000);
    	TaoApiRequest request = new TaoApiRequest();
    	request.addParams("api", apiName);
    	request.addParams("v", v);
    	// A null context is allowed and simply leaves out the imei and imsi parameters.
    	if (c != null) {
	    	request.addParams("imei", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMEI(c)));
	    	request.addParams("imsi", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMSI(c)));
    	}
    	String gps = KaKaLibApiProcesser.getLocationGpsString();
    	
    	// The data payload always carries a gps field, falling back to "0,0" when the value is
    	// empty.
    	if (!TextUtils.isEmpty(gps)) {
    		request.addDataParam("gps", gps);
    	} else {
			request.addDataParam("gps", "0,0");
    	}
    	return request;
    }
    
    /**
     * Bridges ApiRequestMgr's asynchronous events to one HttpRequstCallback. The url field holds
     * the API name and is used only in the error log.
     */
    private static class CustomAsyncDataListener<T> implements AsyncDataListener {
		private String url;
		private HttpRequstCallback<T> requestCallback;
		private Class<T> clazz;
		private TypeReference<?> typeReference;
		public CustomAsyncDataListener(String url,
				HttpRequstCallback<T> requestCallback,
				Class<T> clazz, TypeReference<?> typeReference) {
			super();
			this.url = url;
			this.requestCallback = requestCallback;
			this.clazz = clazz;
			this.typeReference = typeReference;
		}
		@Override
		public void onProgress(String requestApiUrl, int progress, int total) {
			if (requestCallback != null) {
				requestCallback.onProgress(requestApiUrl, progress, total);
			} 
		} 
		
		@SuppressWarnings("unchecked")
		@Override
		public void onDataArrive(ApiResult ar) { 
			try { 
				String result;
				// ar.bytedata is decoded as UTF-8 and parsed as an MTOP envelope. A non-success
				// envelope becomes a KakaLibMTopRequestException and lands in the catch below, so
				// every kind of failure reaches onHttpLoadingFailed.
				result = new String(ar.bytedata, "UTF-8");
				ApiResponse response = new ApiResponse();
				response.parseResult(result);
				if (response.success) {
					String urlResult = response.data.toString();
					T resultT = null;
					boolean decodeSuccess = true;
					try {
						// The Class takes precedence over the TypeReference. With neither set,
						// resultT stays null and the request is reported as failed with
						// "resultNull".
						if (clazz != null) {
							resultT = JSON.parseObject(urlResult, clazz);
						} else if (typeReference != null) {
							resultT = (T) JSON.parseObject(urlResult, typeReference);
						}
						
					} catch (NoSuchMethodError e) { 
						// fastjson 不可用时，不视为空结果
						decodeSuccess = false;
					} catch (NoClassDefFoundError e) { 
						// Missing fastjson classes are not counted as an empty result. With
						// decodeSuccess false, onHttpLoadingEnded receives a null bean together
						// with the raw data string.
						decodeSuccess = false;
					}
					
				    if (requestCallback != null) {
				    	// A parsed bean goes to onHttpLoadingEnded. A null from a working parser
				    	// goes to onHttpLoadingFailed with "error"/"resultNull".
				    	if (resultT == null && decodeSuccess) {
				    		requestCallback.onHttpLoadingFailed(new KakaLibMTopRequestException("error", "resultNull"));
				    	} else {  
				    		requestCallback.onHttpLoadingEnded(resultT, urlResult);
				    	} 
				    } 
				} else { 
					throw new KakaLibMTopRequestException(response.errCode, response.errInfo);
				}
		 
			} catch (Exception e) {
				KakaLibLog.Logd(TAG, url + "apiDataparseError" + e.getLocalizedMessage());  
				if (requestCallback != null) {
					requestCallback.onHttpLoadingFailed(e); 
				}
			}  
		}
    }
    
    /**
     * fastjson 反序列化针对BaseCard，按cardNo选择具体的卡片类
     */
    public static class BaseCardDeserializer implements ObjectDeserializer {
		/** 不含BaseCard的自定义反序列化器，default分支用它构造普通BaseCard，不会重入本类 */
		private static final ParserConfig PLAIN_CONFIG = new ParserConfig();

		@SuppressWarnings("unchecked")
		@Override
		public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
			Class<?> cls;
			// The whole object is read into a JSONObject first so that cardNo can be inspected
			// before a target class is chosen. The object must contain cardNo, because
			// getInteger's result is unboxed to int.
			JSONObject jsonObject = parser.parseObject();
			int cardNo = jsonObject.getInteger("cardNo");
			switch (cardNo) {
			case KakaProtocal.CardType.PRODUCT_DETAIL:
				cls = ProductCard.class;
				break;
			case KakaProtocal.CardType.COMMENT:
				cls = CommentCard.class;
				break;
			case KakaProtocal.CardType.OFFLINE_PRICE:
			// These four card numbers all map to PriceCard.
			case KakaProtocal.CardType.TMALL:
			case KakaProtocal.CardType.TAOBAO:
			case KakaProtocal.CardType.ELSEB2C:
				cls = PriceCard.class;
				break;
			case KakaProtocal.CardType.PROPS:
				cls = PropertyCard.class;
				break;
			case KakaProtocal.CardType.TAO_GOODS:
				cls = TaoItemCard.class; 
				break;
			case KakaProtocal.CardType.EXTEND:
				cls = ExtensionCard.class; 
				break;
			default:
				// Unknown card numbers fall back to a plain BaseCard built with PLAIN_CONFIG.
				// Using the global config here would send BaseCard back to this deserializer.
				return (T) TypeUtils.cast(jsonObject, BaseCard.class, PLAIN_CONFIG);
			}
			// The chosen subclass is looked up by its own class rather than BaseCard, so
			// converting the top-level object does not come back into this method.
			return (T) JSON.toJavaObject(jsonObject, cls);
		}

		@Override
		public int getFastMatchToken() {
			// Tells fastjson that this deserializer expects a JSON object starting with "{".
			return JSONToken.LBRACE;
		}
    };
    
    static {
		try {
			// Registration runs once, at class load. If fastjson is absent, the
			// NoClassDefFoundError is swallowed so the helper still loads, and BaseCard fields
			// then get no card-type handling.
			ParserConfig.getGlobalInstance().putDeserializer(BaseCard.class, new BaseCardDeserializer());
		} catch (NoClassDefFoundError e) { }
	}
}
