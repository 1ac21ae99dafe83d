/*
 * Carries the page's "rpc" bridge action to a native gateway request and sends the reply back to
 * the page. onInitialize looks up the login service and reads the configured gateway URL once, and
 * onPrepare registers the action. interceptEvent answers error 4 to pages whose URL fails the
 * allow check. handleEvent passes the remaining calls to callRpc, which adds common parameters,
 * serializes them, checks whether the target matches the configured gateway and hands the request
 * to MYBankRpcBridge. Replies come back through MYBankBridgeContextImpl, which rewrites some error
 * codes before forwarding them to the wrapped H5BridgeContext.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.h5container.plugin.rpc.MYBankBridgeContext;
import com.norriria.android.phone.common.h5container.plugin.rpc.MYBankRpcBridge;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;
import com.norriria.android.phone.common.h5container.utils.MYBankPluginHelper;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.StringUtils;

/**
 * 网关跨域调用插件
 *
 */
public class MYBankRpcPlugin extends H5SimplePlugin {
    public static final String TAG = "MYBankRpcPlugin";

    public static final String RPC = "rpc";
    private String mAlipayGw;

    private static boolean s_isReportRpcError = true;


    /**
     * The flag is static, so setting it changes it for every instance of this plugin at once.
     */
    public static void setReportRpcError(boolean isReportRpcError) {
        s_isReportRpcError = isReportRpcError;
    }

    private LoginService mLoginService = null;
    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        mLoginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // Read once at initialize time; if the key yields an empty value, callRpc treats no
        // request as going to this gateway.
        mAlipayGw = DefaultConfig.getConfig(H5Environment.getContext(), "alipay_gateway_url");
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction(RPC);

    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Stays false when the page passes the check, so the event goes on to handleEvent; true
        // marks it as taken here.
        boolean result = false;
        try {
            if (RPC.equals(event.getAction())) {
                H5Page h5Page = (H5Page) event.getTarget();
                // A null target skips the check and passes through; a refused page gets
                // {"error":4} and no request is made.
                if(h5Page != null && !isAllow(h5Page)){
                    ContainerLog.i("MYBankRpcPlugin interceptEvent not allow:"+h5Page.getUrl());
                    JSONObject errorResult = new JSONObject();
                    errorResult.put("error", 4);
                    errorResult.put("errorMessage", "无权跨域调用");
                    h5BridgeContext.sendBridgeResult(errorResult);
                    result = true;
                }
            }
        }catch (Exception e){
            ContainerLog.w("MYBankRpcPlugin interceptEvent error:" + e);
            // A failure during the check also marks the event as taken, though no reply is sent to
            // the page.
            result = true;
        }

        return result;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        boolean handled = false;
        if (RPC.equals(event.getAction())) {
            callRpc(event, h5BridgeContext);
            handled = true;
        }

        return handled;
    }

    private void callRpc(H5Event event, final H5BridgeContext h5BridgeContext){
        JSONObject param = event.getParam();

        ContainerLog.d("MYBankRpcPlugin callRpc param: " + param.toString());


        //预加工param，添加通用参数
        String requestParam = preProcessRpcRequestParam(param);


        // A null request string, which preProcessRpcRequestParam returns for a null param, or a
        // missing environment context both answer {"error":11}.
        if(!(null == requestParam || H5Environment.getContext() == null)){
            //区分网关地址
            String gateWay = MYBankPluginHelper.getGateWay(param);
            boolean isAlipayGateway = StringUtils.isNotEmpty(mAlipayGw) && mAlipayGw.equals(gateWay);
            MYBankRpcBridge bridge = new MYBankRpcBridge(H5Environment.getContext().getApplicationContext(), isAlipayGateway);
            if(bridge != null){
                MYBankBridgeContextImpl bridgeContext = new MYBankBridgeContextImpl(h5BridgeContext);
                bridge.sendRequest(bridgeContext, requestParam);
            }else{
                ContainerLog.w("MYBankRpcPlugin callRpc error");
                h5BridgeContext.sendBridgeResult("error", 11);
            }
        }else{
            ContainerLog.w("MYBankRpcPlugin callRpc error");
            h5BridgeContext.sendBridgeResult("error", 11);
        }
    }

    /**
     * 预加工rpc请求参数
     * @param param
     * @return
     */
    private String preProcessRpcRequestParam(JSONObject param){
        if(null == param){
            return null;
        }
        //公共参数添加
        MYBankPluginHelper.addGateWay(param);

        String retStr = null;
        // When the helper finds base64 URL fields, its own encoding produces the request string;
        // otherwise the whole object is written as JSON.
        if (MYBankPluginHelper.hasBase64Urls(param)) {
            retStr = MYBankPluginHelper.encodeBase64Urls(param);
        } else {
            retStr = param.toJSONString();
        }

        return retStr;
    }

    /**
     * An empty URL or one that fails to parse is refused; any other URL is judged by
     * H5UrlHelper.isAllowJsApi.
     */
    private boolean isAllow(H5Page page){
        String url = page.getUrl();
        if(TextUtils.isEmpty(url)){
            return false;
        }
        try{
            Uri uri = Uri.parse(url);
            return H5UrlHelper.isAllowJsApi(uri);
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public void onRelease() {

    }

    /**
     * 和H5BridgeContext类似，用于callback回去
     */
    class MYBankBridgeContextImpl implements MYBankBridgeContext{

        /*内部包装的真正的h5BridgeContext*/
        H5BridgeContext bridgeContext;

        public MYBankBridgeContextImpl(H5BridgeContext bridgeContext) {
            this.bridgeContext = bridgeContext;
        }

        @Override
        public boolean sendBridgeResult(org.json.JSONObject jsonObject) {
            ContainerLog.i("MYBankRpcPlugin callRpc callback coming");
            if(bridgeContext != null){
                if(jsonObject != null){
                    // Converts the org.json reply to a fastjson object through its string form; if
                    // parsing gives null, the page gets {"error":11}.
                    JSONObject resultJson = H5Utils.parseObject(jsonObject.toString());
                    if(resultJson == null){
                        resultJson = new JSONObject();
                        resultJson.put("error", 11);
                    }
                    if(resultJson.containsKey("error")){
                        ContainerLog.i("MYBankRpcPlugin callRpc callback error:" + jsonObject.toString());
                        try {
                            // Maps 2 to 10 and 4001 to 11 and leaves other codes as they are, so
                            // {"error":2,"x":1} reaches the page as {"error":10,"x":1}. A null or
                            // non-numeric code throws, is logged, and is forwarded unchanged.
                            int errorCode = resultJson.getInteger("error");
                            if(2 == errorCode){
                                resultJson.put("error", 10);
                            }else if(4001 == errorCode){
                                resultJson.put("error", 11);
                            }
                        }catch (Exception e){
                            ContainerLog.i("MYBankRpcPlugin callRpc set error:" + e);

                        }

                    }

                    return bridgeContext.sendBridgeResult(resultJson);
                }else{
                    Log.i(TAG, "MYBankRpcPlugin callRpc callback error");
                    // A null reply from the bridge is reported to the page as error 11.
                    return bridgeContext.sendBridgeResult("error", 11);
                }
            }else {
                Log.i(TAG, "MYBankRpcPlugin callRpc has null");
            }
            // Reached only when there is no wrapped context, so nothing reaches the page.
            return false;
        }

        @Override
        public Context getContext() {
            // Returns the environment context itself, not the application context that callRpc
            // passes to the bridge.
            return H5Environment.getContext();
        }

    }
}
