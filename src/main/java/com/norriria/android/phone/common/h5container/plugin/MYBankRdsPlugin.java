/*
 * Passes page-behaviour events from a web page to an RDSClient created once in onInitialize. The
 * single action "rdsChecker" carries an actionType that picks the client method. "onPageBegin"
 * gathers device tokens and app identifiers into a map, and "onPageEnd" is the only case that
 * replies to the page. The other actions send no bridge result.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.norriria.android.phone.common.utils.AppUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class MYBankRdsPlugin extends H5SimplePlugin {
    public static final String RDS = "rdsChecker";

    /**
     * Created in onInitialize, so events handled before initialization would find it null.
     */
    private RDSClient mRdsClient;

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        mRdsClient = new RDSClient();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(RDS);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Only "rdsChecker" is reported as handled; other actions return false.
        boolean handle = false;

        String action = event.getAction();

        if (RDS.equals(action)) {
            callRds(event, context);
            handle = true;
        }

        return handle;
    }

    private void callRds(H5Event event, H5BridgeContext context) {

        JSONObject params = event.getParam();
        String actionType = H5Utils.getString(params, "actionType");
        String pageName = H5Utils.getString(params, "pageName");
        String user = H5Utils.getString(params, "user");
        String ctrl = H5Utils.getString(params, "ctrl");
        String text = H5Utils.getString(params, "text");
        // Coordinates default to 0 when absent and are used only by onTouchScreen.
        double x = params.containsKey("x") ? params.getDouble("x") : 0;
        double y = params.containsKey("y") ? params.getDouble("y") : 0;

        // An unknown actionType falls to default, which does nothing and sends no reply.
        switch (actionType) {
            case "onPageBegin":
                Map<String, String> parmas = new HashMap<>();
                // When the token result is null, umidToken and apdidToken are left out of the map,
                // and the other entries are still sent.
                APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(H5Environment.getContext()).getTokenResult();
                if(tokenResult != null){
                    parmas.put("umidToken", tokenResult.umidToken);
                    parmas.put("apdidToken", tokenResult.apdidToken);
                }
                parmas.put("utdid", UTDevice.getUtdid(H5Environment.getContext()));
                // tid and utdid carry the same device value.
                parmas.put("tid", UTDevice.getUtdid(H5Environment.getContext()));
                parmas.put("appver", AppUtils.getVersion(H5Environment.getContext()));

                parmas.put("appname", "mayibank");
                parmas.put("appPackageName", AppUtils.getPackageName(H5Environment.getContext()));
                parmas.put("appkey", "YOUR_APP_KEY");
                parmas.put("pageName", pageName);
                parmas.put("refPageName", "alibank");

                mRdsClient.onPage(H5Environment.getContext(), parmas, false);
                break;
            case "onPageEnd":
                JSONObject ret = new JSONObject();
                ret.put("success", "ok");
                // The reply always has success "ok". For example, '{"data":"abc"}' adds data
                // "abc", and JSON without a data field adds the whole string. Text that is not
                // JSON throws, so data is left out.
                String result = mRdsClient.onPageEnd(H5Environment.getContext(), user);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        ret.put("data", new org.json.JSONObject(result).optString("data", result));
                    } catch (Exception ignoreException) {
                    }
                }
                // Sent even when the client returns an empty result, with only success set.
                context.sendBridgeResult(ret);
                break;
            case "onControlClick":
                mRdsClient.onControlClick(pageName, ctrl);
                break;
            case "onKeyDown":
                mRdsClient.onKeyDown(pageName, ctrl, text);
                break;
            case "onGetFocus":
                mRdsClient.onGetFocus(pageName, ctrl);
                break;
            case "onLostFocus":
                mRdsClient.onLostFocus(pageName, ctrl);
                break;
            case "onTouchScreen":
                mRdsClient.onTouchScreen(pageName, ctrl, x, y);
                break;
            default:
                break;
        }

    }

    /**
     * Never intercepts, so events continue to other plugins.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {

    }
}
