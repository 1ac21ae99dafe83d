/*
 * Exposes the myFaceAuth bridge action to H5 pages and runs face detection through
 * FaceDetectService. The page's parameters are read first, and a device apdid is fetched when the
 * page sends none. The call then either cancels a running check or builds an AntDetectParameter
 * and starts one. The faceAction and app strings are mapped to the numeric codes the parameter
 * expects. The service's callback result becomes a JSON reply with success and either a pictoken
 * or an errorCode; the cancel path sends no reply.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class MYBankFaceAuthPlugin extends H5SimplePlugin {

    public static final String FACE_AUTH = "myFaceAuth";
    private static final String TAG = "MYBankFaceAuthPlugin";
    private static final String ACTION_ID_SAMPLE = "sample";
    private static final String ACTION_ID_LOGIN = "login";
    private static final String ACTION_ID_TRY_LOGIN = "tryLogin";
    private static final String APP_ID_BANK = "bank";
    private static final String APP_ID_ALIPAY = "alipay";

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Adding the action to the filter is what lets handleEvent receive myFaceAuth events.
        filter.addAction(FACE_AUTH);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        if (FACE_AUTH.equals(event.getAction())) {
            faceauth(event, bridgeContext);
            // Returning true marks the event as handled here; other actions return false and are
            // left for other plugins.
            return true;
        }
        return false;
    }

    private void faceauth(final H5Event event, final H5BridgeContext bridgeContext) {
        FaceDetectService service = (FaceDetectService) ServiceManager
                .findServiceByInterface(FaceDetectService.class.getName());
        // With no registered face service, the page gets only {"success": false}, with no
        // errorCode.
        if (service == null) {
            JSONObject errorObject = new JSONObject();
            errorObject.put("success", false);
            bridgeContext.sendBridgeResult(errorObject);
            return;
        }
        JSONObject param = event.getParam();
        // Missing keys fall back to defaults: faceAction "sample", app "bank", keepUploadPage
        // false and openOrClose true. A call with no parameters therefore starts a sample check
        // for the bank app.
        String faceAction = H5Utils.getString(param, "faceAction", ACTION_ID_SAMPLE);
        String app = H5Utils.getString(param, "app", APP_ID_BANK);
        boolean keepUploadPage = H5Utils.getBoolean(param, "keepUploadPage", false);
        boolean openOrClose = H5Utils.getBoolean(param, "openOrClose", true);
        String apdid = H5Utils.getString(param, "apdid");
        int scene = H5Utils.getInt(param, "scene");

        // 如果没有apdid, 主动调用接口获取
        if (TextUtils.isEmpty(apdid)) {
            APSecuritySdk apSecuritySdk = APSecuritySdk.getInstance(H5Environment.getContext());
            apdid = apSecuritySdk.getTokenResult().apdid;
        }

        // 主动关闭
        if (!openOrClose) {
            service.cancle();
            return;
        }

        AntDetectParameter parameter = new AntDetectParameter();
        parameter.setScene(scene);
        parameter.setApdid(apdid);
        // keepUploadPage is inverted: keepUploadPage true gives autoClose false, and the default
        // false gives autoClose true.
        parameter.setAutoClose(!keepUploadPage);
        ContainerLog.d("faceParam sence:" + scene + " apdId:" + apdid
                + " keepUploadPage:" + keepUploadPage);

        // Example: "sample" gives 65536 and "tryLogin" gives 65538. Any other faceAction leaves
        // the action at whatever AntDetectParameter holds by default.
        if (ACTION_ID_SAMPLE.equals(faceAction)) {
            parameter.setAction(65536);
        } else if (ACTION_ID_LOGIN.equals(faceAction)) {
            parameter.setAction(65537);
        } else if (ACTION_ID_TRY_LOGIN.equals(faceAction)) {
            parameter.setAction(65538);
        }

        // An app value other than APP_ID_BANK or APP_ID_ALIPAY leaves the app ID unset in the same
        // way.
        if (APP_ID_BANK.equals(app)) {
            parameter.setAppID(0);
        } else if (APP_ID_ALIPAY.equals(app)) {
            parameter.setAppID(1);
        }

        service.auth(
                parameter, new AntDetectCallback() {

                    @Override
                    public void onResult(
                            AntDetectResponse antDetectResponse) {
                        JSONObject resultObject =  new JSONObject();
                        // On success the reply is {"pictoken": token, "success": true}.
                        if (antDetectResponse.isSuccess()) {
                            resultObject.put("pictoken", antDetectResponse.getToken());
                            resultObject.put("success", true);
                        } else {
                            resultObject.put("success", false);
                            // error
                            switch (antDetectResponse.getResult()) {
                                case 100:
                                    resultObject.put("errorCode", "camera_permission_denied");
                                    break;
                                case 0:
                                    break;
                                case 101:
                                    resultObject.put("errorCode", "no_front_camera");
                                    break;
                                case 102:
                                case 103:
                                    resultObject.put("errorCode", "unsurpport");
                                    break;
                                default:
                                    resultObject.put("errorCode", "undefined_error");
                                    break;
                            }

                        }
                        // The reply is sent from inside the service callback, so it reaches the
                        // page whenever the service invokes onResult.
                        bridgeContext.sendBridgeResult(resultObject);
                    }
                });
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    @Override
    public void onRelease() {

    }

}
