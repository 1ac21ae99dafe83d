/*
 * Holds SDK-wide settings as mutable static fields that other classes read directly, such as
 * KakaLibResourceUtil reading isMpass, bundleName, isJar and isReleaseMode. isReleaseMode controls
 * debug behaviour in several places: sdkGlobalInit enables logging only when it is false, and
 * isNeedDumpPreviewImage is forced off when it is true. Values should be set before the code that
 * reads them runs, because the fields are not synchronized.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.KaKaLibApiProcesser;

import java.util.ArrayList;

/**
 * huoyan配置项
 * */
public class KaKaLibConfig {
    protected static final String TAG = "KaKaLibConfig";

    /**
     * MPASS 模式下查找资源所用的包名
     * */
    public static String bundleName         = "com.norriria.android.phone.common.scancode";
    /**
     * 是否开启crash处理
     * */
    public static boolean needCatchCrash    = false;
    /**
     * 是否为 MPASS 模式，资源从 bundleName 中查找
     * */
    public static boolean isMpass           = false;
    /**
     * 是否用jar方式打包这个sdk
     * 【注意】  打jar包的方式引入这个sdk的话 需要把它置为true
     * */
    public static boolean isJar             = false;
    public static int initLayoutId          = 0;
    
    /**
     * 是否需要初始化动画
     * */
    public static boolean needInitAnim  = true;
    /**
     * 是否使用系统自带的PROGRESSDIALOG
     * */
    public static boolean useSystemProgressDialog = false;
    /**
     * 默认是否使用前置摄像头
     * */
    public static boolean useFrontCameraDefault = false;
    /**
     * 是否需要初始化来源判断以及我们的AppKey
     * */
    public static boolean needInitTaosdk = true;
    /**
     * 是否需要UT统计
     * */
    public static boolean needUserTrack = true;    
    public static boolean USE_CO_API = false;
    
    public static String clientIdentification           = "";
    public static String clientAppkey           = "";
    public static ArrayList<Intent> customOpenBrowserIntents = null;
    public static final String HUOYAN_SDK_VERSION = "huoyanSDK2.6.0.21-SNAPSHOT";

    /**
     * When true, sdkGlobalInit turns logging off, preview dumps are suppressed, and
     * KakaLibResourceUtil logs missing resources instead of throwing.
     */
    public static boolean isReleaseMode = true;
    private static boolean needZoom = true;
    /**正式上线后会强制关闭开关**/
    private static boolean needDumpPreviewImage = false;
    /** 相机预览的显示角度 **/
    private static int cameraDisplayOrientation = 90;
    /****************** 页面跳转部分的配置 *****************/
    /** 搜索的业务type */
    private static String logoSearchBusinessType;

    static {
        // Routing the default through the setter applies the device adjustment at class load too,
        // so on the matched model the stored default is 180 rather than 90.
        setCameraDisplayOrientation(90);
    }

    public static int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    /**
     * Adds 90 degrees only when both the model and brand checks match; e.g. passing 90 stores 180
     * there and 90 on every other device. The sum is not reduced modulo 360, so passing 270 on
     * that device stores 360.
     */
    public static void setCameraDisplayOrientation(int cameraDisplayOrientation) {
        // 魅族 M9 需要额外旋转 90 度
        if (Build.MODEL.contains("M9") && Build.BRAND.contains("Meizu")) {
            cameraDisplayOrientation += 90;
        }
        KaKaLibConfig.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    /**
     * 设置日志开关，并在后台线程中同步白名单 host
     **/
    public static void sdkGlobalInit(final Context context) {
        // Logging is switched before the thread starts so any error the thread logs follows the
        // current mode.
        KakaLibLog.setLogSwitcher(!isReleaseMode);
        // The white-host fetch runs on its own thread so the caller is not blocked by it. A null
        // or empty result leaves the stored hosts untouched, and any exception is caught and
        // logged rather than propagated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String hosts = KaKaLibApiProcesser.readWhiteHosts();
                    if (!TextUtils.isEmpty(hosts)) {
                        KaKaLibUtils.writeWhiteHosts(context, hosts);
                    }
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "writeWhiteHosts e" + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    private static String MTOP_HOST = "http://api.m.taobao.com";

    /**
     * Replaces the host returned by getMTOP_HOST for all later readers; no format check is done.
     */
    public static void setMTOP_HOST(String mtopHost) {
        MTOP_HOST = mtopHost;
    }

    public static String getMTOP_HOST() {
        return MTOP_HOST;
    }

    public static String getLogoSearchBusinessType() {
        return logoSearchBusinessType;
    }

    public static void setLogoSearchBusinessType(String logoSearchBusinessType) {
        KaKaLibConfig.logoSearchBusinessType = logoSearchBusinessType;
    }

    public static boolean isNeedZoom() {
        return needZoom;
    }

    public static void setNeedZoom(boolean needZoom) {
        KaKaLibConfig.needZoom = needZoom;
    }

    public static boolean isNeedDumpPreviewImage() {
        // In release mode this returns false whatever setNeedDumpPreviewImage stored, so enabling
        // dumps only has effect in debug builds.
        if (isReleaseMode) {
            return false;
        }
        return needDumpPreviewImage;
    }

    public static void setNeedDumpPreviewImage(boolean needDumpPreviewImage) {
        KaKaLibConfig.needDumpPreviewImage = needDumpPreviewImage;
    }


}
