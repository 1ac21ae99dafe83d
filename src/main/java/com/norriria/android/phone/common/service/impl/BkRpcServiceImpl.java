/*
 * Supplies RPC proxies by delegating to an mPaaS RPC service instance created with the context,
 * and decides whether IPv6 should be enabled. Proxies from getRpcProxy get the app's extra HTTP
 * headers attached to their invoke context. Background and protobuf proxies are returned exactly
 * as the delegate builds them. The IPv6 decision reads a remote config switch, then a device-id
 * grayscale set. For logged-in users it falls back to a one-time server query, run on its own
 * thread, whose answer is cached in volatile fields.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;
import com.alipay.mobileic.common.service.model.ToString;
import com.norriria.android.phone.common.service.api.BkRpcService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.ipv6.ClientSwitchConfigFacade;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.GrayScaleUtil;
import com.norriria.android.phone.common.utils.HttpHeaderUtil;
import com.norriria.mrpc.result.CommonResult;
import com.ut.device.UTDevice;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.concurrent.FutureTask;

public class BkRpcServiceImpl extends BkRpcService {

    /**
     * Created once in the constructor; every method except the IPv6 ones forwards to it.
     */
    private MpaasRpcService mMpaasRpcService;

    public BkRpcServiceImpl(Context context) {
        super(context);
        mMpaasRpcService = new MpaasRpcServiceImpl(context);
    }

    /**
     * Replaces the proxy's request headers with the map from HttpHeaderUtil, so each proxy handed
     * out by getRpcProxy carries them.
     */
    private void addHeaders(Object proxy) {
        mMpaasRpcService.getRpcInvokeContext(proxy).setRequestHeaders(HttpHeaderUtil.getExtHeadersTypeMap(mContext));
    }

    @Override
    public <T> T getRpcProxy(Class<T> rpcInterface) {
        T proxy = mMpaasRpcService.getRpcProxy(rpcInterface);
        addHeaders(proxy);
        return proxy;
    }

    /**
     * Unlike getRpcProxy, this method and getPBRpcProxy do not attach the extra headers.
     */
    @Override
    public <T> T getBgRpcProxy(Class<T> rpcInterface) {
        return mMpaasRpcService.getBgRpcProxy(rpcInterface);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> rpcInterface) {
        return mMpaasRpcService.getPBRpcProxy(rpcInterface);
    }

    @Override
    public void batchBegin() {
        mMpaasRpcService.batchBegin();
    }

    @Override
    public FutureTask<?> batchCommit() {
        return mMpaasRpcService.batchCommit();
    }

    @Override
    public void addProtocolArgs(String key, String val) {
        mMpaasRpcService.addProtocolArgs(key, val);
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor itpt) {
        mMpaasRpcService.addRpcInterceptor(annotation, itpt);
    }

    @Override
    public void prepareResetCookie(Object proxy) {
        mMpaasRpcService.prepareResetCookie(proxy);
    }

    @Override
    public void setScene(long scene, String sceneCode) {
        mMpaasRpcService.setScene(scene, sceneCode);
    }

    @Override
    public void cancelAllRpc() {
        mMpaasRpcService.cancelAllRpc();
    }

    @Override
    public String getScene() {
        return mMpaasRpcService.getScene();
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return mMpaasRpcService.getRpcInvokeContext(proxy);
    }

    @Override
    public void addRpcHeaderListener(RpcHeaderListener listener) {
        mMpaasRpcService.addRpcHeaderListener(listener);
    }

    /**
     * ipv6RpcCheck limits the server query to one completed run per instance. ipv6RpcEnable holds
     * its answer and stays false until the query thread finishes.
     */
    protected volatile boolean ipv6RpcCheck = false;
    protected volatile boolean ipv6RpcEnable = false;

    /**
     * Config keys for the master switch and for the grayscale set that is passed to GrayScaleUtil.
     */
    private String KEY_IPV6 = "ipv6_android";
    private String KEY_IPV6_GRAY = "ipv6_android_gray";

    /**
     * Returns true when the switch is "T" in any case and either the device's utdid falls in the
     * gray set or a logged-in user's server query has answered true. A missing switch, a value
     * other than "T", or a logged-out user outside the gray set gives false.
     */
    @Override
    public boolean isIPV6Enable() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String ipv6 = configService.getConfig(KEY_IPV6);
        if ("T".equalsIgnoreCase(ipv6)) {
            /**
             * 基于utdid灰度
             * 已登录时基于账号灰度, 通过rpc查询
             */
            String graysets = configService.getConfig(KEY_IPV6_GRAY);
            String uuid = UTDevice.getUtdid(mContext);
            // A match on the device id wins before any login check, so such devices never start
            // the server query.
            boolean grayipv6 = GrayScaleUtil.grayscaleUtdid(uuid, graysets);
            if (grayipv6) {
                return true;
            }
            boolean logined = AppUtils.hasLogin();
            if (logined) {
                // The first call while logged in starts the query and returns the current value,
                // normally false. Later calls see the answer once the thread sets it. The flag is
                // reset only when the query throws, so a completed query does not run again.
                boolean startCheck;
                // Reading and setting the flag under one lock lets only one caller see startCheck
                // as true, even when several threads arrive together.
                synchronized (this) {
                    startCheck = !ipv6RpcCheck;
                    ipv6RpcCheck = true;
                }
                if (startCheck) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ipv6RpcEnable = innerCheckIPV6();
                            } catch (RuntimeException e) {
                                Log.w("ipv6", "switches_ipv6_get failed", e);
                                ipv6RpcCheck = false;
                            }
                        }
                    }).start();
                }
                return ipv6RpcEnable;
            }
        }
        return false;
    }

    /**
     * Runs a blocking RPC and must stay off the main thread; isIPV6Enable calls it only from the
     * thread it starts.
     */
    @WorkerThread
    private boolean innerCheckIPV6() {
        boolean ipEnable = false;
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        ClientSwitchConfigFacade manager = rpcService.getRpcProxy(ClientSwitchConfigFacade.class);
        Ipv6SwitchRequest request = new Ipv6SwitchRequest();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // When no login service or account info is found, the request goes out without a user id.
        if (loginService != null) {
            AccountInfo accountInfo = loginService.getAccountInfo();
            if (accountInfo != null) {
                request.setAlipayUid(accountInfo.getAlipayUserId());
            }
        }
        // A RuntimeException from this call propagates to the thread in isIPV6Enable, which clears
        // ipv6RpcCheck so that a later call retries.
        Ipv6SwitchResult resp = manager.upgradeIpv6(request);
        // A null response or one with success false yields false; only a successful response
        // passes its upgrade flag through.
        if (resp != null && resp.success) {
            Log.d("ipv6", "switches_ipv6_get:" + JSON.toJSONString(resp));
            ipEnable = resp.isUpgrade();
        }
        return ipEnable;
    }

    /**
     * Request body for upgradeIpv6; innerCheckIPV6 sets only alipayUid and leaves ipRoleId null.
     */
    public static class Ipv6SwitchRequest extends ToString implements Serializable {

        private static final long serialVersionUID = 4940181465181422675L;
        private String            ipRoleId;
        private String            alipayUid;

        public String getIpRoleId() {
            return ipRoleId;
        }

        public void setIpRoleId(String ipRoleId) {
            this.ipRoleId = ipRoleId;
        }

        public String getAlipayUid() {
            return alipayUid;
        }

        public void setAlipayUid(String alipayUid) {
            this.alipayUid = alipayUid;
        }
    }

    /**
     * Server reply; upgrade is the value innerCheckIPV6 returns when success is true.
     */
    public class Ipv6SwitchResult extends CommonResult implements Serializable {

        private static final long serialVersionUID = 2272563369988869873L;
        private boolean           upgrade;

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }
    }
}
