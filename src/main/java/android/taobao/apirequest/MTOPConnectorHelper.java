/*
 * Builds the URL for one MTOP API call and parses its response bytes into an ApiResult. getApiUrl
 * runs preProcess, which reads the public fields VERSION, API_NAME, NEED_ECODE and ORIGINALJSON
 * from the object given to setInputObj. It then merges the data and non-data Parameters and any
 * updated sid, falls back to the global base URL, and has the request object generate the URL.
 * Parsing runs through syncParser into object2ApiResult, which expects a BaseOutDo and reads its
 * ret array for the error code. Setters must be called before getApiUrl for their values to appear
 * in the URL.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

/**
 * 执行MTop API请求类
 */
public class MTOPConnectorHelper implements DLConnectorHelper {
	public static final String ERR_CODE = "ERR_CODE";
	public static final String FAIL = "FAIL";
	public static final String SUCCESS = "SUCCESS";
	protected boolean mSign = true;
	protected IEcodeProvider provider;
	protected Class<?> outDOClass;
	protected ApiProxy.DataStrConvertor mConvertor;
	protected String baseUrl;
	private boolean mMachineCheck;
	private String mCustomTtid;
	protected Parameter mDataParam;
	protected Parameter mParam;
	private static final String TAG = "MTOPConnectorHelper";
	protected Object inputObj;
	private String api;
	private String mNewSid;

	/**
	 * Read once when the class loads; later changes to the global base URL are not picked up by
	 * this field.
	 */
	static String defaultBaseUrl = SDKConfig.getInstance().getGlobalBaseUrl();

	/**
	 * 构造方法
	 * 
	 * @param outPutDOClass
	 *            输出参数类型
	 * @param baseUrl
	 *            请求基础地址
	 */
	public MTOPConnectorHelper(Class<?> outPutDOClass, String baseUrl) {
		provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
		this.outDOClass = outPutDOClass;
		this.baseUrl = baseUrl;
	}
	/**
	 * A null output class is only logged; a null baseUrl is replaced by the default inside
	 * preProcess.
	 */
	public MTOPConnectorHelper(Class<?> outPutDOClass) {
		provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
		if(outPutDOClass == null)
		{
			TaoLog.Loge(TAG, "OutPutDOClass IS NULL");
		}
		this.outDOClass = outPutDOClass;
		this.baseUrl = null;
	}
	
	public void setMachineCheck(boolean machineCheck) {
		mMachineCheck = machineCheck;
	}
	
	@Override
	public String getApiUrl() {
		// preProcess also writes the baseUrl and api fields, so calling this method changes the
		// helper's state.
		MTaoApiRequest apiquest = preProcess();
		apiquest.setConvertor(mConvertor);
		String url = apiquest.generalRequestUrl(mMachineCheck, baseUrl, mSign, mCustomTtid);
		TaoLog.Logd(TAG, "url:" + url);
		return url;
	}

	public void updateSid(String sid){
		mNewSid = sid;
	} 
	
	/**
	 * 参数解析
	 * 
	 * @return 构造的请求对象
	 */
	protected MTaoApiRequest preProcess() {
		final MTaoApiRequest ret = ReflectUtil.convert(inputObj);

		// A new sid goes into the data JSON here and is also added as a top-level parameter at the
		// end, after mParam.
		if (mNewSid != null) {
			ret.addDataParam("sid", mNewSid);
		}
		if (inputObj != null) {
			Object v = ReflectUtil.getPublicFieldValueByName("VERSION",
					inputObj);
			if (v != null)
				ret.addParams("v", v.toString());

			Object apiName = ReflectUtil
					.getPublicFieldValueByName("API_NAME", inputObj);
			if (apiName != null) {
				api = apiName.toString();
				ret.addParams("api", api);
			}

			// The ecode is sent only when the input declares NEED_ECODE true and a provider was
			// configured.
			if (needEcode(inputObj) && provider != null) {
				ret.addParams("ecode", provider.getEcode());
			}
			// JSON字符串返回
			if (needJsonType(inputObj)) {
				ret.addParams("type", "originaljson");
			}
			
		}
		

		// A blank or whitespace-only baseUrl is permanently replaced in the field, so getBaseUrl
		// afterwards returns the default.
		if (baseUrl == null || baseUrl.trim().length() == 0) {
			baseUrl = defaultBaseUrl;
		}
		// mDataParam entries end up inside the "data" JSON, while mParam entries become ordinary
		// query parameters.
		if(mDataParam!=null)
		{
			ret.addDataParam(mDataParam.getKeyValueArray());
		}
		
		if(mParam!=null)
		{
			ret.addParams(mParam.getKeyValueArray());
		}
		if (mNewSid != null)
			ret.addParams("sid", mNewSid);

		return ret;
	}

