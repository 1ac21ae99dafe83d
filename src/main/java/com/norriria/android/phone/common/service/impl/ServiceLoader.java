/*
 * Registers the app's services with ServiceManager, and two location services with the mPaaS
 * micro-application context, when run, and builds the RPC gateway configurations those services
 * use. run() takes one of two paths. The security-mode path registers only RPC, config, app center
 * and splash services. The normal path registers the full set, and skips the core ones once any
 * loader has been built with the two-argument constructor, which sets a static flag. Two inner
 * Config implementations feed the mRPC core. GatewayConfig chooses, per operation type, between
 * the configured gateway and the guomi gateway, using the ABTestService experiment and its black
 * and white lists. AlipayGatewayConfig always uses the Alipay gateway over HttpManager. After
 * registering, the normal path attaches RPC interceptors, hands the RPC service to verify-identity
 * and adds CA certificates to the AntSSL socket factory.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.mrpc.core.AntSSLHttpManager;
import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.HttpManager;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.android.phone.mrpc.core.Transport;
import com.alipay.bid.common.service.q.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.q.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.common.mobilesdk.jsse.AntSSLSocketFactoryImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.security.q.faceauth.biz.FacadeRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.alipay.pushsdk.AliPushInterface;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.constant.Constant;
import com.norriria.android.phone.common.interceptor.CommonInterceptor;
import com.norriria.android.phone.common.interceptor.LoginInterceptor;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.alipay.AlipaySdkAuthService;
import com.norriria.android.phone.common.service.api.ABTestService;
import com.norriria.android.phone.common.service.api.ARService;
import com.norriria.android.phone.common.service.api.AlipayBindService;
import com.norriria.android.phone.common.service.api.AlipayRpcService;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.BizCommonService;
import com.norriria.android.phone.common.service.api.BkRpcService;
import com.norriria.android.phone.common.service.api.ChannelConfigService;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.DiskCacheService;
import com.norriria.android.phone.common.service.api.EmailService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.SecurityCacheService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SignAlipayQuickPayService;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.service.api.SplashService;
import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.common.service.api.UserService;
import com.norriria.android.phone.common.service.contacts.ContactsService;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.AlipayAuthService;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.h5container.utils.AppUtils;
import com.norriria.android.phone.common.utils.GrayScaleUtil;
import com.norriria.android.phone.common.utils.HttpHeaderUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the whole registration can be handed to a thread or executor; its only
 * instance state is the context and the security-mode choice made at construction.
 */
public class ServiceLoader implements Runnable {
    /**
     * Config for the app's own gateway. Every call works on one shared, mutable RpcParams: getUrl
     * sets its AntSSL flag and getTransport reads that flag. The transport returned therefore
     * follows whatever getUrl last decided for this instance.
     */
    class GatewayConfig implements Config {
        /**
         * Built by getConfig with only the gateway URL set; headers and the AntSSL flag are
         * written into it later, on each request.
         */
        final RpcParams rpcParams;

