/*
 * Starts a biometric app through BioServiceManager and returns its result to the caller through a
 * local broadcast. auth builds a BioAppDescription with a new random tag, launches the app and
 * stores the callback under that tag. The app, or sendResponse on a failed launch, broadcasts a
 * JSON BioResponse, which AuthBroadCastReceiver parses and routes back by tag. Protocols of
 * content type 200 run in two steps: the shared step field picks the sub-configuration, and a
 * response whose ext marks fc as face sets step to 1 and calls auth again. The receiver is
 * registered in the constructor and unregistered in destroy.
 */
package com.alipay.mobile.security.bio.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientConfig;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientConfigContent;
import com.alipay.mobile.security.bio.api.BioCallback;
import com.alipay.mobile.security.bio.api.BioDetector;
import com.alipay.mobile.security.bio.api.BioParameter;
import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.RecordExtService;
import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.model.inspector.Inspector;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.impl.BioServiceManagerImpl;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.RSASign;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.norriria.android.hotspot.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 生物识别，中转服务类，负责调起Bio App,获取认证结果给到调用的工程
 * 
 */
public class BioTransfer implements BioDetector
{
    /**
     * 构造方式，传入上下文以及security sdk 工程环境，生成该对象后即可调用
     * auth()方法开始认证流程
     * 
     * @param context
     * @param mBioMicroModule
     */
    public BioTransfer(Context context, MicroModule mBioMicroModule) {
        if (context == null) {
            throw new BioIllegalArgumentException();
        }
        // The service manager is built from the context as passed, but the application context is
        // what gets stored and handed to LocalBroadcastManager.
        mBioServiceManager = new BioServiceManagerImpl(context);
        mBioStoreService = mBioServiceManager.getBioSystemService(BioStoreService.class);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        mAuthBroadCastReceiver = new AuthBroadCastReceiver();
        recordService = mBioServiceManager.getBioExtService(RecordExtService.class);
        // Registering here, before any auth call, means the 201 response that auth may send at
        // once already has a receiver.
        IntentFilter mFilter = new IntentFilter("com.alipay.mobile.security.bio.action.callback");
        mLocalBroadcastManager.registerReceiver(mAuthBroadCastReceiver, mFilter);

        mContext = context.getApplicationContext();

        this.mBioMicroModule = mBioMicroModule;
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * 开启认证流程
     * auth()是异步方法，具体用户认证是否通过的结果参考callback回调的result对象
     * 
     * @param parameter
     *            : 封装认证的相关参数,详情请见：BioParameter类
     * @param callback
     *            : 认证完成后返回的回调,详情请见：BioCallback类，你可以通过该回调获取结果的详细信息
     * 
     */
    @Override
    public void auth(BioParameter parameter, BioCallback callback) {
        if (parameter == null || callback == null) {
            throw new BioIllegalArgumentException();
        }
        // Only the latest callback is kept in this field; the FC second step reuses it together
        // with the parameter saved in buildAppDescription.
        this.callback = callback;
        BioAppDescription bad = buildAppDescription(parameter);
        String ret = mBioServiceManager.startBioActivity(bad, mBioMicroModule);
        // The callback is stored even when the launch failed, so the 201 response sent below still
        // finds it by tag in AuthBroadCastReceiver.
        mBioDetectCallbacks.put(bad.getTag(), callback);
        // An empty return from startBioActivity is reported as result 201 through the same
        // broadcast path that a real result takes.
        if (StringUtil.isNullorEmpty(ret)) {

            String t = bad.getTag();
            sendResponse(t, 201, "app is not installed");
        }

    }

    /**
     * Builds a failed BioResponse with the given tag, code and message, serializes it as JSON
     * under the intent.rev extra and broadcasts it on the callback action, so
     * AuthBroadCastReceiver handles it like a response from the biometric app.
     */
    public void sendResponse(String tag, int result, String resultMessage) {
        Intent i = new Intent("com.alipay.mobile.security.bio.action.callback");
        BioResponse r = new BioResponse();
        r.setSuccess(false);
        r.setResult(result);
        r.setResultMessage(resultMessage);
        r.setTag(tag);
        Bundle b = new Bundle();
        b.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(r));
        i.putExtras(b);
        mLocalBroadcastManager.sendBroadcast(i);
    }

