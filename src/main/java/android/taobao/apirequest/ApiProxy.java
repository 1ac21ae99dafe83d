/*
 * Wraps MTOP and TOP API requests: each asyncApiCall overload picks a connector helper according
 * to the request property, hands its URL to ApiRequestMgr and returns the ApiID it gets back.
 * Responses come back through the inner ProxyListener, which parses raw bytes with the helper,
 * caches successful results, records failures and forwards the outcome with apicontext to the
 * proxy's current listener. A -8 result is held back instead: the listener queues a task with
 * AsyncMtopTaskMgr that writes the task id into the request headers and re-sends through
 * asyncRetryApiCall, reusing the ApiID's helper and property. The listener, apicontext, success
 * and apiName fields are shared by every call made on one instance.
 */
package android.taobao.apirequest;

import android.taobao.apirequest.top.TopConnectorHelper;
import android.taobao.common.SDKConfig;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

public class ApiProxy implements IApiProxy {

    private static final String TAG = "ApiProxy";
    String apiName = "";
    boolean success;
    /**
     * Passed back unchanged as the first argument of every listener callback.
     */
    Object apicontext = null;
    /**
     * Helper of the most recent non-TOP call; setExcludeDataParam acts on this one.
     */
    MTOPConnectorHelper connectorHelper;
    TopConnectorHelper topConnectorHelp;
    ApiMetaData apiMetaData = null;
    /**
     * Once set through setMtopConnectHelper, this helper is reused by every later non-TOP call
     * instead of a new one being built.
     */
    MTOPConnectorHelper mych;
    /**
     * Overwritten by each asyncApiCall and read by ProxyListener only when a response arrives, so
     * a proxy shared between calls reports to the listener of its latest call.
     */
    private MultiTaskAsyncDataListener listener;

    public interface DataStrConvertor {
        String convert(String jsonStr);
    }

    /**
     * Request data filled only by the two fuller constructors; the asyncApiCall overloads build
     * their helpers from their own arguments and do not read it.
     */
    class ApiMetaData {
        String baseUrl;
        Object inputDO;
        Class<?> className;
        ApiProperty property;
        ApiProxy.DataStrConvertor convertor;

    }

    /**
     * get listener instance
     */
    MultiTaskAsyncDataListener getListener() {
        return listener;
    }

    /**
     * Null when the proxy was built by one of the constructors that leave apiMetaData unset.
     */
    Object getInputDO() {
        return apiMetaData != null ? apiMetaData.inputDO : null;
    }

    String getBaseUrl() {
        return apiMetaData != null ? apiMetaData.baseUrl : null;
    }

    /**
     * 上次请求是否成功
     */
    boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 标识ApiProxy是否准备好可以发起请求，只要求已有请求元数据
     */
    boolean isReadyToCall() {
        // Only the presence of metadata decides readiness, so proxies from the two lightweight
        // constructors report false.
        if (apiMetaData == null) {
            return false;
        }
        if (apiName != null && apiMetaData.inputDO != null) {
            Class<?> className = apiMetaData.className;
        }
        return true;
    }

    public void setApicontext(Object apicontext) {
        this.apicontext = apicontext;
    }

    public ApiProxy(Object apicontext) {
        apiMetaData = null;
        this.apicontext = apicontext;
    }

    public ApiProxy(Object apicontext, String apiName) {
        apiMetaData = null;
        this.apicontext = apicontext;
        this.apiName = apiName;
    }

    /**
     * @param apicontext   listener上下文对象，在callbac时将返回该对象
     * @param apiName      api名称
     * @param inputDO      请求参数数据类
     * @param className    输入/输出数据类类型，定位反序列化类
     * @param listener     异步回调监听器对象
     * @param p            请求属性
     * @param convertor    数据字符串转换器
     */
    public ApiProxy(Object apicontext, String apiName, String globleBaseUrl, Object inputDO, Class<?> className,
                    MultiTaskAsyncDataListener listener, ApiProperty p, DataStrConvertor convertor) {
        this.apicontext = apicontext;
        this.apiName = apiName;
        apiMetaData = new ApiMetaData();
        apiMetaData.baseUrl = globleBaseUrl;
        apiMetaData.inputDO = inputDO;
        apiMetaData.className = className;
        this.listener = listener;
        this.apiMetaData.property = p;
        this.apiMetaData.convertor = convertor;
    }

