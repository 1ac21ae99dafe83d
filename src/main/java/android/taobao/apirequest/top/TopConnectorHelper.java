/*
 * Prepares and parses remote API calls for a given response class. getApiUrl turns the object
 * passed to setInputObj into a TopApiRequest via topPreProcess, which adds any stored session id
 * and the input's public v and method fields, then builds the signed url against baseUrl.
 * syncPaser decodes the response bytes with fastjson into that class, and resultToApiResult maps
 * the outcome: an error_response body gives status -1000 with its code and msg, and a parsed
 * TopBaseOutDo gives 200. setInputObj and any updateSid call must come before getApiUrl, and
 * getApi has a value only after topPreProcess has read a method field.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.IEcodeProvider;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.apirequest.ReflectUtil;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TOP的辅助类
 * 
 */
public class TopConnectorHelper extends MTOPConnectorHelper {
    /**
     * 默认的TOP访问地址
     */
    public static final String TOP_BASE_URL = "https://gw.api.taobao.com/router/rest?";

    /**
     * 默认的baseurl
     */
    static String defaultBaseUrl = TOP_BASE_URL;

    private final static String TAG = "TOPConnectorHelper";
    protected IEcodeProvider provider;
    protected Class<?> outDOClass;
    protected Object inputObj;

    /**
     * Sets this class's own baseUrl to the shared default. The same default is also restored by
     * topPreProcess whenever baseUrl is blank.
     */
    public TopConnectorHelper(Class<?> cls) {
        super(cls);
        this.provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
        this.outDOClass = cls;
        this.baseUrl = defaultBaseUrl;
    }

    /**
     * 
     * @param cls
     *            output DO class
     * @param baseurl
     *            base url
     */
    public TopConnectorHelper(Class<?> cls, String baseurl) {
        super(cls, baseurl);
        this.provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
        this.outDOClass = cls;
        // A null or blank baseurl is accepted here and is replaced by defaultBaseUrl inside
        // topPreProcess.
        this.baseUrl = baseurl;
    }

    private ApiProxy.DataStrConvertor mConvertor;

    @Override
    public String getApiUrl() {
        // topPreProcess must run first, because it may replace a blank baseUrl before that url is
        // passed to generalRequestUrl.
        TopApiRequest request = topPreProcess();
        request.setConvertor(mConvertor);
        String url = request.generalRequestUrl(baseUrl);
        TaoLog.Logd(TAG, "url:" + url);
        return url;
    }

    private String baseUrl;

    /**
     * Set by updateSid. Once set, it is added as the sid parameter on every later url this helper
     * builds.
     */
    private String mNewSid;

    @Override
    public void updateSid(String sid) {
        this.mNewSid = sid;
    }

    /**
     * 框架发起MTOP通信前，调用MTOP的预处理
     * 
     * @return MTOP的Request
     */
    protected TopApiRequest topPreProcess() {
        // get api request
        TopApiRequest request = ReflectUtil.convertToApiRequest(inputObj);
        // SESSION ID
        if (mNewSid != null) {
            request.addParams("sid", mNewSid);
        }
        if (inputObj != null) {
            // Reads the input's public field named v and, if it is non-null, sends its string form
            // as the v parameter. The method field is handled the same way and is also kept in api
            // for getApi.
            Object resutlt = ReflectUtil.getPublicFieldValueByName("v", inputObj);

            if (null != resutlt) {
                request.addParams("v", resutlt.toString());
            }
            resutlt = ReflectUtil.getPublicFieldValueByName("method", inputObj);
            if (null != resutlt) {
                api = (String) resutlt.toString();
                request.addParams("method", api);
            }
        }

        if (baseUrl == null || baseUrl.trim().length() == 0) {
            baseUrl = defaultBaseUrl;
        }
        return request;

    }

    @Override
    public Object syncPaser(byte[] src) {
        // A null or empty body yields status -1000 with no error code or description.
        if (src == null || src.length == 0) {
            TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0");
            return new ApiResult(-1000);
        }

        try {
            // Decoded with the platform default charset only for logging and error detection,
            // while fastjson parses the raw bytes itself. Any exception from either step returns a
            // -1000 result instead of propagating.
            String result = new String(src);
            TaoLog.Logd(TAG, "result : " + result);
            Object outDO_TOP = JSON.parseObject(src, this.outDOClass);

            return resultToApiResult(outDO_TOP, result);
        } catch (Exception e) {
            e.printStackTrace();
            TaoLog.Loge(TAG, "PARSE EXCEPTION");
            return new ApiResult(-1000);
        }
    }

    /**
     * 将json对象转换为ApiResult
     * 
     * @param outDO
     *            json对象
     * @param jsonStr
     *            json格式的字符串
     * @return 转换后的ApiResult
     */
    public ApiResult resultToApiResult(Object outDO, String jsonStr) {
        try {
            ApiResult apiResult = null;
            // Detection is a substring test on the raw text. A body containing the word
            // error_response without such a top-level object throws JSONException and ends as a
            // -1000 result.
            if (jsonStr != null && jsonStr.contains(ERROR_RESPONSE)) {
                JSONObject dataJson = new JSONObject(jsonStr);
                apiResult = new ApiResult(-1000);
                JSONObject error_response = dataJson.getJSONObject(ERROR_RESPONSE);
                apiResult.errCode = error_response.getString(ERROR_CODE);
                apiResult.errDescription = error_response.getString(ERROR_DESCRIPTION);
            } else if (outDO != null && (outDO instanceof TopBaseOutDo)) {
                apiResult = new ApiResult(200);
                apiResult.data = outDO;
                apiResult.errCode = "SUCCESS";
            }
            return apiResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ApiResult(-1000);
        }
    }

    @Override
    public void setInputObj(Object inputObj) {
        this.inputObj = inputObj;
    }

    private String api;

    @Override
    public String getApi() {
        return api;
    }

    /**
     * Keys of an error body: for {"error_response":{"code":"15","msg":"bad"}}, errCode becomes
     * "15" and errDescription becomes "bad".
     */
    public static final String ERROR_RESPONSE = "error_response";
    public static final String ERROR_CODE = "code";
    public static final String ERROR_DESCRIPTION = "msg";

    @Override
    public void setConvertor(ApiProxy.DataStrConvertor mConvertor) {
        this.mConvertor = mConvertor;
    }

    @Override
    public void setSign(boolean sign) {

    }

}