        GatewayConfig(RpcParams rpcParams) {
            this.rpcParams = rpcParams;
            Class<Hack> cls = Hack.class;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public String getAppKey() {
            return "YOUR_APP_KEY";
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public Context getApplicationContext() {
            return ServiceLoader.this.mContext.getApplicationContext();
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public RpcParams getRpcParams() {
            // Headers are recomputed from the context on every call rather than fixed at
            // construction, so they reflect the state at request time.
            this.rpcParams.setHeaders(HttpHeaderUtil.getExtHeaders(ServiceLoader.this.mContext));
            return this.rpcParams;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public Transport getTransport() {
            HttpManager httpManager;
            // The flag read here is the one getUrl just set, so the guomi URL is paired with the
            // AntSSL transport and the plain gateway URL with the plain HttpManager.
            if (this.rpcParams.isUseAntSsl()) {
                // Constant.USE_GUOMI is a process-wide string, so it records the transport picked
                // by the most recent call on any GatewayConfig.
                Constant.USE_GUOMI = "true";
                httpManager = AntSSLHttpManager.getInstance(getApplicationContext());
            } else {
                Constant.USE_GUOMI = "false";
                httpManager = HttpManager.getInstance(getApplicationContext());
            }
            return httpManager;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public String getUrl(String operationType) {
            String url;
            // Operation types enabled for guomi go through the guomi gateway over AntSSL
            if (ServiceLoader.this.isUseGuomi() && ServiceLoader.this.isUseGuomi4OperationType(operationType)) {
                // Setting the flag here is the step that steers getTransport. The guomi URL comes
                // from the "guomi-online-server" section of DefaultConfig, not from rpcParams.
                // Example: test "guomi" on, operation "a.b.query", white list ["a\\.b\\..*"],
                // empty black list, so the flag becomes true and the guomi URL is returned.
                this.rpcParams.setUseAntSsl(true);
                url = DefaultConfig.getDefaultConfig("guomi-online-server", "gateway_url");
            } else {
                this.rpcParams.setUseAntSsl(false);
                // Any operation not selected for guomi falls back to the URL that getConfig
                // stored, and its AntSSL flag is cleared, so an earlier guomi request does not
                // leak into this one.
                url = this.rpcParams.getGwUrl();
            }
            return url;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public boolean isGzip() {
            return this.rpcParams.isGzip();
        }

        /**
         * Signs the request body through SecurityGuard's secure signature component. A missing
         * manager, a missing component or any exception yields an empty string instead of
         * throwing. The first two cases, and an empty result from signRequest, are also reported
         * to the monitor logger. An empty result is still returned unchanged.
         */
        @Override // com.alipay.android.phone.mrpc.core.Config
        public String sign(Context context, String appKey, String content) {
            String signature;
            try {
                SecurityGuardManager instance = SecurityGuardManager.getInstance(context);
                if (instance == null) {
                    LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, "request data sign fail, sgMng is null");
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
                            new MonitorException(Integer.valueOf(14), "request data sign fail, sgMng is null"));
                    signature = "";
                } else {
                    ISecureSignatureComponent secureSignatureComp = instance.getSecureSignatureComp();
                    if (secureSignatureComp == null) {
                        LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, "request data sign fail, ssComp is null");
                        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
                                new MonitorException(Integer.valueOf(14), "request data sign fail, ssComp is null"));
                        signature = "";
                    } else {
                        // The content to sign goes into the parameter map under the key "INPUT",
                        // together with the app key passed in by the caller.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("INPUT", content);
                        SecurityGuardParamContext securityGuardParamContext = new SecurityGuardParamContext();
                        securityGuardParamContext.appKey = appKey;
                        securityGuardParamContext.paramMap = hashMap;
                        securityGuardParamContext.requestType = 4;
                        signature = secureSignatureComp.signRequest(securityGuardParamContext, "");
                        if (TextUtils.isEmpty(signature)) {
                            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
                                    new MonitorException(Integer.valueOf(14), "ISecureSignatureComponent.signRequest is empty"));
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only trace-logged here, not sent to the monitor logger as the
                // null cases are.
                LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, e);
                signature = "";
            }
            return signature;
        }
    }

    /**
     * Config for the Alipay gateway. Unlike GatewayConfig it sends the Alipay headers, always uses
     * plain HttpManager, always returns the stored gateway URL, and never touches the AntSSL flag
     * or Constant.USE_GUOMI.
     */
    class AlipayGatewayConfig implements Config {
        final RpcParams rpcParams;

        AlipayGatewayConfig(RpcParams rpcParams) {
            this.rpcParams = rpcParams;
            Class<Hack> cls = Hack.class;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public String getAppKey() {
            return "YOUR_APP_KEY";
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public Context getApplicationContext() {
            return ServiceLoader.this.mContext.getApplicationContext();
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public RpcParams getRpcParams() {
            // As in GatewayConfig, headers are rebuilt on every call, here from
            // HttpHeaderUtil.getAlipayHeaders.
            this.rpcParams.setHeaders(HttpHeaderUtil.getAlipayHeaders(ServiceLoader.this.mContext));
            return this.rpcParams;
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public Transport getTransport() {
            return HttpManager.getInstance(getApplicationContext());
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public String getUrl(String operationType) {
            return this.rpcParams.getGwUrl();
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public boolean isGzip() {
            return this.rpcParams.isGzip();
        }

        @Override // com.alipay.android.phone.mrpc.core.Config
        public String sign(Context context, String appKey, String content) {
            String signature;
            try {
                SecurityGuardManager instance = SecurityGuardManager.getInstance(context);
                if (instance == null) {
                    LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, "request data sign fail, sgMng is null");
                    signature = "";
                } else {
                    ISecureSignatureComponent secureSignatureComp = instance.getSecureSignatureComp();
                    if (secureSignatureComp == null) {
                        LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, "request data sign fail, ssComp is null");
                        signature = "";
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("INPUT", content);
                        SecurityGuardParamContext securityGuardParamContext = new SecurityGuardParamContext();
                        securityGuardParamContext.appKey = appKey;
                        securityGuardParamContext.paramMap = hashMap;
                        securityGuardParamContext.requestType = 4;
                        signature = secureSignatureComp.signRequest(securityGuardParamContext, "");
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(ServiceLoader.TAG, e);
                signature = "";
            }
            return signature;
        }
    }

    private static final String TAG = "ServiceLoader";
    /**
     * Static, so it spans all instances. The two-argument constructor sets it to true whatever
     * value isInSecurityMode gets, and this class never resets it. Once it is true, normal runs
     * skip ConfigService, ABTestService, RpcService, BkRpcService, AppCenterService and
     * SplashService.
     */
    private static boolean sAlreadyEnterSecurityMode = false;
    private Context mContext;
    /**
     * Chosen at construction and read only by run() to pick the short security-mode path.
     */
    private boolean isInSecurityMode = false;

    /**
     * Leaves security mode off and leaves the static flag untouched, so a run from this instance
     * does the full registration unless another loader already set the flag.
     */
    public ServiceLoader(Context context) {
        this.mContext = context;
        Class<Hack> cls = Hack.class;
    }

    /**
     * Even with isInSecurityMode false, this constructor marks the process as having entered
     * security mode, so the later normal path skips the core services.
     */
    public ServiceLoader(Context context, boolean isInSecurityMode) {
        this.mContext = context;
        this.isInSecurityMode = isInSecurityMode;
        sAlreadyEnterSecurityMode = true;
        Class<Hack> cls = Hack.class;
    }

    /**
     * This reads ABTestService; when it is not registered, guomi stays off.
     */
    private boolean isUseGuomi() {
        ABTestService abTestService = (ABTestService) ServiceManager.findServiceByInterface(ABTestService.class.getName());
        return abTestService != null && abTestService.isInTest("guomi");
    }

    // The black list is checked first; a match there disables guomi even if the white list matches
    private boolean isUseGuomi4OperationType(String operationType) {
        // getUrl evaluates isUseGuomi first, and the && there means this method, which looks up
        // ABTestService without a null check, only runs once that service is found and the test is
        // on. The ex info of "guomi" is parsed as a JSON object with optional "black" and "white"
        // arrays.
        JSONObject guomiConfig = AppUtils.parseObject(((ABTestService) ServiceManager.findServiceByInterface(ABTestService.class.getName())).getExInfo("guomi"));
        if (guomiConfig != null) {
            JSONArray blackList = guomiConfig.optJSONArray("black");
            if (blackList != null) {
                for (int i = 0; i < blackList.length(); i++) {
                    String pattern = "";
                    try {
                        // A failed get leaves pattern empty, and the emptiness check below then
                        // skips the entry.
                        pattern = (String) blackList.get(i);
                    } catch (JSONException e) {
                    }
                    // "*" is compared literally before any regex is tried, because on its own it
                    // is not a valid Pattern. Other entries must match the whole operation type.
                    // Example: black ["alipay\\.user\\..*"] turns "alipay.user.get" away here,
                    // while "alipay.trade.pay" moves on to the white list.
                    if (!TextUtils.isEmpty(pattern) && (TextUtils.equals(pattern, "*") || Pattern.matches(pattern, operationType))) {
                        return false;
                    }
                }
            }
            JSONArray whiteList = guomiConfig.optJSONArray("white");
            if (whiteList != null) {
                for (int i = 0; i < whiteList.length(); i++) {
                    String pattern = "";
                    try {
                        pattern = (String) whiteList.get(i);
                    } catch (JSONException e) {
                    }
                    // An entry that is not a valid regex makes Pattern.matches throw
                    // PatternSyntaxException, and nothing in this method catches it.
                    if (!TextUtils.isEmpty(pattern)) {
                        if (TextUtils.equals(pattern, "*")) {
                            return true;
                        }
                        if (Pattern.matches(pattern, operationType)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when there is no config, no white list or no match, so guomi is used only for
        // operations the white list selects.
        return false;
    }

    private Config getConfig() {
        // Each call builds a fresh RpcParams, so every Config holds its own mutable parameters.
        // The gateway URL is read from DefaultConfig when this method runs.
        RpcParams rpcParams = new RpcParams();
        rpcParams.setGwUrl(DefaultConfig.getConfig(this.mContext, "gateway_url"));
        return new GatewayConfig(rpcParams);
    }

    private Config getAlipayConfig() {
        // Same pattern as getConfig, but reads "alipay_gateway_url" and wraps the result in
        // AlipayGatewayConfig.
        RpcParams rpcParams = new RpcParams();
        rpcParams.setGwUrl(DefaultConfig.getConfig(this.mContext, "alipay_gateway_url"));
        return new AlipayGatewayConfig(rpcParams);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The security-mode path registers a reduced set and returns early. It adds no
        // interceptors, no push init, no device upload and no CA certificates.
        if (this.isInSecurityMode) {
            ServiceManager.registerService(RpcService.class.getName(), new RpcServiceImpl(this.mContext, getConfig()));
            ServiceManager.registerService(ConfigService.class.getName(), new ConfigServiceImpl(this.mContext));
            // newInstance returns null when the class cannot be loaded or built. The lookup that
            // follows is null-checked before security mode is switched on.
            ServiceManager.registerService(AppCenterService.class.getName(), newInstance("com.norriria.android.phone.appcenter.service.AppCenterServiceImpl", this.mContext));
            ServiceManager.registerService(SplashService.class.getName(), new SplashServiceImpl(this.mContext));
            AppCenterService appCenterService = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
            if (appCenterService != null) {
                appCenterService.setSecurityMode(true);
                return;
            }
            return;
        }
        // Registered on every normal run, whatever the static flag says.
        ServiceManager.registerService(ChannelConfigService.class.getName(), new ChannelConfigImpl(this.mContext));
        if (!sAlreadyEnterSecurityMode) {
            // ConfigService and ABTestService are registered before getRpcType runs, because
            // getRpcType reads ConfigService. GatewayConfig later reads ABTestService when each
            // request is sent.
            ServiceManager.registerService(ConfigService.class.getName(), new ConfigServiceImpl(this.mContext));
            ServiceManager.registerService(ABTestService.class.getName(), new ABTestServiceImpl(this.mContext));
            RpcServiceImpl rpcServiceImpl = new RpcServiceImpl(this.mContext, getConfig());
            BkRpcServiceImpl bkRpcServiceImpl = new BkRpcServiceImpl(this.mContext);
            // The RPC type is stored globally and also passed to the proxy, which receives both
            // the plain and the Bk implementation. The value is "OLD", "H1" or "H2".
            Constant.RPC_TYPE = getRpcType();
            RpcServiceProxyImpl rpcServiceProxyImpl = new RpcServiceProxyImpl(this.mContext, rpcServiceImpl, bkRpcServiceImpl, Constant.RPC_TYPE);
            // The RpcService key maps to the proxy, while the Bk implementation is also registered
            // under its own key.
            ServiceManager.registerService(RpcService.class.getName(), rpcServiceProxyImpl);
            ServiceManager.registerService(BkRpcService.class.getName(), bkRpcServiceImpl);
        }
        // The Alipay RPC service gets its own config, so its requests never take the guomi or
        // AntSSL route.
        ServiceManager.registerService(AlipayRpcService.class.getName(), new AlipayRpcServiceImpl(this.mContext, getAlipayConfig()));
        ServiceManager.registerService(AnnouncementService.class.getName(), new AnnouncementServiceImpl(this.mContext));
        ServiceManager.registerService(CipherService.class.getName(), new CipherServiceImpl(this.mContext));
        ServiceManager.registerService(DiskCacheService.class.getName(), new DiskCacheServiceImpl(this.mContext));
        ServiceManager.registerService(SecurityCacheService.class.getName(), new SecurityCacheServiceImpl(this.mContext));
        ServiceManager.registerService(BadgeService.class.getName(), new BadgeServiceImpl(this.mContext));
        ServiceManager.registerService(ImageService.class.getName(), new ImageServiceImpl(this.mContext));
        ServiceManager.registerService(SmsService.class.getName(), new SmsServiceImpl(this.mContext));
        ServiceManager.registerService(ContactsService.class.getName(), new ContactsServiceImpl(this.mContext));
        // Services built by reflection with a Context constructor; a class that is absent or fails
        // to construct is registered as null.
        ServiceManager.registerService(ARService.class.getName(), newInstance("com.norriria.android.phone.common.scancode.ar.ARServiceImpl", this.mContext));
        if (!sAlreadyEnterSecurityMode) {
            ServiceManager.registerService(AppCenterService.class.getName(), newInstance("com.norriria.android.phone.appcenter.service.AppCenterServiceImpl", this.mContext));
        }
        ServiceManager.registerService(AccountService.class.getName(), newInstance("com.norriria.android.phone.customer.account.service.impl.AccountServiceImpl", this.mContext));
        ServiceManager.registerService(LoginService.class.getName(), newInstance("com.norriria.android.phone.customer.account.service.impl.LoginServiceImpl", this.mContext));
        ServiceManager.registerService(EmailService.class.getName(), newInstance("com.norriria.android.phone.customer.service.impl.EmailServiceImpl", this.mContext));
        ServiceManager.registerService(PasswordService.class.getName(), newInstance("com.norriria.android.phone.customer.account.service.impl.PasswordServiceImpl", this.mContext));
        ServiceManager.registerService(DeviceService.class.getName(), new DeviceServiceImpl(this.mContext));
        ServiceManager.registerService(UpdateService.class.getName(), new UpdateServiceImpl(this.mContext));
        ServiceManager.registerService(IdentityCardRecognizeService.class.getName(), newInstance("com.alipay.android.phone.falcon.idcard.IdentityCardRecognizeServiceImpl", this.mContext));
        // These implementations are built through their public no-argument constructor instead of
        // the Context one.
        ServiceManager.registerService(UserService.class.getName(), newInstance("com.norriria.android.phone.customer.account.service.impl.UserServiceImpl"));
        ServiceManager.registerService(AlipayAuthService.class.getName(), newInstance("com.norriria.android.phone.customer.account.service.impl.AlipayAuthServiceImpl"));
        ServiceManager.registerService(AlipaySdkAuthService.class.getName(), newInstance("com.norriria.android.phone.common.alipay.service.impl.AlipaySDKAuthServiceImpl"));
        ServiceManager.registerService(FaceDetectService.class.getName(), new FaceDetectServiceImpl(this.mContext));
        ServiceManager.registerService(H5AppService.class.getName(), newInstance("com.norriria.android.phone.common.h5container.ui.H5AppServiceImpl", this.mContext));
        ServiceManager.registerService(BCardRecognizeService.class.getName(), newInstance("com.alipay.android.phone.falcon.bankcard.BCardRecognizeServiceImpl"));
        ServiceManager.registerService(SecurityCheckService.class.getName(), new SecurityCheckServiceImpl(this.mContext));
        ServiceManager.registerService(AlipayBindService.class.getName(), new AlipayBindServiceImpl(this.mContext));
        ServiceManager.registerService(BizCommonService.class.getName(), new BizCommonServiceImpl(this.mContext));
        ServiceManager.registerService(BankCardService.class.getName(), newInstance("com.norriria.android.phone.trans.service.impl.BankCardServiceImpl"));
        ServiceManager.registerService(SignAlipayQuickPayService.class.getName(), newInstance("com.norriria.android.account.service.SignAlipayQuickPayServiceImpl", this.mContext));
        // Whatever is registered as RpcService at this point gets the interceptors. On a first
        // normal run that is the proxy registered above; otherwise it is the one an earlier loader
        // registered. A missing service here would throw NullPointerException.
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        // Interceptors are keyed by annotation type: CheckLogin goes to LoginInterceptor and
        // OperationType goes to CommonInterceptor.
        rpcService.addRpcInterceptor(CheckLogin.class, new LoginInterceptor(this.mContext));
        rpcService.addRpcInterceptor(OperationType.class, new CommonInterceptor());
        // The location services are mPaaS micro services, found by their mPaaS type names.
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Both location services are created by reflection with no-argument constructors, so
        // either can be null.
        microApplicationContext.registerService(LBSInfoService.class.getName(), newInstance("com.alipay.mobilelbs.biz.impl.LBSInfoServiceImpl"));
        microApplicationContext.registerService(GeocodeService.class.getName(), newInstance("com.alipay.mobilelbs.biz.impl.GeocodeServiceImpl"));
        AliPushInterface.init(this.mContext.getApplicationContext(), "");
        // Face-detection facades are obtained through the same rpcService captured above, so their
        // calls pass through the interceptors added just before.
        ServiceManager.registerService(FacadeRpcService.class.getName(), new FacadeRpcService() {
            {
                Class<Hack> cls2 = Hack.class;
            }

            @Override
            public AliveImgAndBehavLogUploadFacade getBehavLogRpcService() {
                return rpcService.getRpcProxy(AliveImgAndBehavLogUploadFacade.class);
            }

            @Override
            public FaceClientConfigGwFacade getClientConfigGwRpcService() {
                return rpcService.getRpcProxy(FaceClientConfigGwFacade.class);
            }
        });
        ((DeviceService) ServiceManager.findServiceByInterface(DeviceService.class.getName())).uploadDeviceInfo(true);
        // SplashService is registered this late on the normal path, and again only when no
        // two-argument loader has been built.
        if (!sAlreadyEnterSecurityMode) {
            ServiceManager.registerService(SplashService.class.getName(), new SplashServiceImpl(this.mContext));
        }
        // Verify-identity gets RPC proxies from the same rpcService. setGW is ignored, so a
        // gateway it asks for has no effect and requests keep the gateway chosen by GatewayConfig.
        IRpcServiceInjector.getInstance().inject(new IRpcService() {
            {
                Class<Hack> cls2 = Hack.class;
            }

            @Override // com.alipay.mobile.verifyidentity.rpc.IRpcService
            public <T> T getRpcProxy(Class<T> cls) {
                return rpcService.getRpcProxy(cls);
            }

            @Override // com.alipay.mobile.verifyidentity.rpc.IRpcService
            public void setGW(String gateway) {
            }
        });
        // Only the normal path reaches this, and it runs after every service is registered.
        initCa();
    }

    private void initCa() {
        // Adds three PEM-encoded CA certificates to the trusted X.509 store of the default AntSSL
        // socket factory, then turns on host name verification for it.
        AntSSLSocketFactoryImpl antSSLSocketFactoryImpl = (AntSSLSocketFactoryImpl) AntSSLSocketFactoryImpl.getDefault();
        antSSLSocketFactoryImpl.addCACertPEMToTrustedX509Store("-----BEGIN CERTIFICATE-----\nMIICizCCAi+gAwIBAgIQdnVuKRGBJQZx6sB5hTYl3DAMBggqgRzPVQGDdQUAMC4x\nCzAJBgNVBAYTAkNOMQ4wDAYDVQQKDAVOUkNBQzEPMA0GA1UEAwwGUk9PVENBMB4X\nDTEzMDgwOTAyMDYyMloXDTMzMDgwNDAyMDYyMlowNzELMAkGA1UEBhMCQ04xETAP\nBgNVBAoMCEFuWGluIENBMRUwEwYDVQQDDAxBblhpbiBTTTIgQ0EwWTATBgcqhkjO\nPQIBBggqgRzPVQGCLQNCAAQOqXpCx+CBKiD8GcFcPP6uGYmkh2ofhmckV+UvDixD\ntiZ2I8Rv0XZrIVNpBFzS9a+i9FsH0Cxx6cp2gt36VRmRo4IBIjCCAR4wHwYDVR0j\nBBgwFoAUTDKxl9kzG8SmBcHG5YtiW/CXdlgwDwYDVR0TAQH/BAUwAwEB/zCBugYD\nVR0fBIGyMIGvMEGgP6A9pDswOTELMAkGA1UEBhMCQ04xDjAMBgNVBAoMBU5SQ0FD\nMQwwCgYDVQQLDANBUkwxDDAKBgNVBAMMA2FybDAqoCigJoYkaHR0cDovL3d3dy5y\nb290Y2EuZ292LmNuL2FybC9hcmwuY3JsMD6gPKA6hjhsZGFwOi8vbGRhcC5yb290\nY2EuZ292LmNuOjM4OS9DTj1hcmwsT1U9QVJMLE89TlJDQUMsQz1DTjAOBgNVHQ8B\nAf8EBAMCAQYwHQYDVR0OBBYEFLt/+V44afhZZwmqd+HGgwQY6QEVMAwGCCqBHM9V\nAYN1BQADSAAwRQIhAIALifQR7UfAi7KG1NrR0TuO4Me4ZGcK2hIFu6M2gWyYAiAr\nfyoRDPyw/TMLoUB8SckZAaqQWJHWKVt4wPBL3vT6ZQ==\n-----END CERTIFICATE-----\n");
        antSSLSocketFactoryImpl.addCACertPEMToTrustedX509Store("-----BEGIN CERTIFICATE-----\nMIIBszCCAVegAwIBAgIIaeL+wBcKxnswDAYIKoEcz1UBg3UFADAuMQswCQYDVQQG\nEwJDTjEOMAwGA1UECgwFTlJDQUMxDzANBgNVBAMMBlJPT1RDQTAeFw0xMjA3MTQw\nMzExNTlaFw00MjA3MDcwMzExNTlaMC4xCzAJBgNVBAYTAkNOMQ4wDAYDVQQKDAVO\nUkNBQzEPMA0GA1UEAwwGUk9PVENBMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE\nMPCca6pmgcchsTf2UnBeL9rtp4nw+itk1Kzrmbnqo05lUwkwlWK+4OIrtFdAqnRT\nV7Q9v1htkv42TsIutzd126NdMFswHwYDVR0jBBgwFoAUTDKxl9kzG8SmBcHG5Yti\nW/CXdlgwDAYDVR0TBAUwAwEB/zALBgNVHQ8EBAMCAQYwHQYDVR0OBBYEFEwysZfZ\nMxvEpgXBxuWLYlvwl3ZYMAwGCCqBHM9VAYN1BQADSAAwRQIgG1bSLeOXp3oB8H7b\n53W+CKOPl2PknmWEq/lMhtn25HkCIQDaHDgWxWFtnCrBjH16/W3Ezn7/U/Vjo5xI\npDoiVhsLwg==\n-----END CERTIFICATE-----");
        antSSLSocketFactoryImpl.addCACertPEMToTrustedX509Store("-----BEGIN CERTIFICATE-----\nMIICKDCCAcygAwIBAgIBATAMBggqgRzPVQGDdQUAMGkxCzAJBgNVBAYTAkNOMTkw\nNwYDVQQKDDDomoLomoHph5HmnI3vvIjmna3lt57vvInnvZHnu5zmioDmnK/mnInp\nmZDlhazlj7gxHzAdBgNVBAMMFkFudEZpbiBJbnRyYW5ldCBDQSAoUykwHhcNMTcx\nMDE5MTYwMDAwWhcNNDYxMTIyMTYwMDAwWjBpMQswCQYDVQQGEwJDTjE5MDcGA1UE\nCgww6JqC6JqB6YeR5pyN77yI5p2t5bee77yJ572R57uc5oqA5pyv5pyJ6ZmQ5YWs\n5Y+4MR8wHQYDVQQDDBZBbnRGaW4gSW50cmFuZXQgQ0EgKFMpMFkwEwYHKoZIzj0C\nAQYIKoEcz1UBgi0DQgAEDijl8Ssm9vQZ0jP9r+WW56Dm6YJiVyTGBE7wRl8lrNjr\n8UGVNdBPGiSFj6ZGsjCX0Cn8SR1c3HxXVqlOPFiKpKNjMGEwDgYDVR0PAQH/BAQD\nAgEGMA8GA1UdEwEB/wQFMAMBAf8wHQYDVR0OBBYEFMsk72o4mkyZskU3z2Hn6erv\n1xTcMB8GA1UdIwQYMBaAFMsk72o4mkyZskU3z2Hn6erv1xTcMAwGCCqBHM9VAYN1\nBQADSAAwRQIgY+G0tw9zhiakTW0U8+GWQ+9tUr66iRgYL2xZTG5TZ+QCIQDPDDmv\nBoVoAssonF5e9VhHEgKtXq7pi5gQ843saB7N8A==\n-----END CERTIFICATE-----\n");
        // Set after the certificates are added, so connections through this factory check host
        // names as well as the certificate chain.
        antSSLSocketFactoryImpl.setVerifyHostName(true);
    }

    /**
     * Loads the class through this class's class loader and calls its public no-argument
     * constructor. Any failure, such as a missing class, a missing constructor or a throwing
     * constructor, is swallowed and gives null.
     */
    private Object newInstance(String className) {
        Object instance = null;
        try {
            instance = getClass().getClassLoader().loadClass(className).getConstructor().newInstance();
            return instance;
        } catch (Exception e) {
            return instance;
        }
    }

    /**
     * Same as the no-argument variant, but requires a public constructor taking a single Context
     * and passes the given context to it.
     */
    private Object newInstance(String className, Context context) {
        Object instance = null;
        try {
            instance = getClass().getClassLoader().loadClass(className).getConstructor(Context.class).newInstance(context);
            return instance;
        } catch (Exception e) {
            return instance;
        }
    }

    /**
     * Chooses the RPC SDK in two stages from ConfigService values. The "rpcSdkNew" value gates the
     * new SDK for this device's utdid, and inside that "rpcSdkH2" picks "H2" over "H1". Example: a
     * device selected by rpcSdkNew but not by rpcSdkH2 gets "H1"; one not selected by rpcSdkNew
     * gets "OLD".
     */
    private String getRpcType() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String config = configService.getConfig("rpcSdkNew");
            if (GrayScaleUtil.grayscaleUtdid(UTDevice.getUtdid(this.mContext), config)) {
                return GrayScaleUtil.grayscaleUtdid(UTDevice.getUtdid(this.mContext), configService.getConfig("rpcSdkH2")) ? "H2" : "H1";
            }
        }
        // Also returned when ConfigService is not registered, so a missing config service means
        // the old SDK.
        return "OLD";
    }
}