    /**
     * Works in two stages. First, a protocol with content type 200 and an android config is
     * replaced by a wrapped sub-configuration chosen by step, and configParsed is set. Second, the
     * result is parsed as a BisClientConfig: the signature is checked or skipped, type and sample
     * mode are mapped to a bio action, and the description is filled. Parse failures are logged,
     * and the description keeps only what was set before the failure.
     */
    private BioAppDescription buildAppDescription(BioParameter parameter) {
        if (parameter == null) {
            throw new BioIllegalArgumentException();
        }
        String p = parameter.getProtocol();
        String c = "";
        try {
            // c starts as the raw protocol, so an exception in this block still leaves the second
            // stage something to parse.
            c = p;
            // Reset on every call; it stays false unless a type 200 sub-configuration is produced
            // below.
            configParsed = false;
            BisClientConfig config = JSON.parseObject(p, BisClientConfig.class);
            BisClientConfigContent mConfigcontent = null;
            if (config != null) {
                mConfigcontent = JSON.parseObject(config.getContent(), BisClientConfigContent.class);
                if (mConfigcontent != null && mConfigcontent.getType() == 200) {
                    JSONObject androidFcCfg = JSONObject.parseObject(mConfigcontent.getAndroidcfg());
                    if (androidFcCfg != null) {
                        // Step 0 is the first FC stage. It records SDK entry and the raw
                        // parameters, keeps the paper-guide fields and the token in fcSpecialData,
                        // and wraps papersCfg as the content of a new config.
                        if (step == 0) {
                            // FC step 1
                            Map<String, String> param = new HashMap<String, String>();
                            // Kept in a field because step 1 and the receiver need the same token
                            // later.
                            fcToken = mConfigcontent.getToken();
                            param.put("fcToken", fcToken);
                            recordService.write(RecordExtAction.RECORD_FC_ENTRY_SDK, param);
                            // param is reused, so the second record carries both fcToken and
                            // params.
                            param.put("params", p);
                            recordService.write(RecordExtAction.RECORD_FC_GET_PARAM, param);
                            String PaperGuideUrl = androidFcCfg.getString("paperGuideUrl");
                            String ShowPaperGuide = androidFcCfg.getString("showPaperGuide");
                            String certType = androidFcCfg.getString("certType");
                            int paperStartPage = androidFcCfg.getIntValue("paperStartPage");
                            int paperTotalPage = androidFcCfg.getIntValue("paperTotalPage");

                            JSONObject js = new JSONObject();

                            js.put("showPaperGuide", ShowPaperGuide);
                            js.put("paperGuideUrl", PaperGuideUrl);
                            js.put("certType", certType);
                            js.put("paperStartPage", paperStartPage);
                            js.put("paperTotalPage", paperTotalPage);
                            js.put("fcToken", fcToken);
                            fcSpecialData = js;

                            JSONObject js1 = new JSONObject();
                            js1.put("content", androidFcCfg.getString("papersCfg"));
                            // The wrapped JSON has only a content key and no sign; the second
                            // stage still accepts it because configParsed is then true.
                            c = js1.toString();
                        }
                        else if (step == 1) {
                            // FC step 2
                            JSONObject s1 = new JSONObject();
                            s1.put("f", "fc");
                            s1.put("fcToken", fcToken);
                            fcSpecialData = s1;

                            JSONObject js = new JSONObject();
                            js.put("content", androidFcCfg.getString("faceCfg"));

                            c = js.toString();
                        }
                        else {
                            c = "";
                        }
                    }
                    else {
                        c = "";
                    }
                }
                else {
                    c = "";
                }
            }
            else {
                c = "";
            }
            // An empty c, which every non-200 path above produces, falls back to the raw protocol
            // and leaves configParsed false. A non-empty wrapped config saves the parameter for
            // the step 1 re-entry and sets configParsed.
            if (StringUtil.isNullorEmpty(c)) {
                c = p;
            }
            else {
                this.parameter = parameter;
                configParsed = true;
            }
        } catch (Exception e) {
            BioLog.e(e.toString());
        }

        BioAppDescription ad = new BioAppDescription();
        UUID uuid = UUID.randomUUID();
        // The tag is an MD5 over the time, a random number and a UUID, so each auth call puts its
        // callback under a new key in mBioDetectCallbacks.
        String tag = SignHelper.MD5(System.currentTimeMillis() + "_" + Math.random() * 10000 + uuid.toString());
        ad.setTag(tag);
        // The tag and URLs are set before any parsing, so they are present even when parsing fails
        // or returns early.
        ad.setRemoteURL(parameter.getRemoteURL());
        ad.setHeadImageURL(parameter.getHeadImageUrl());
        BioLog.i("BisClientConfig c:" + c);
        if (!StringUtil.isNullorEmpty(c)) {

            try {
                BisClientConfig config = JSON.parseObject(c, BisClientConfig.class);
                if (config != null) {
                    // The config is used only when it has content and either came from the FC
                    // wrapping or carries a signature; otherwise the bare description is returned.
                    if (config.getContent() != null && (configParsed || config.getSign() != null)) {
                        boolean verifysuccess = false;
                        BisClientConfigContent mConfigcontent = JSON.parseObject(config.getContent(),
                                BisClientConfigContent.class);
                        if (mConfigcontent == null) {
                            return ad;
                        }
                        String s_androidcfg = mConfigcontent.getAndroidcfg();
                        ProtocolConfig mProtocolConfig = null;
                        // A missing android config gives a default ProtocolConfig, so env 0 and ui
                        // 991 apply.
                        if (StringUtil.isNullorEmpty(s_androidcfg)) {
                            mProtocolConfig = new ProtocolConfig();
                        }
                        else {
                            mProtocolConfig = JSON.parseObject(s_androidcfg, ProtocolConfig.class);
                        }
                        // For a raw protocol, the content bytes are checked against the URL-safe
                        // Base64 signature using a public key read from assets. Env 0 selects the
                        // first key file; any other env selects the second.
                        if (!configParsed) {
                            InputStream pubKeyInputStream = null;
                            // 线上环境使用正式公钥，其他环境使用测试公钥
                            if (mProtocolConfig != null && mProtocolConfig.getEnv() == 0) {
                                pubKeyInputStream = mContext.getAssets().open("bid-log-key-public.key");
                            }
                            else {
                                pubKeyInputStream = mContext.getAssets().open("bid-log-key-public_t.key");
                            }

                            byte[] sign = Base64.decode(config.getSign(), Base64.URL_SAFE);
                            verifysuccess = RSASign.doCheck(config.getContent().getBytes(), sign, pubKeyInputStream);
                        }
                        else {
                            verifysuccess = true;
                        }
                        // The sample mode is the default action; the branches below replace it for
                        // types 100 and 201, depending on ui.
                        ad.setBioType(mConfigcontent.getType());
                        ad.setBioAction(mConfigcontent.getSampleMode());
                        // For type 100, ui 0 with an enabled navigate page turns mode 302 into
                        // -302 and 303 into -303. Ui 991 maps 302 to 991 and 303 to 992, and ui 1
                        // maps them to 993 and 994. Any other mode keeps its sample mode.
                        if (mConfigcontent.getType() == 100 && mProtocolConfig != null) {

                            if (mProtocolConfig.getUi() == 0) {
                                if (mProtocolConfig.getNavigatepage() != null && mProtocolConfig.getNavigatepage().isEnable()) {
                                    if (mConfigcontent.getSampleMode() == 302) {
                                        ad.setBioAction(-302);
                                    }
                                    else if (mConfigcontent.getSampleMode() == 303) {
                                        ad.setBioAction(-303);
                                    }
                                }
                            }
                            else if (mProtocolConfig.getUi() == 991) {
                                if (mConfigcontent.getSampleMode() == 302) {
                                    ad.setBioAction(991);
                                }
                                if (mConfigcontent.getSampleMode() == 303) {
                                    ad.setBioAction(992);
                                }
                            }
                            else if (mProtocolConfig.getUi() == 1) {
                                if (mConfigcontent.getSampleMode() == 302) {
                                    ad.setBioAction(993);
                                }
                                if (mConfigcontent.getSampleMode() == 303) {
                                    ad.setBioAction(994);
                                }
                            }
                        }
                        else if (mConfigcontent.getType() == 201 && mProtocolConfig != null) {
                            if (mProtocolConfig.getUi() == 991) {
                                if (mConfigcontent.getSampleMode() == 300) {
                                    ad.setBioAction(991);
                                }
                                if (mConfigcontent.getSampleMode() == 301) {
                                    ad.setBioAction(992);
                                }
                            }
                        }

                        ad.setCfg(s_androidcfg);
                        ad.setBistoken(mConfigcontent.getToken());
                        ad.setFcSpecialData(fcSpecialData);
                        // Carries the outcome of the check above, or true when the config came
                        // from the FC wrapping.
                        ad.setSigned(verifysuccess);
                        ad.setAutoClose(parameter.isAutoClose());
                        // 添加扩展字段
                        Set<String> keys = parameter.getExtProperty().keySet();
                        for (String key : keys) {
                            if (this.extPropertyKeys.contains(key.toLowerCase())) {
                                ad.addExtProperty(key, parameter.getExtProperty().get(key));
                            }
                        }
                    }
                }

            } catch (IllegalStateException e) {
                BioLog.e(e.toString());
            } catch (JSONException e) {
                BioLog.e(e.toString());
            } catch (IllegalArgumentException e) {
                BioLog.e(e.toString());
            } catch (IOException e) {
                BioLog.e(e.toString());
            }
        }
        return ad;
    }