    /**
     * @param inputDO   请求参数
     * @param className 需要返回的类
     * @param listener  异步监听器
     */
    public ApiProxy(Object inputDO, Class<?> className,
                    MultiTaskAsyncDataListener listener) {
        this.apicontext = null;
        this.apiName = "";
        apiMetaData = new ApiMetaData();
        apiMetaData.inputDO = inputDO;
        apiMetaData.className = className;
        this.listener = listener;
        // The base URL is taken from the SDK-wide configuration rather than from a parameter.
        apiMetaData.baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
        this.apiMetaData.property = null;
        this.apiMetaData.convertor = null;

    }

    /**
     * 发起异步请求
     */
    public ApiID asyncApiCall(String healper, Object inputObj, Class<?> className, MultiTaskAsyncDataListener listener) {
        // Defaults to a fresh ApiProperty and no convertor, session id or custom ttid.
        return asyncApiCall(healper, inputObj, className, listener,
                new ApiProperty(), null);
    }

    public ApiID asyncApiCall(String healper, Object inputObj, Class<?> className, MultiTaskAsyncDataListener listener,
                              ApiProperty requestProperty, DataStrConvertor convertor) {
        return asyncApiCall(healper, inputObj, className, listener,
                requestProperty, convertor, null, null);
    }

    public ApiID asyncApiCall(String healper, Object inputObj, Class<?> className, MultiTaskAsyncDataListener listener,
                              ApiProperty requestProperty, DataStrConvertor convertor, String sessionId) {
        return asyncApiCall(healper, inputObj, className, listener,
                requestProperty, convertor, sessionId, null);
    }

    public ApiID asyncApiCall(String apiName, Object inputObj,
                              Class<?> className,
                              MultiTaskAsyncDataListener listener,
                              ApiProperty property,
                              DataStrConvertor convertor,
                              String sessionId,
                              String customTtid) {
        if (property == null) {
            property = new ApiProperty();
        }
        this.listener = listener;
        // An empty proxy name is replaced once by the result class's simple name (class
        // FooResponse gives FooResponse), which error events later carry; the helper itself still
        // gets the apiName parameter, which the no-name overloads pass as null.
        if (this.apiName.equalsIgnoreCase("")) {
            this.apiName = className.getSimpleName();
        }
        ApiID id;
        // On both paths the listener gets the proxy and ApiID so a -8 result can be re-sent.
        if (property.m_bTop) {
            this.topConnectorHelp = new TopConnectorHelper(className, apiName);
            this.topConnectorHelp.setInputObj(inputObj);
            // Priority is forced to 1 on both paths, whatever the caller set.
            property.m_priority = 1;
            if (convertor != null) {
                this.topConnectorHelp.setConvertor(convertor);
            }
            ProxyListener topListener = new ProxyListener(topConnectorHelp,
                    property);
            id = ApiRequestMgr.getInstance().asyncConnect(
                    topConnectorHelp.getApiUrl(),
                    topListener, property);
            topListener.setApiID(id);
            topListener.setProxy(this);
            id.m_mtopConnectorHelper = topConnectorHelp;
        } else {
            if (mych != null) {
                this.connectorHelper = mych;
            } else {
                this.connectorHelper = new MTOPConnectorHelper(className,
                        apiName);
            }
            connectorHelper.setInputObj(inputObj);
            connectorHelper.setCustomTtid(customTtid);
            // A null or empty session id leaves the helper's own sid untouched.
            if (!TextUtils.isEmpty(sessionId)) {
                connectorHelper.updateSid(sessionId);
            }
            property.m_priority = 1;
            if (convertor != null) {
                this.connectorHelper.setConvertor(convertor);
            }
            ProxyListener pxlistener = new ProxyListener(connectorHelper,
                    property);
            connectorHelper.setMachineCheck(property.getMachineCheck());
            id = ApiRequestMgr.getInstance().asyncConnect(
                    connectorHelper.getApiUrl(),
                    pxlistener, property);
            pxlistener.setApiID(id);
            pxlistener.setProxy(this);
            id.m_mtopConnectorHelper = this.connectorHelper;
        }
        // Storing the property on the ID lets asyncRetryApiCall and addTaskIdToHeader reach the
        // same ApiProperty, including its retry counter and header map.
        id.m_apiProperty = property;
        return id;
    }

    public void setMtopConnectHelper(MTOPConnectorHelper ch) {
        mych = ch;
    }

