package com.cyrarex.kakalib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Helpers of the scanner screens: screen size, app version, download-page notice check.
 */
public class KaKaLibUtils {
    private static final String TAG = "KaKaLibUtils";
    private static boolean sDownloadPageChecked;

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The scanner's download page carries no notice in this app: the check is recorded once per
     * process and nothing is fetched.
     */
    public static void downloadPageMessageCheck() {
        if (!sDownloadPageChecked) {
            sDownloadPageChecked = true;
            KakaLibLog.Logd(TAG, "download page message check: none");
        }
    }

    private static final String PREFS = "kakalib_config";

    /** Keeps the white-listed hosts that the scanner fetched (see KaKaLibConfig.sdkGlobalInit). */
    public static void writeWhiteHosts(Context context, String hosts) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString("white_hosts", hosts).apply();
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens the url in a browser; false when no activity takes it. */
    public static boolean openAnUrlByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, "open url failed: " + e.getLocalizedMessage());
            return false;
        }
    }

    public static boolean copyTextToClipboard(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows the text with its web links clickable. */
    public static void setTextViewFilterUrl(Context context, TextView textView, String text) {
        textView.setText(text);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }
}