    /**
     * Token of the current FC flow: set in step 0, put into step 1 data and written into responses
     * while configParsed is true.
     */
    private String                            fcToken      = "";

    Inspector                                 mInspector;

    /**
     * True when the last buildAppDescription produced an FC sub-configuration; the receiver then
     * accepts responses for unknown tags and records the FC events.
     */
    private boolean                           configParsed = false;

    /**
     * 0 for the paper stage and 1 for the face stage; the receiver sets it to 1 and resets it to 0
     * before delivering a final result.
     */
    private int                               step         = 0 ;

    /**
     * Saved only when an FC sub-configuration is built, for the re-entry into auth at step 1.
     */
    private BioParameter                      parameter;

    Context                                   mContext;

    MicroModule                               mBioMicroModule;
    /**
     * 认证完成的回调
     */
    private BioCallback                       callback;

    /**
     * Callbacks keyed by description tag; each auth call adds an entry, and the map is cleared
     * only in destroy.
     */
    Hashtable<String, BioCallback>            mBioDetectCallbacks = new Hashtable<String, BioCallback>();
    /**
     * 用来进行activity 间通讯
     */
    LocalBroadcastManager                     mLocalBroadcastManager;
    /**
     * 认证结果接收广播类
     */
    AuthBroadCastReceiver                     mAuthBroadCastReceiver;
    /**
     * Bio server service 对象
     */
    BioServiceManager                         mBioServiceManager;
    /**
     * bio store service 对象
     */
    BioStoreService                           mBioStoreService;