    /**
     * 根据apiid重新发送请求
     */
    @Override
    public ApiID asyncRetryApiCall(ApiID apiId) {
        // Re-sends with the helper and property saved on the ID through a fresh listener bound to
        // this proxy; that listener keeps the original ID, so any further -8 retries still find
        // the stored helper and property, while the ApiID returned is the new one from
        // ApiRequestMgr.
        if (apiId == null) {
            return null;
        }
        ProxyListener retryListener = new ProxyListener(apiId.m_mtopConnectorHelper,
                apiId.m_apiProperty);
        retryListener.setApiID(apiId);
        retryListener.setProxy(this);
        return ApiRequestMgr.getInstance().asyncConnect(
                apiId.m_mtopConnectorHelper.getApiUrl(),
                retryListener, apiId.m_apiProperty);
    }

    /**
     * 发起异步请求，API NAME由外部反射类决定
     */
    public ApiID asyncApiCall(Object inputDO, Class<?> className,
                              MultiTaskAsyncDataListener listener,
                              ApiProperty requestProperty) {
        // No API name is passed, so the helper receives null and this.apiName falls back to the
        // class name.
        return asyncApiCall(null, inputDO, className, listener,
                requestProperty, null);
    }

    public ApiID asyncApiCall(Object inputDO, Class<?> className,
                              MultiTaskAsyncDataListener listener,
                              ApiProperty requestProperty,
                              String customTtid) {
        return asyncApiCall(null, inputDO, className, listener,
                requestProperty, null, null, customTtid);
    }

    /**
     * 发起异步请求,无需请参数及属性
     */
    public ApiID asyncApiCall(Object inputDO, Class<?> className,
                              MultiTaskAsyncDataListener listener) {
        // Resolves to the four-argument String overload, which adds a default ApiProperty.
        return asyncApiCall(null, inputDO, className, listener);
    }

    @Override
    public boolean cancelApiCall(ApiID id) {
        // Drops any queued async retry registered under the ID's task id before cancelling the
        // connection through ApiRequestMgr.
        AsyncMtopTaskMgr.getInstance().removeTask(id.getTaskId());
        return ApiRequestMgr.getInstance().cancelConnect(id);
    }

    void setExcludeDataParam(Parameter parameter) {
        // Does nothing before the first non-TOP call, because TOP calls do not assign
        // connectorHelper.
        if (connectorHelper != null) {
            connectorHelper.setExcludeDataParam(parameter);
        }
    }

    /**
     * 将异步任务taskid附加到请求header中
     */
    public void addTaskIdToHeader(ApiID apiid, AsyncMtopResult asyncMtopResult) {
        if (apiid == null || apiid.m_apiProperty == null) {
            return;
        }
        if (asyncMtopResult == null) {
            return;
        }
        // The header map is created lazily; because the ApiProperty is shared with the ID, the
        // taskId and async headers written here go out with the re-send made by asyncRetryApiCall.
        if (apiid.m_apiProperty.getInputConnectionHeader() == null) {
            apiid.m_apiProperty
                    .setInputConnectionHeader(new HashMap<String, String>());
        }
        apiid.m_apiProperty.getInputConnectionHeader().put("taskId",
                asyncMtopResult.getTaskId());
        apiid.m_apiProperty.getInputConnectionHeader().put("async",
                asyncMtopResult.getAsync() + "");
    }

    /**
     * One instance per connection attempt: it keeps the helper for parsing, the property for the
     * retry counter, cache settings and headers, and the proxy and ID for re-sending, while
     * reading the outer proxy's listener, apicontext and apiName and writing its success flag.
     */
    class ProxyListener implements AsyncDataListener {
        MTOPConnectorHelper m_ch;
        ApiProperty m_property;
        ApiProxy proxy;
        ApiID apiID;

        ProxyListener(MTOPConnectorHelper ch, ApiProperty property) {
            this.m_ch = ch;
            this.m_property = property;
        }

        public void setProxy(ApiProxy proxy) {
            this.proxy = proxy;
        }

        public void setApiID(ApiID id) {
            this.apiID = id;
        }

        public ApiID getApiID() {
            return apiID;
        }

        public ApiProxy getProxy() {
            return proxy;
        }

        @Override
        public void onProgress(String url, int current, int total) {
            if (null != listener) {
                listener.onProgress(apicontext, url, current, total);
            }
        }

