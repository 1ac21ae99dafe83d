/*
 * Receives push-channel intents whose actions are prefixed by the package name. A registration
 * action saves a changed token to shared preferences and starts the bind service with it. A
 * message action parses the JSON payload and posts a notification. Tapping that notification
 * starts PushDistributerService with the message key, data and link, and the notification uses a
 * custom layout when the host app provides one.
 */
package com.norriria.android.phone.common.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvMsgIntentService extends IntentService {

    private static Logger LOG = LoggerFactory.getInstance("RecvMsgIntentService");

    public RecvMsgIntentService() {
        super("RecvMsgIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        LOG.i("onHandleIntent: action = " + action);

        if (action == null) {
            return;
        }

        // Action strings are built at run time from the package name, so they differ per host app.
        if (action.equals(getPackageName() + ".push.action.REGISTRATION_ID")) {
            onRegister(this, intent);
        } else if (action.equals(getPackageName() + ".push.action.MESSAGE_RECEIVED")) {
            onMessage(this, intent);
        } else {
            LOG.w("onHandleIntent nothing to do for action:" + action);
        }
    }

    private void onRegister(Context context, Intent intent) {
        String registrationId = intent.getStringExtra("push_adtoken");
        // Returns the saved token, or "" when none has been stored.
        String oldRegistrationId = getToken_2(context);
        LOG.i("onRegister: registrationId = " + registrationId);
        LOG.i("onRegister: old registrationId = " + oldRegistrationId);
        // An unchanged token ends here, so there is no store and no bind request.
        if (TextUtils.equals(oldRegistrationId, registrationId)) {
            LOG.i("PUSH TOKEN is not changed");
            return;
        }
        storeToken(registrationId);
        String bindAction = context.getPackageName() + ".push.action.BIND_TOKEN";
        Intent bindIntent = new Intent(bindAction);
        // Setting the package limits delivery to this app's own components.
        bindIntent.setPackage(context.getPackageName());
        bindIntent.putExtra("push_adtoken", registrationId);
        bindIntent.addCategory(context.getPackageName());
        try {
            // A failure to start the service is logged and not propagated.
            context.startService(bindIntent);
        } catch (Exception e) {
            LOG.e("startService" + e);
        }

    }

    private void onMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        showMsgPushCenter(context, bundle);

    }

    //显示推送消息中心需要的title，msg text，msgkey
    private void showMsgPushCenter(Context context, Bundle bundle) {
        // The message key and the raw JSON payload come from separate extras.
        String msgKey = bundle.getString("push_msgkey");
        String msgData = bundle.getString("push_msgdata");

        String msgShowText = "消息内容:" + msgData;

        LOG.i("showMsgPushCenter msgShowTitle:示例银行通知, msgShowText:" + msgShowText
            + ", msgId:" + msgKey + ", msgData:" + msgData);

        // An empty or missing payload produces only a warning and no notification.
        if (!TextUtils.isEmpty(msgData)) {
            String title = "";
            String content = "";
            String url = "";

            try {
                // optString returns "" for a missing key, so title, content and url are never
                // null. Malformed JSON aborts with no notification.
                JSONObject jsonObject = new JSONObject(msgData);
                title = jsonObject.optString("title");
                content = jsonObject.optString("content");
                url = jsonObject.optString("url");
            } catch (JSONException e) {
                LOG.w("showMsgPushCenter()->JSON exception->msgId:" + msgKey + ";msgData:"
                    + msgData);
                return;
            }

            // only links with the app's own scheme are shown
            if (!TextUtils.isEmpty(url)) {
                // A non-empty link without this prefix suppresses the notification, while an empty
                // link is still shown.
                if (!url.startsWith("mybank:")) {
                    return;
                }
            }

            NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

            //显示定制的通知
            RemoteViews customView = null;
            try {
                String pkgName = context.getApplicationInfo().packageName;
                LOG.d("getRemoteViews pkgName=" + pkgName);
                // Layout and view ids are looked up reflectively in the host package's generated R
                // classes, since they are not known to this module. Any missing class or field
                // throws, customView stays null, and the standard notification layout is used.
                final Class<?> layoutClazz = Class.forName(pkgName + ".R$layout");
                int layoutId = layoutClazz.getField("mybank_push_notification").getInt(null);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
                final Class<?> idClazz = Class.forName(pkgName + ".R$id");
                int viewId = idClazz.getField("push_app_image").getInt(null);
                remoteViews.setImageViewResource(viewId, context.getApplicationInfo().icon);
                viewId = idClazz.getField("push_msg_title").getInt(null);
                remoteViews.setTextViewText(viewId, title);
                viewId = idClazz.getField("push_msg_body").getInt(null);
                remoteViews.setTextViewText(viewId, content);
                viewId = idClazz.getField("push_msg_time").getInt(null);
                Date date = new Date();
                // The custom view shows the current time as HH:mm in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timeStr = sdf.format(date);
                remoteViews.setTextViewText(viewId, timeStr);
                LOG.d("getRemoteViews VERSION.SDK=" + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    LOG.d("getRemoteViews MI-3 setTextViewTextSize with COMPLEX_UNIT_SP and value=12");
                }
                customView = remoteViews;
            } catch (Exception e) {
                LOG.i("onMessage():" + e.getMessage());
            }

            Intent i = new Intent();
            i.setClass(context, PushDistributerService.class);
            i.putExtra("push_key", msgKey);
            i.putExtra("push_data", msgData);
            i.putExtra("push_url", url);
            // A unique action makes each tap intent distinct, because intent matching ignores
            // extras. Without it, request code 0 and FLAG_UPDATE_CURRENT would overwrite the
            // extras of earlier notifications' pending intents.
            i.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent contentIntent = PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n;

            int notifyId;
            // From Android O a notification needs a channel. Creating the same channel again on
            // each message is allowed and keeps its id stable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                    "mybank_push", "推送通知", NotificationManager.IMPORTANCE_DEFAULT);
                // 配置通知渠道的属性
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // 最后在notificationmanager中创建该通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder notificationCompatBuild = new Notification.Builder(context, "mybank_push");
                notificationCompatBuild.setAutoCancel(true).setContentTitle(title)
                        .setContentText(content).setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.small_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.logo)).setWhen(System.currentTimeMillis()).setOngoing(false)
                        .setTicker(content);
                if (customView != null) {
                    // The O path uses setCustomContentView, while the compat path below uses
                    // setContent.
                    notificationCompatBuild.setCustomContentView(customView);
                }

                // A random id seeded with the current time means successive notifications normally
                // add new entries rather than replacing earlier ones.
                Random rd = new Random(System.currentTimeMillis());
                notifyId = rd.nextInt();

                n = notificationCompatBuild.build();
            } else {

                // Before O no channel exists, so the compat builder is created from the context
                // alone.
                NotificationCompat.Builder notificationCompatBuild = new NotificationCompat.Builder(
                    context);
                notificationCompatBuild.setAutoCancel(true).setContentTitle(title)
                        .setContentText(content).setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.small_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.logo)).setWhen(System.currentTimeMillis()).setOngoing(false)
                        .setTicker(content);
                if (customView != null) {
                    notificationCompatBuild.setContent(customView);
                }

                LOG.i("notificationManager() notify is called!");
                Random rd = new Random(System.currentTimeMillis());
                notifyId = rd.nextInt();

                n = notificationCompatBuild.build();

            }

            notificationManager.notify(notifyId, n);

        } else {
            LOG.w("showMsgPushCenter()->msgId:" + msgKey + ";msgData:" + msgData);
        }
    }

    private void storeToken(String registrationId) {
        // Empty or null tokens are never written, so the stored token keeps its last non-empty
        // value.
        if (!TextUtils.isEmpty(registrationId)) {
            SharePreferenceUtils.writeDataToSharePreference(getApplicationContext(),
                "com.norriria.android.phone.service", "pushToken", registrationId);
        }
    }

    private String getToken_2(Context context) {
        // Reads the same preferences file and key that storeToken writes, with "" as the default.
        return SharePreferenceUtils.getDataFromSharePreference(context,
            "com.norriria.android.phone.service", "pushToken", "");
    }

    private String getNetworkState() {
        String state = "";
        // Uses the same type-to-label mapping as BindTokenService: 1, 2, 3 and 13 map to their
        // labels, 0 to "invalid", and anything else to "".
        int nettype = NetworkUtils.getNetType(getApplicationContext());
        switch (nettype) {
            case 1:
                state = "2g";
                break;
            case 2:
                state = "3g-4g";
                break;
            case 3:
                state = "wifi";
                break;
            case 13:
                state = "lte";
                break;
            default:
                if (nettype == 0) {
                    state = "invalid";
                }
                break;
        }

        return state;
    }

}
