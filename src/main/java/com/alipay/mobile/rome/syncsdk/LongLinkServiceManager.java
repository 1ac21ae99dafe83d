/*
 * Puts one process-wide, lock-guarded facade in front of the bound LongLinkService, and apps
 * configure, start, stop and send through it. init binds the service. When the binder arrives,
 * ServiceConnectionImpl stores it, attaches the inner notifier and connects, unless ReconnCtrl's
 * force-stop flag is set; finish disconnects, unbinds and stops the service. Configuration calls
 * write to the LongLinkAppInfo and LongLinkHostAddr singletons. Calls that need the service only
 * log, or set flags, while it is absent. Packets and link events from the service come back
 * through ILongLinkNotiferImpl, which forwards them to the callback given to init.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.service.ConnStateFsm;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkNotifer;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkService;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.util.LogUtiLink;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import org.json.JSONException;
import org.json.JSONObject;

public final class LongLinkServiceManager {

    /**
     * Created lazily by getInstance under the class lock and never reset, so after finish the same
     * instance can be passed to init again.
     */
    private static LongLinkServiceManager instance = null;

    /**
     * These fields are volatile because the callback classes below read and write them without
     * taking the instance lock that the public methods hold.
     */
    private volatile Context context = null;
    private volatile ServiceConnection serviceConnection = null;
    private volatile ILongLinkNotifer longLinkNotifer = null;
    /**
     * Null until onServiceConnected accepts a binder, and null again after finish or
     * onServiceDisconnected; each method that uses it checks it for null first.
     */
    private volatile ILongLinkService longLinkService = null;
    private volatile ILongLinkCallBack longLinkCallback = null;
    /**
     * True once bindService reports success or the service connects; finish checks it to decide
     * whether to call unbindService.
     */
    private volatile boolean isServiceBind = false;

    private static final String LOGTAG = "sync_link_" + LongLinkServiceManager.class.getSimpleName();

    /**
     * The notifier and connection objects are built once, so the same ServiceConnection is passed
     * to both bindService and unbindService.
     */
    private LongLinkServiceManager(final Context context) {
        this.context = context;
        this.longLinkNotifer = new ILongLinkNotiferImpl();
        this.serviceConnection = new ServiceConnectionImpl();
    }

    /**
     * 单例方法
     */
    public static synchronized LongLinkServiceManager getInstance(final Context context) {
        if (instance == null) {
            // Only the application context is stored, and the context passed to any later call is
            // ignored, so the singleton keeps no Activity alive.
            instance = new LongLinkServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 初始化长链服务,传入callback
     */
    public synchronized void init(ILongLinkCallBack callback) {
        LogUtiLink.i(LOGTAG, "init longlink [ bindService ] : [ callback=" + callback + " ]");
        //赋值
        longLinkCallback = callback;
        // The callback is stored before this check, so init(null) also clears any earlier callback
        // but does not bind.
        if (longLinkCallback == null) {
            LogUtiLink.i(LOGTAG, "bindService: [ callback=null ]");
            return;
        }
        //绑定服务
        if (longLinkService == null) {
            //如果service未启动, 则启动Service
            final Intent serviceIntent = new Intent(context,LongLinkService.class);
            // The binder arrives later, in onServiceConnected, so longLinkService stays null until
            // then and calls made in the meantime take their null branches.
            isServiceBind = context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            LogUtiLink.w(LOGTAG, "bindService: already binded [ longLinkService=" + longLinkService + " ]");
        }
    }

    /**
     * 停止长连接服务
     */
    public synchronized void finish() {
        LogUtiLink.i(LOGTAG, "finish longlink [ unBindService ] : ");
        //断开长连接
        if (longLinkService != null) {
            // The link is dropped while the binder is still held. The callback is then cleared, so
            // the notifier logs and drops any notification that arrives during teardown.
            longLinkService.disConnect();
        }
        //释放callback
        longLinkCallback = null;

        //解绑Service
        if (isServiceBind) {
            // isServiceBind is set once bindService succeeds, so a bind still pending at this
            // point is unbound here too.
            this.context.unbindService(this.serviceConnection);
            isServiceBind=false;
        }

        //停止Service
        final Intent serviceIntent = new Intent(context,LongLinkService.class);
        // stopService runs even if no bind was recorded.
        context.stopService(serviceIntent);
        // Android does not call onServiceDisconnected after an explicit unbind, so the reference
        // has to be cleared here; otherwise later calls would use an unbound service.
        longLinkService = null;
    }

    /**
     * 设置用户域帐号和会话信息
     */
    public synchronized void setUserInfo(String userId, String sessionId) {
        LogUtiLink.i(LOGTAG, "setUserInfo： [ userId=" + userId + " ]"
                + "[ sessionId=*** ]");
        // Without a service the ids are stored in LongLinkAppInfo; with one, they go straight to
        // the service.
        if (longLinkService == null) {
            LogUtiLink.w(LOGTAG, "setUserInfo： [ longLinkService=null ]");
            LongLinkAppInfo.getInstance().setUserId(userId);
            LongLinkAppInfo.getInstance().setSessionId(sessionId);
        }else {
            longLinkService.setUserInfo(userId, sessionId);
        }
    }

    /**
     * 设置长链网关域名或IP
     */
    public synchronized void setHostAddr(String host, int port, boolean isSSL) {
        LogUtiLink.i(LOGTAG, "setHostAddr： [ host=" + host + "]"
                + "[ port=" + port + " ]"
                + "[ sslFlag=" + isSSL + " ]");
        // The address is only stored in the LongLinkHostAddr singleton; this method does not touch
        // the current link.
        LongLinkHostAddr.getInstance().setLongLinkAddr(host, port, isSSL);
    }

    /**
     * 设置长链网关校验信息
     */
    public synchronized void setVerifyInfo(String verifyInfo) {
        // The verify info is masked in the log, as the session id is in setUserInfo.
        LogUtiLink.i(LOGTAG, "setVerifyInfo： [***]");
        LongLinkHostAddr.getInstance().setVerifyInfo(verifyInfo);
    }

    /**
     * 设置业务appName
     */
    public synchronized void setAppName(String appName) {
        LogUtiLink.i(LOGTAG, "setAppName: [ appName=" + appName + " ]");
        LongLinkAppInfo.getInstance().setAppName(appName);
    }

    /**
     * 设置业务版本
     */
    public synchronized void setProductVersion(String productVersion) {
        LogUtiLink.i(LOGTAG, "setProductVersion: [ productVersion=" + productVersion + " ]");
        LongLinkAppInfo.getInstance().setProductVersion(productVersion);
    }

    /**
     * 设置业务productId
     */
    public synchronized void setProductId(String productId) {
        LogUtiLink.i(LOGTAG, "setProductId: [ productId=" + productId + " ]");
        LongLinkAppInfo.getInstance().setProductId(productId);
    }

    /**
     * 设置产品线tid
     */
    public synchronized void setTid(String tid) {
        LogUtiLink.i(LOGTAG, "setTid: [ tid=" + tid + " ]");
        LongLinkAppInfo.getInstance().setTid(tid);
    }

    /**
     * 设置设备deviceId
     */
    public synchronized void setDeviceId(String deviceId) {
        LogUtiLink.i(LOGTAG, "setDeviceId: [ deviceId=" + deviceId + " ]");
        LongLinkAppInfo.getInstance().setDeviceId(deviceId);
    }

    /**
     * 设置连接动作活跃标志
     */
    public synchronized void setConnActionActive() {
        LogUtiLink.i(LOGTAG, "setConnActionActive: ");
        ReconnCtrl.setConnActionActive();
    }

    /**
     * 设置是否开启debug模式
     */
    public synchronized void setDebugMode(boolean isDebug) {
        LogUtiLink.i(LOGTAG, "setDebugMode: [ isDebugEnable=" + isDebug + " ]");
        LogUtiLink.setIsDebugMode(isDebug);
    }

    /**
     * 获取设备CDID
     */
    public synchronized String getCdid() {
        // The CDID is read through LongLinkAppInfo using the stored application context.
        final String cdid = LongLinkAppInfo.getInstance().getCdid(context);
        LogUtiLink.i(LOGTAG, "getCdid: [ cdid=" + cdid + " ]");
        return cdid;
    }

    /**
     * 长链是否已成功连接
     */
    public synchronized boolean isConnected() {
        boolean isConnected = false;
        // With no bound service this reports false rather than failing.
        if (longLinkService == null) {
            LogUtiLink.e(LOGTAG, "isConnected： [ longLinkService=null ]");
        } else {
            isConnected = longLinkService.isConnected();
            LogUtiLink.d(LOGTAG, "isConnected: [ isConnected=" + isConnected + " ]");
        }
        return isConnected;
    }

    /**
     * 长链是否被强制停止，不再重连
     */
    public synchronized boolean isForceStopped() {
        return ReconnCtrl.isForceStopped();
    }

    /**
     * 开启长链
     */
    public synchronized void startLink() {
        LogUtiLink.i(LOGTAG, "startLink： ");
        // Before the service is bound, clearing the force-stop flag is enough, because
        // onServiceConnected then connects on its own. Example: stopLink followed by startLink,
        // both before binding, leaves the flag false, so the link connects when the binder
        // arrives.
        if (longLinkService == null) {
            LogUtiLink.w(LOGTAG, "startLink： [ longLinkService is being creating, after several ms link will auto connect]");
            ReconnCtrl.setForceStopped(false);
            return;
        }
        //如果已经成功连接,则返回
        if(longLinkService.isConnected()){
            LogUtiLink.w(LOGTAG, "startLink: [ already connected ] ");
            //重置停止标志位
            ReconnCtrl.setForceStopped(false);
            return;
        }
        // Reached only when bound and not connected; this path does not change the force-stop
        // flag.
        longLinkService.connect();
    }

    /**
     * 关闭长链
     */
    public synchronized void stopLink() {
        LogUtiLink.i(LOGTAG, "stopLink： ");
        // Before binding, setting force-stop makes onServiceConnected skip its automatic connect.
        // Once bound, the service is disconnected directly and the flag is not set here.
        if (longLinkService == null) {
            LogUtiLink.e(LOGTAG, "stopLink： [ longLinkService=null ]");
            //设置强制关闭标志位,使重连失效
            ReconnCtrl.setForceStopped(true);
        } else {
            longLinkService.disConnect();
        }
    }

    /**
     * 发送上行消息
     */
    public synchronized void sendPacketUplink(String appId, String appData) {
        LogUtiLink.d(LOGTAG, "sendPacketUplink： [ biz=" + appId + "]"
                + "[ appData=" + appData + " ]");
        if (longLinkService == null) {
            LogUtiLink.e(LOGTAG, "sendPacketUplink： [ longLinkService=null ]");
        } else {
            try {
                final JSONObject uplinkPacket = new JSONObject();
                uplinkPacket.put("appId", appId);
                // appData must parse as a JSON object; if it does not, the JSONException below is
                // logged and the packet is dropped. Example: appId "a" with appData {"k":1} sends
                // {"appId":"a","payload":{"k":1}}.
                uplinkPacket.put("payload", new JSONObject(appData));
                longLinkService.sendPacketUplink(uplinkPacket.toString());
            } catch (JSONException e) {
                LogUtiLink.e(LOGTAG, "sendPacketUplink: [ JSONException=" + e + " ]");
            }
        }
    }

    /**
     * 发送同步上行消息
     */
    public synchronized void sendPacketUplinkSync(String data) {
        LogUtiLink.d(LOGTAG, "sendPacketUplinkSync： [ data=" + data + " ]");
        if (longLinkService == null) {
            LogUtiLink.e(LOGTAG, "sendPacketUplinkSync： [ longLinkService=null ]");
            return;
        }
        // Unlike sendPacketUplink, this passes the data on unwrapped and unparsed.
        longLinkService.sendPacketUplinkSync(data);
    }

    /**
     * 查询长链状态
     */
    public synchronized ConnStateFsm.State queryLinkState() {
        // A static query on the service class, so it answers even when no service is bound.
        return LongLinkService.queryLinkState();
    }

    /**
     * 设置长连接监控回调
     */
    public synchronized void setMonitorCallback(final ILinkMonitor monitor) {
        // Stored in the static MonitorSyncLink holder, whether or not a service is bound.
        MonitorSyncLink.setLinkMonitor(monitor);
    }

    /**
     * long link notifer
     */
    class ILongLinkNotiferImpl implements ILongLinkNotifer {

        @Override
        public void onReceivedPacket(final String packet) {
            LogUtiLink.i(LOGTAG, "onReceivedPacket： [ packet=" + packet + " ]");
            try {
                JSONObject json = new JSONObject(packet);
                // optString gives an empty string for a missing key and the JSON text of an object
                // value. So the packet {"appId":"a","payload":{"k":1}} reaches the callback as
                // ("a", "{\"k\":1}"), the reverse of sendPacketUplink's wrapping.
                final String appId = json.optString("appId");
                final String appData = json.optString("payload");
                if (appId == null || appId.isEmpty() || appData == null || appData.isEmpty()) {
                    LogUtiLink.e(LOGTAG, "onReceivedPacket: [ appId or appData =null or empty ]");
                    return;
                }
                // After finish, or before init has been given a non-null callback, there is no
                // callback and the packet is logged and dropped.
                if (longLinkCallback != null) {
                    longLinkCallback.processPacket(appId, appData);
                } else {
                    LogUtiLink.e(LOGTAG, "onReceivedPacket: [ packetHanlder=null ]");
                }
            } catch (JSONException e) {
                LogUtiLink.e(LOGTAG, "onReceivedPacket: [ Exception=" + e + " ]");
            }
        }

        @Override
        public void onReceivedPacketSync(final String syncPacket) {
            LogUtiLink.i(LOGTAG, "onReceivedPacketSync： ");
            // The sync packet is handed over as the raw string, without JSON parsing.
            if (longLinkCallback == null) {
                LogUtiLink.e(LOGTAG, "onReceivedPacketSync: [ packetHanlder=null ]");
                return;
            }
            longLinkCallback.processPacketSync(syncPacket);
        }

        @Override
        public void onLongLinkRegistered() {
            LogUtiLink.i(LOGTAG, "onLongLinkRegistered： ");
            // This and the two link-event methods below follow one rule: forward the event when a
            // callback is set, otherwise log it and drop it.
            if(longLinkCallback == null){
                LogUtiLink.e(LOGTAG, "onLongLinkRegistered: [ packetHanlder=null ]");
                return;
            }
            longLinkCallback.onLongLinkRegistered();
        }

        @Override
        public void onLongLinkDeviceBinded() {
            LogUtiLink.i(LOGTAG, "onLongLinkDeviceBinded： ");
            if(longLinkCallback == null){
                LogUtiLink.e(LOGTAG, "onLongLinkDeviceBinded: [ packetHanlder=null ]");
                return;
            }
            longLinkCallback.onLongLinkDeviceBinded();
        }

        @Override
        public void onLongLinkUserBinded() {
            LogUtiLink.i(LOGTAG, "onLongLinkUserBinded： ");
            if(longLinkCallback == null){
                LogUtiLink.e(LOGTAG, "onLongLinkUserBinded: [ packetHanlder=null ]");
                return;
            }
            longLinkCallback.onLongLinkUserBinded();
        }
    }

    /**
     * ServiceConnect
     */
    class ServiceConnectionImpl implements ServiceConnection {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            LogUtiLink.i(LOGTAG, "onServiceConnected: ");
            // Only a binder that implements ILongLinkService is accepted. Otherwise nothing is set.
            if (!(service instanceof ILongLinkService)) {
                LogUtiLink.e(LOGTAG, "onServiceConnected: service not instanceof ILongLinkService");
                return;
            }
            longLinkService = (ILongLinkService) service;
            // The notifier is attached before connect, so packets from the new link have a
            // receiver.
            longLinkService.setLonkLinkNotifer(longLinkNotifer);
            isServiceBind = true;
            //如果已经强制关闭长链,取消自动连接
            if (!ReconnCtrl.isForceStopped()) {
                // This is where startLink and stopLink calls made before binding take effect,
                // through the force-stop flag.
                longLinkService.connect();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            LogUtiLink.i(LOGTAG, "onServiceDisconnected: ");
            //置空
            longLinkService = null;
            isServiceBind=false;
        }
    }
}
