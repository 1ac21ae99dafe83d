/*
 * Base for push trigger handlers. TriggerFactory creates a subclass and sets its type and track
 * tag, then the caller runs executeIfAllowed. That method calls the subclass's execute only when a
 * network is up and push settings are enabled. Construction also copies the push core's connection
 * time into ConnectionSettings, which subclasses read back in execute.
 */
package com.alipay.pushsdk.push.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.PushSettings;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.NetUtil2;
import com.alipay.pushsdk.util.log.LogUtil;

public abstract class TriggerEvent {

    public Context context;

    public PushCore pushCore;

    /**
     * TriggerFactory sets this after construction, so it is still null inside subclass
     * constructors.
     */
    private String triggerType;

    /**
     * Free-form tag appended to log lines so one trigger can be followed through them.
     * TriggerFactory also assigns it after construction.
     */
    public String trackTag;

    public TriggerEvent(PushCore pushCore) {
        this.pushCore = pushCore;
        context = pushCore.appContext;
        // This runs on every construction, even when executeIfAllowed later skips the event.
        ConnectionSettings.setLastConnectedTime(pushCore.getConnectionTime());
    }

    public final void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * Maps a type code to a log label. Null or empty gives null, both 17 and 18 give the PROTECT
     * label, and an unlisted code such as "99" gives "TRIGER UNKNOW:99 ".
     */
    public static String describeTrigger(String triggerType) {
        if (TextUtils.isEmpty(triggerType)) {
            return null;
        }
        return "0".equals(triggerType) ? "TRIGER_SERVICE_OPEN 0 "
                : "1".equals(triggerType) ? "TRIGER_SERVICE_SETUSER 1 "
                : "2".equals(triggerType) ? "TRIGER_SERVICE_SETTING 2 "
                : "3".equals(triggerType) ? "TRIGER_SERVICE_DELUSER 3 "
                : "10".equals(triggerType) ? "TRIGER_SERVICE_RESTART 10 "
                : "11".equals(triggerType) ? "TRIGER_SERVICE_BOOT 11 "
                : "12".equals(triggerType) ? "TRIGER_SERVICE_POWER 12 "
                : "13".equals(triggerType) ? "TRIGER_SERVICE_PRESENT 13 "
                : "14".equals(triggerType) ? "TRIGER_SERVICE_NETSTATE 14 "
                : "15".equals(triggerType) ? "TRIGER_SERVICE_SCREEN 15 "
                : "16".equals(triggerType) ? "TRIGER_SERVICE_SELFCHECK 16 "
                : "17".equals(triggerType) ? "TRIGER_SERVICE_PROTECT 17 "
                : "18".equals(triggerType) ? "TRIGER_SERVICE_PROTECT 18 "
                : "TRIGER UNKNOW:" + triggerType + " ";
    }

    public final String getTriggerType() {
        return triggerType;
    }

    public abstract void execute();

    public final void executeIfAllowed() {
        StringBuilder trackInfoSB = new StringBuilder();
        if (checkNetworkAndSetting()) {
            execute();
            trackInfoSB.append("pushtrack:").append(trackTag);
        } else {
            trackInfoSB.append("no net or push setting close wont execute pushtrack:").append(trackTag);
        }
        trackInfoSB.append(" done");
        LogUtil.d(trackInfoSB.toString());
    }

    /**
     * Settings are read only when the network is up. With no network, settingState stays true but
     * the result is still false.
     */
    public boolean checkNetworkAndSetting() {
        boolean settingState = true;
        boolean networkState = isNetworkAvailable();

        if (networkState) {
            PushSettings settings = new PushSettings(context);
            settingState = settings.isEnabled();
        }
        boolean checkState = networkState && settingState;
        LogUtil.d("networkState:" + networkState + " settingState:" + settingState + " checkState is " + checkState);
        return checkState;
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean netState = false;

        // A null active network means no network. Otherwise NetUtil2 decides, and
        // info.isConnected() is only logged.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (null != info) {
            netState = NetUtil2.isNetConnected(context);

            LogUtil.d("Network_Type=" + info.getTypeName()
                    + ", Network_State = " + info.getState()
                    + ", net=" + netState
                    + ", isconnected=" + info.isConnected());
        }
        return netState;
    }
}