        /**
         * Run once a final result is reached, so the shared property does not carry stale taskId
         * and async headers into a later request.
         */
        private void clearAsyncHeaderParam(ApiProperty property) {
            if (property == null) {
                return;
            }
            Map<String, String> headers = property
                    .getInputConnectionHeader();
            if (headers == null) {
                return;
            }
            headers.remove("taskId");
            headers.remove("async");
        }

        @Override
        public void onDataArrive(ApiResult apiResult) {
            if (apiResult == null) {
                apiResult = new ApiResult(-1000, "内部错：结果对象为空", null);
            }
            if (m_property == null) {
                m_property = new ApiProperty();
            }
            // retryTimes is the count before this arrival, and it accumulates across re-sends
            // because they share the property: counts 0 to 4 allow five re-sends, and a sixth -8
            // (retryTimes 5) becomes a -1000 error.
            int retryTimes = m_property.asymtopRetryTime++;
            if (apiResult.resultCode == -8) {
                if (retryTimes <= 4) {
                    final AsyncMtopResult asyncMtopResult = apiResult
                            .getAsyncResult();
                    CancelableTask task = new CancelableTask() {
                        @Override
                        public boolean call() {
                            // A cancelled task is reported as a -1 result through this same
                            // method, which resets the counter, clears the headers and informs the
                            // caller.
                            if (cancel) {
                                ProxyListener.this.onDataArrive(new ApiResult(-1, "内部错：请求被取消", null));
                            } else {
                                if (proxy != null && apiID != null) {
                                    proxy.addTaskIdToHeader(apiID,
                                            asyncMtopResult);
                                    proxy.asyncRetryApiCall(apiID);
                                }
                            }
                            return false;
                        }
                    };
                    // When queueing succeeds the -8 result is swallowed and the caller hears
                    // nothing until a later response; when it fails the call ends with a -1000
                    // error.
                    if (AsyncMtopTaskMgr.getInstance().addTask(
                            asyncMtopResult.getTaskId(), task,
                            asyncMtopResult.getTimeout())) {
                        return;
                    }
                    apiResult = new ApiResult(-1000, "内部错：异步化加入任务失败", null);
                } else {
                    apiResult = new ApiResult(-1000, "内部错：重试超过最大次数", null);
                }
            }
            // Every outcome that is not deferred resets the counter, so the property starts fresh
            // if it is reused.
            m_property.asymtopRetryTime = 0;
            clearAsyncHeaderParam(m_property);
            // Cleared first and set only when a parsed result is an API success; results that
            // already carry data leave it false.
            success = false;
            if (null != listener) {
                if (apiResult == null
                        || !(apiResult instanceof ApiResult)
                        || !apiResult.isSuccess()) {
                    listener.onDataArrive(apicontext, apiResult);
                    TaoLog.Logd(TAG, "Response obj is null or not instance of ApiResult");
                } else {
                    // Only raw-byte results are parsed and cached; a result that already carries
                    // data is forwarded as is.
                    if (apiResult.data == null) {
                        ApiResult parsedResult = (ApiResult) m_ch.syncPaser(apiResult.bytedata);
                        // The raw bytes are dropped once parsed, since only parsedResult goes on.
                        apiResult.bytedata = null;
                        if (m_property != null && parsedResult.isApiSuccess()) {
                            success = true;
                            String key = m_property.getCacheKey();
                            if (key != null) {
                                // The cache keeps the shorter of the two lifetimes: a response
                                // expireTime of 60 against a property expireTime of 300 stores for
                                // 60.
                                int expireTime = apiResult.expireTime < m_property.expireTime ? apiResult.expireTime : m_property.expireTime;
                                ApiCache.getInstance().setCacheData(
                                        key,
                                        parsedResult,
                                        m_property.getCachePolicy(), m_property.getCacheStoragePolicy(), expireTime);
                            }
                        } else {
                            // Builds a message such as "Error Code,X,DESC,Y,URL,Z", which is
                            // logged and committed as a statistics event under the proxy's
                            // apiName.
                            String msg = "Error Code," + parsedResult.errCode
                                    + ",DESC," + parsedResult.errDescription;
                            if (m_ch != null) {
                                msg += ",URL," + m_ch.getApiUrl();
                            }
                            TaoLog.Loge("TaoSdk.ApiRequest", "api error caught:" + msg);
                            TBS.Ext.commitEvent("Api_PersistStat", 17778, apiName, msg);
                        }

                        listener.onDataArrive(apicontext, parsedResult);
                    } else {
                        listener.onDataArrive(apicontext, apiResult);
                    }
                }
            }
        }

    }
}
