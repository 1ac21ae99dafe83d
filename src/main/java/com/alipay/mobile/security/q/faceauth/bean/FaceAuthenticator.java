/*
 * Entry point for face detection. A request is re-typed by its action code into sample or login
 * parameters, and the device environment is checked through the Inspector. The request then starts
 * one of three pages, or it fails at once through the callback. Each started page gets a fresh tag
 * that is stored with its callback in a Hashtable. A local broadcast carrying "face_res" is
 * matched by that tag, and its callback is invoked once and removed. The receiver is registered in
 * the constructor and released only by destroy. cancle and command send further local broadcasts
 * to close or fail the running page.
 */
package com.alipay.mobile.security.q.faceauth.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.AntDetector;
import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.api.sample.AntSampleFaceParameter;
import com.alipay.mobile.security.q.faceauth.biz.RecordServiceImpl;
import com.alipay.mobile.security.faceauth.model.Inspector;
import com.alipay.mobile.security.faceauth.model.InspectorItem;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.android.phone.falcon.idcard.detector.record.SignHelper;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.norriria.android.hotspot.Hack;

import java.util.Hashtable;
import java.util.UUID;

public class FaceAuthenticator implements AntDetector {
    /**
     * Every decision reads getErrorCode after checkEnvironment, so the code always describes the
     * most recent check.
     */
    Inspector mInspector;
    /**
     * Holds pending callbacks by tag until a matching result broadcast arrives or destroy clears
     * them.
     */
    Hashtable<String, AntDetectCallback> mAntDetectCallbacks = new Hashtable<String, AntDetectCallback>();
    Context mContext;
    RecordService mRecordService;
    LocalBroadcastManager mLocalBroadcastManager;
    FaceAuthBroadCastReceiver mFaceauthBroadCastReceiver;