	/**
	 * 是否需要ecode字段
	 * 
	 * @param paramObj
	 */
	protected boolean needEcode(Object paramObj) {
		Object ret = (Object) ReflectUtil.getPublicFieldValueByName(
				"NEED_ECODE", paramObj);
		// The field must hold a Boolean; any other type makes the cast throw ClassCastException.
		return (ret != null) ? (Boolean) ret : false;

	}

	/**
	 * 是否只返回JSON格式API返回结果。
	 * 
	 * @param paramObj
	 */
	protected boolean needJsonType(Object paramObj) {
		Object ret = (Object) ReflectUtil.getPublicFieldValueByName(
				"ORIGINALJSON", paramObj);
		return (ret != null) ? (Boolean) ret : false;

	}
	
	public static final String KEY = "KEY";
	public static final String VALUE = "VALUE";
	
	@Override
	public Object syncPaser(byte[] input) {
		return syncParser(input,outDOClass);
	}
	
	/**
	 * Null or empty input, or any exception from decoding, parsing or conversion, yields an
	 * ApiResult built from -1000 with a format-error message.
	 */
	static ApiResult syncParser(byte[] input,Class<?> clazz) {
		
		if(input == null || input.length == 0) {
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
			return new ApiResult(-1000, "服务端返回数据格式不正确！", null);
		}
		Object  outputobj = null;
		try {
			//这里先扩大异常范围
			TaoLog.Logd(TAG, "result : "+new String(input,"utf-8"));
			outputobj = JSON.parseObject(input, clazz);
			return object2ApiResult(outputobj);
		} catch (Exception e1) {
			TaoLog.Loge(TAG, "PARSE EXCEPTION");
			return new ApiResult(-1000, "服务端返回数据格式不正确！", null);
		} 
		
		
	}
	
	protected static ApiResult object2ApiResult(Object object)
	{
		// A null parse result, or one that is not a BaseOutDo, yields an ApiResult built from
		// -1000 with no data.
		if(object == null || !(object instanceof BaseOutDo))
		{
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL ");
			return new ApiResult(-1000);
		}
		
		BaseOutDo mOutputDataObj = (BaseOutDo) object;
		// 接收错误码
		ApiResult result = new ApiResult(200);
		// 接收DO成员
		result.data = mOutputDataObj;

		String[] ret = mOutputDataObj.getRet();

		// ApiResponse turns the ret strings into errCode and errInfo; without ret the data is
		// kept, but resultCode becomes -1000.
		if (ret != null && ret.length > 0) {
			ApiResponse response = new ApiResponse();
			response.parserRet(ret);
			result.errCode = response.errCode;
			result.errDescription = response.errInfo;
		} else {
			TaoLog.Loge(TAG, "PARSE RET IS NULL OR LENGTH IS ZERO ");
			 result.resultCode = -1000;
		}
		return result;
	}
	
	

	public void setInputObj(Object inputObj) {
		this.inputObj = inputObj;
	}

	public String getApi() {
		return api;
	}

	@Override
	public void setParam(Parameter dataParam) {
		mDataParam = dataParam;
	}
	
	/**
	 * 设置排除了 data 参数中的其它数据
	 * @param dataParam
	 */
	public void setExcludeDataParam(Parameter dataParam) {
		mParam = dataParam;
	}


	public void setSign(boolean sign) {
		mSign = sign;
	}

	public void setConvertor(ApiProxy.DataStrConvertor convertor) {
		mConvertor = convertor;
	}
	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
	
	public String getBaseUrl(){
		return baseUrl;
	}
	
	public void setCustomTtid(String customTtid) {
		mCustomTtid = customTtid;
	}
}