    /**
     * Lower-case names of the extension properties that are passed on to the bio app.
     */
    private ArrayList<String>                 extPropertyKeys     = new ArrayList<String>(Arrays.asList("userid", "apdid", "scene_id", "appid",
                                                                                                    "token_id", "usernamehidden", "abtest", "verifyid"));

    /**
     * Set by the FC branches and attached to each description built afterwards.
     */
    private JSONObject                        fcSpecialData;
    private RecordExtService                  recordService;

    /**
     * Parses the JSON BioResponse from the intent.rev extra. It either restarts auth for the face
     * step or delivers the final result to the callback stored under the response's tag.
     */
    public class AuthBroadCastReceiver extends BroadcastReceiver
    {
        public AuthBroadCastReceiver() {
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BioLog.i("rev action " + intent.getAction());
            try {
                String responstr = intent.getStringExtra("com.alipay.mobile.security.bio.action.intent.rev");
                BioResponse response = JSON.parseObject(responstr, BioResponse.class);
                if (response != null) {

                    BioCallback mCallBack = mBioDetectCallbacks.get(response.getTag());
                    // A response with an unknown tag is dropped unless an FC flow is in progress.
                    if (mCallBack == null && !configParsed) {
                        return;
                    }
                    Map<String,String> ext = response.getExt();
                    // Ext fc equal to face ends the paper step: step becomes 1 so the rebuilt
                    // description uses faceCfg, and auth runs again with a new tag and the same
                    // callback.
                    if(ext != null && "face".equals(ext.get("fc"))){
                        //FC 需要跳转 face
                        step = 1;
                        BioTransfer.this.auth(BioTransfer.this.parameter, BioTransfer.this.callback);
                    }else{
                        // For FC flows the response token is replaced by fcToken, and the callback
                        // to the verify system is recorded, with an extra face record when this is
                        // step 1.
                        if (BioTransfer.this.configParsed) {
                            response.setToken(fcToken);

                            Map<String, String> param = new HashMap<String, String>();
                            param.put("fcToken", fcToken);
                            if (step == 1) {
                                recordService.write(RecordExtAction.RECORD_FC_FACE_CALL_BACK_BIS_SYSTEM, param);
                            }
                            param.put("param", response.toString());
                            recordService.write(RecordExtAction.RECORD_FC_CALL_BACK_VERITY_SYSTEM, param);
                        }
                        if (BioTransfer.this.configParsed) {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("fcToken", fcToken);
                            recordService.write(RecordExtAction.RECORD_FC_EXIT_SDK, param);
                        }
                        // Resetting before delivery means the next auth starts again at the paper
                        // step.
                        step = 0;
                        mCallBack.onResult(response);
                    }



                }
            } catch (Exception e) {
                BioLog.e(e.toString());
            }
        }
    };