    public FaceAuthenticator(Context context) {
        mContext = context;
        mInspector = new InspectorImpl(mContext);
        mRecordService = new RecordServiceImpl();

        //create local broadcast
        mLocalBroadcastManager =
                LocalBroadcastManager.getInstance(context.getApplicationContext());
        mFaceauthBroadCastReceiver = new FaceAuthBroadCastReceiver();
        IntentFilter filter = new IntentFilter("android.alipay.mobile.security.faceauth");
        // Registering here means each instance keeps a receiver alive until destroy unregisters
        // it.
        mLocalBroadcastManager.registerReceiver(mFaceauthBroadCastReceiver, filter);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void auth(AntDetectParameter detectParam, AntDetectCallback detectCallBack) {

        // A null request is ignored silently, and the callback is never invoked.
        if (detectParam == null) {
            return;
        }
        int action = detectParam.getAction();
        // Each branch copies the request into a fresh subtype, because sample and login accept
        // only those types. For example, action 65536 goes to sample, 65537 goes to login, and any
        // other code such as 1 throws.
        switch (action) {
            case 65536:
                AntSampleFaceParameter samplefaceparam = new AntSampleFaceParameter();
                samplefaceparam.clone(detectParam);
                sample(samplefaceparam, detectCallBack);
                break;
            case 65537:
                AntFaceLoginParameter faceLoginParam = new AntFaceLoginParameter();
                faceLoginParam.clone(detectParam);
                login(faceLoginParam, detectCallBack);
                break;
            default:

                throw new RuntimeException("Not support bank action of " + action);
        }

    }


    /**
     * 保存回调对象 分配唯一tag
     * @param clientParam
     * @param detectCallBack
     */
    private void addCallBack(AntDetectParameter clientParam, AntDetectCallback detectCallBack) {
        // With a null callback no tag is assigned. The request keeps whatever tag it was cloned
        // with, and no result can be delivered later.
        if (detectCallBack != null) {
            String tag = getUniqueTag();
            clientParam.setTag(tag);
            mAntDetectCallbacks.put(tag, detectCallBack);

        }

    }

    @Override
    public void sample(AntSampleFaceParameter samplefaceParam, AntDetectCallback detectCallBack) {

        if (samplefaceParam == null) {
            return;
        }
        // The navigation page skips the environment check. Otherwise the || short-circuits, so the
        // check runs only when the pre-pose alert is off, and a failed check reports its error
        // immediately.
        if (samplefaceParam.enableNavPage()) {
            gotoNavPage(samplefaceParam, detectCallBack);
        } else {
            //校验成功
            if (samplefaceParam.enablePrePoseAlert() || mInspector.checkEnvironment()) {
                gotoDetectPage(samplefaceParam, detectCallBack);
            } else {
                sendCallBack(detectCallBack);

            }
        }


    }

    /**
     * 环境校验未通过 返回错误callback
     * @param callBack
     */
    private void sendCallBack(AntDetectCallback callBack) {
        // The response carries no tag and is delivered directly, not through the broadcast
        // receiver.
        final AntDetectResponse response = new AntDetectResponse();
        response.setSuccess(false);
        response.setResult(mInspector.getErrorCode());
        recordErrorCode(mInspector.getErrorCode());
        if (callBack != null) {
            callBack.onResult(response);
        }

    }

    /**
     * 开始导航页
     */
    private void gotoNavPage(AntSampleFaceParameter samplefaceParam, AntDetectCallback detectCallBack) {
        final Intent intent = new Intent();
        intent.setClassName(mContext, "com.alipay.mobile.security.q.faceauth.ui.bank.WebNavigationActivity");
        // mContext may be a non-Activity context, and starting an activity from one requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Must run before the bundle is built, because it writes the tag into the parameter object
        // serialized below. The receiver later matches on that tag.
        addCallBack(samplefaceParam, detectCallBack);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", samplefaceParam);
        bundle.putString("face_behavior_uniqueid",getUniqueID());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }



    /**
     * 校验通过  拉起webview采集界面
     */

    private void gotoDetectPage(AntSampleFaceParameter samplefaceParam, AntDetectCallback detectCallBack) {
        final Intent intent = new Intent();
        intent.setClassName(mContext, "com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        addCallBack(samplefaceParam, detectCallBack);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", samplefaceParam);
        bundle.putString("face_behavior_uniqueid", getUniqueID());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 登录页面
     *
     * @param item
     */

    private void gotoLoginPage(AntFaceLoginParameter samplefaceParam, AntDetectCallback detectCallBack, InspectorItem item) {
        final Intent intent = new Intent();
        intent.setClassName(mContext, "com.alipay.mobile.security.q.faceauth.ui.login.LoginmentActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        addCallBack(samplefaceParam, detectCallBack);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", samplefaceParam);
        // login passes a freshly constructed item when the check succeeds, so its default flags
        // are sent in that case.
        if (item != null) {
            bundle.putBoolean("face_inspect_permission", item.isHasCameraPermission());
            bundle.putBoolean("face_inspect_cpu", item.isCpuUsable());
            bundle.putBoolean("face_inspect_camera", item.isHasFrontCamera());
        }
        bundle.putString("face_behavior_uniqueid", getUniqueID());
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }

    /**
     * 获取uniqueId
     *
     * @return
     */
    private String getUniqueID() {
        // Joins the current milliseconds with a random double in [0, 10000) and hashes the text
        // with SHA1. For example, 1000 and 12.5 give the input "100012.5".
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(Math.random() * 10000);
        return SignHelper.SHA1(sb.toString());
    }

    private void recordErrorCode(int errorcode) {

        String recordString = "";
        // Only codes 100 to 103 have names. Any other code writes an empty string, still under
        // record id 3009.
        switch (errorcode) {
            case 100:
                recordString = "kErrorCameraPermission";
                break;
            case 101:
                recordString = "kErrorCameraFront";
                break;
            case 102:
                recordString = "kErrorCameraCPU";
                break;
            case 103:
                recordString = "kErrorCameraRatio";
                break;
            default:
                break;
        }
        mRecordService.write(3009, recordString);

    }

    /**
     * 分配tag 通过MD5 区别各个业务 tag唯一
     *
     * @return
     */
    private String getUniqueTag() {

        // Repeats until the hash is absent from the pending map. The random UUID in the input
        // makes a second pass rare.
        boolean unique = false;
        String tagHash = "";
        do {
            UUID uuid = UUID.randomUUID();
            tagHash =
                    SignHelper.MD5(System.currentTimeMillis() + "_" + Math.random() * 10000 + uuid.toString());//MD5
            FaceLog.i("tagHash:" + tagHash);
            if (!mAntDetectCallbacks.containsKey(tagHash)) {

                unique = true;
            }
        } while (!unique);
        return tagHash;
    }

    @Override
    public void cancle() {
        // Only broadcasts a close action. Pending callbacks stay in the map until their tagged
        // result arrives or destroy runs.
        sendCloseCmd();
    }

    @Override
    public void destroy() {
        // After this, result broadcasts are no longer received, and every pending callback is
        // dropped without being called.
        mLocalBroadcastManager.unregisterReceiver(mFaceauthBroadCastReceiver);
        mAntDetectCallbacks.clear();
    }

    public void sendCloseCmd() {

        Intent closeIntent = new Intent("android.broad.autoclose");
        mLocalBroadcastManager.sendBroadcast(closeIntent);

    }

    @Override
    public int checkEnvironment(Context context) {
        // Returns the error code whatever the boolean result was, so callers must interpret the
        // code themselves.
        mInspector.checkEnvironment();
        return mInspector.getErrorCode();
    }

    @Override
    public void login(AntFaceLoginParameter faceLoginParam, AntDetectCallback detectCallBack) {
        if (faceLoginParam == null) {
            return;
        }

        // Unlike sample, login always runs the check first. On failure it records the code, and
        // when the pre-pose alert is enabled it still opens the login page with flags marking
        // which check failed.
        if (mInspector.checkEnvironment()) {

            gotoLoginPage(faceLoginParam, detectCallBack, new InspectorItem());
        } else {

            recordErrorCode(mInspector.getErrorCode());

            InspectorItem inspectInfoItem = new InspectorItem();
            setInspector(inspectInfoItem, mInspector.getErrorCode());


            if (faceLoginParam.enablePrePoseAlert()) {
                gotoLoginPage(faceLoginParam, detectCallBack, inspectInfoItem);
            } else {
                sendCallBack(detectCallBack);
            }

        }
    }

    /**
     * 提取InspectInfo信息 用于统计
     *
     * @param inspectInfoItem
     * @param errorcode
     */
    public void setInspector(InspectorItem inspectInfoItem, int errorcode) {
        // Each code clears at most one flag. For 103 and any other value the item keeps its
        // defaults.
        switch (errorcode) {
            case 100:
                inspectInfoItem.setHasCameraPermission(false);
                break;
            case 101:
                inspectInfoItem.setHasFrontCamera(false);
                break;
            case 102:
                inspectInfoItem.setCpuUsable(false);
                break;
            case 103:
                break;
            default:
                break;

        }
    }

    @Override
    public void command(int commandCode) {
        // 4099 behaves like cancle, 4100 broadcasts a validation failure, and any other code
        // throws.
        switch (commandCode) {
            case 4099:
                sendCloseCmd();
                break;
            case 4100:
                sendValidateFailCmd();
                break;
            default:
                throw new RuntimeException("Not support command " + commandCode);
        }
    }

    private void sendValidateFailCmd(){
        Intent intent = new Intent("android.broad.validate_fail");
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public class FaceAuthBroadCastReceiver extends BroadcastReceiver {
        public FaceAuthBroadCastReceiver() {
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FaceLog.i("rev action " + intent.getAction());
            AntDetectResponse response = null;
            String rev_tag = "";
            // A bad cast or missing extra is logged and leaves rev_tag empty, so nothing is
            // delivered.
            try {

                response = (AntDetectResponse) intent.getSerializableExtra("face_res");
                if (response != null) {
                    rev_tag = response.getTag();
                }
            } catch (Exception ex) {
                FaceLog.e(ex.toString());
            }

            // The entry is removed after delivery so each tag fires once. A repeated broadcast
            // with the same tag finds no callback.
            if (!StringUtil.isNullorEmpty(rev_tag)) {
                AntDetectCallback callback = mAntDetectCallbacks.get(rev_tag);
                if (callback != null) {
                    callback.onResult(response);
                }
                mAntDetectCallbacks.remove(rev_tag);
            }

        }
    }
}
