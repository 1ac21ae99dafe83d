/*
 * Tags network traffic that downloads full-size images instead of thumbnails, by writing marker
 * params into the DataflowModel it is given. Only four HTTP client types are examined. NBNET
 * traffic is judged by its thumb ext param. Other image traffic is judged by client type or host,
 * and then by the zoom URL parameter. A remote config key, re-read at most once every 20 minutes,
 * can switch the feature off. createInstance must run before getInstance.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 原图流量监控
 *
 */
public class OriginalMediaMonitor {
    private static final String CONFIG_CLOSE_FEATURE = "OriginalMediaMonitor_CloseFeature";
    private static final String KEY_ORIGINAL_MEDIA = "original_media";
    private static final String KEY_DJANGO_MEDIA = "django_media";
    private static final String KEY_NBNET_MEDIA = "nbnet_media";
    private static final String KEY_ORIGINAL_REASON = "original_reason";

    private static final String REASON_COMMON_ZOOM_ORIGINAL = "zoom_orgin";
    private static final String REASON_COMMON_NO_ZOOM = "no_zoom";
    private static final String REASON_COMMON_NOT_DJANGO = "not_django";
    private static final String REASON_NBNET_THUMB_FALSE = "thumb_false";

    /**
     * Minimum gap between re-reads of the close-feature config.
     */
    private static final long CONFIG_CHECK_TIME = TimeUnit.MINUTES.toMillis(20);

    /**
     * Hosts treated as Django even when the client type is not HTTPCLIENT_DJANGO. Matching is
     * exact and case-sensitive.
     */
    private Set<String> mDjangoHosts;

    private long mCheckConfigTime;
    private boolean mIsCloseFeature;

    private Context mContext;
    private static final String TAG = "OriginalMediaMonitor";
    private static OriginalMediaMonitor INSTANCE;

    /**
     * Only the context from the first call is kept.
     */
    public static synchronized OriginalMediaMonitor createInstance(Context ctx) {
        if (INSTANCE == null) {
            INSTANCE = new OriginalMediaMonitor(ctx);
        }
        return INSTANCE;
    }

    public static OriginalMediaMonitor getInstance() {
        if (INSTANCE == null) {
            // Thrown whenever createInstance has not run yet.
            throw new IllegalStateException("need createInstance befor use");
        }
        return INSTANCE;
    }

    private OriginalMediaMonitor(Context context) {
        mContext = context;
        mDjangoHosts = new HashSet<String>();
        mDjangoHosts.add("api.media.example");
        mDjangoHosts.add("up.media.example");
        mDjangoHosts.add("dl.media.example");
        mDjangoHosts.add("up-b.media.example");
        mDjangoHosts.add("api-b.media.example");
        mDjangoHosts.add("cdn-dl.media.example");
        mDjangoHosts.add("pay-dl.media.example");
        mDjangoHosts.add("pay.up.media.example");
        mDjangoHosts.add("pay.dl.media.example");

        // Starting the clock now with the feature open means the config is first read 20 minutes
        // after construction. Until then, monitoring stays on.
        mCheckConfigTime = System.currentTimeMillis();
        mIsCloseFeature = false;
    }

    public void noteTraficConsume(DataflowModel model) {
        // model.type is read before the try, so a null model throws out of this method.
        if (model.type != DataflowID.HTTPCLIENT_H5 && model.type != DataflowID.HTTPCLIENT_DJANGO
            && model.type != DataflowID.HTTPCLIENT_NBNET && model.type != DataflowID.HTTPCLIENT_DOWNLOAD) {
            // 非监控httpClient
            return;
        }

        if (isCloseFeature()) {
            // 配置关闭功能
            return;
        }

        try {
            if (model.type == DataflowID.HTTPCLIENT_NBNET) {
                handleNbnetTrafic(model);
            } else {
                handleCommonTrafic(model);
            }
        } catch (Throwable e) {
            // Failures in the handlers are logged here and not rethrown to the caller.
            LoggerFactory.getTraceLogger().error(TAG, "noteTraficConsume", e);
        }
    }

    private void handleNbnetTrafic(DataflowModel model) {
        if (model.extParams == null) {
            return;
        }

        String thumbValue = model.extParams.get("thumb");
        // A missing or null thumb value also fails this test. So any NBNET transfer not marked
        // thumb=true, ignoring case, counts as original.
        if (!"true".equalsIgnoreCase(thumbValue)) {
            model.putParam(KEY_NBNET_MEDIA, "true");
            markOriginalMedia(model, REASON_NBNET_THUMB_FALSE);
        }
    }

    private void handleCommonTrafic(DataflowModel model) {
        if (TextUtils.isEmpty(model.url)) {
            // 没有URL, 不处理
            return;
        }

        String contentType = model.getParam("Content-Type");
        if (TextUtils.isEmpty(contentType)) {
            // 没有ContentType, 不处理
            return;
        }

        // The prefix check is case-sensitive, so a value like "Image/png" is skipped.
        if (!contentType.startsWith("image/")) {
            // 非图片下载
            return;
        }

        // Every branch that reaches markOriginalMedia overwrites this value, or keeps it as-is for
        // the non-Django case.
        String reason = REASON_COMMON_NOT_DJANGO;
        // 判断是否非Django协议
        boolean isDjango = model.type == DataflowID.HTTPCLIENT_DJANGO || mDjangoHosts.contains(model.host);

        if (!isDjango) {
            model.putParam(KEY_DJANGO_MEDIA, "false");
            reason = REASON_COMMON_NOT_DJANGO;
        } else if (!model.url.contains("&zoom=") && !model.url.contains("&amp;zoom=")) {
            // 下载原图
            model.putParam(KEY_DJANGO_MEDIA, "true");
            reason = REASON_COMMON_NO_ZOOM;
        } else if (model.url.contains("&zoom=original") || model.url.contains("&amp;zoom=original")) {
            model.putParam(KEY_DJANGO_MEDIA, "true");
            reason = REASON_COMMON_ZOOM_ORIGINAL;
        } else {
            // else 为下载缩略图或者扫码等, 不做处理
            return;
        }

        markOriginalMedia(model, reason);
    }

    private void markOriginalMedia(DataflowModel model, String reason) {
        LoggerFactory.getTraceLogger().info(TAG, "markOriginalMedia by " + reason + ", url: " + model.url);
        // Both marker params are written into the caller's model. The log line carries the full
        // URL.
        model.putParam(KEY_ORIGINAL_MEDIA, "true");
        model.putParam(KEY_ORIGINAL_REASON, reason);
    }

    private boolean isCloseFeature() {
        long currentTime = System.currentTimeMillis();
        // Math.abs means a clock that moves backward by more than 20 minutes also forces a
        // re-read. For example, last check at t: a call at t+25 minutes re-reads, while a call at
        // t+10 minutes uses the cached flag.
        if (Math.abs(currentTime - mCheckConfigTime) > CONFIG_CHECK_TIME) {
            mCheckConfigTime = currentTime;
            // Only the exact string "true" closes the feature. A missing key falls back to "",
            // which keeps monitoring on.
            mIsCloseFeature = "true".equals(TianyanLoggingStatus.getConfigValueByKey(CONFIG_CLOSE_FEATURE, ""));
        }
        return mIsCloseFeature;
    }
}