    /**
     * Drops the callbacks, closes the service manager and unregisters the receiver, so responses
     * broadcast afterwards are no longer routed.
     */
    @Override
    public void destroy() {
        this.callback = null;
        this.mBioDetectCallbacks.clear();
        this.mBioServiceManager.closeBioService();
        if(mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(mAuthBroadCastReceiver);
        }
    }

    @Override
    public String getMetaInfo() {
        // The manager's getMetaInfo is called three times per call here, twice only for logging.
        BioLog.i("bioMetaInfom:" + mBioServiceManager.getMetaInfo());
        BioLog.i("bioMetaInfom:" + mBioServiceManager.getMetaInfo());
        return mBioServiceManager.getMetaInfo();
    }

    @Override
    public int preLoad() {
        return mBioServiceManager.preLoad();
    }

    /**
     * Maps a command code to a local broadcast action; for example, 4099 sends the autoclose
     * action that AutoCloseReceiver checks for. Codes not listed leave the action empty and send
     * nothing.
     */
    @Override
    public void command(int type) {
        String action = "";
        switch (type) {
            case 4099:
                action = "com.alipay.mobile.security.bio.autoclose";
                break;
            case 8193:
                action = "com.alipay.mobile.security.bio.server.fail";
                break;
            case 8194:
                action = "com.alipay.mobile.security.bio.server.retry";
                break;
            case 4097:
                action = "com.alipay.mobile.security.bio.server.success";
                break;
            case 4098:
                action = "com.alipay.mobile.security.bio.server.continue";
                break;

            default:
                break;
        }
        if (!StringUtil.isNullorEmpty(action)) {
            Intent i = new Intent(action);
            mLocalBroadcastManager.sendBroadcast(i);
        }
    }
}
