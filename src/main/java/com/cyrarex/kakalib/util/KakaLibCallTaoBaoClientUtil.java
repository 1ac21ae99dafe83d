/*
 * Starts activities in a fixed external client package through explicit or package-restricted
 * intents and reports success as a boolean. goTaobaoClientByUrl resolves a VIEW intent limited to
 * that package and launches the first match. The search method builds on it, falling back to a
 * named activity and then to a browser page, while the detail method tries a single named
 * activity. Launch exceptions are caught rather than thrown to the caller.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class KakaLibCallTaoBaoClientUtil {

    private static final String TAOBAO_ANDROID_DOWNLOAD_URL = "http://m.taobao.com/channel/act/sale/tbdlhuoyan.html";

    public static boolean goTaobaoClientByUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.taobao.taobao");
        intent.setData(Uri.parse(url));
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach for this intent.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // When the package is absent or cannot handle the URL, the list is empty and false is
        // returned without attempting a launch.
        if (activities != null && activities.size() > 0) {
            try {
                // Setting the class name pins the launch to the first resolved activity, so no
                // chooser can appear even if the package offers several.
                intent.setClassName(intent.getPackage(), activities.get(0).activityInfo.name);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean goTaobaoClientSearchListActivity(final Context context, String word) {
        // A null word becomes empty, so the encoded query is just "q=".
        if (word == null) {
            word = "";
        }
        // The word is URL-encoded into the query. Fallback order: view the
        // search URL, then open SearchListActivity directly, then the download page in a browser.
        if (goTaobaoClientByUrl(context, "http://s.taobao.com/search?q=" + Uri.encode(word))) {
            return true;
        }
        Intent searchListIntent = new Intent();
        searchListIntent.setClassName("com.taobao.taobao",
                "com.taobao.tao.SearchListActivity");
        if (word != null) {
            searchListIntent.putExtra("search", word);
        }

        try {
            context.startActivity(searchListIntent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge("TAG",
                    "打开淘宝com.taobao.tao.SearchListActivity页面失败" + e.getLocalizedMessage());
        }
        // Last resort: the result is whatever the browser helper reports, so false means all three
        // attempts failed.
        return KaKaLibUtils.openAnUrlByBrowser(context, TAOBAO_ANDROID_DOWNLOAD_URL);
    }

    public static boolean goTaobaoClientItemDetailActivity(final Context context, String code) {

        Intent scanResultIntent;
        try {
            // The code is passed unencoded under the extra "code", and the format extra is always
            // "QR_CODE". If the target activity does not exist, startActivity throws, the
            // exception is logged, and false is returned.
            scanResultIntent = new Intent();

            scanResultIntent.putExtra("code", code);

            KakaLibLog.Logd("CODE", "传给主客的QR结果" + code);

            scanResultIntent.putExtra("result_format", "QR_CODE");

            scanResultIntent.setClassName("com.taobao.taobao",
                    "com.taobao.tao.ScanResultActivity");

            context.startActivity(scanResultIntent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge("TAG",
                    "打开淘宝com.taobao.tao.ScanResultActivity页面失败" + e.getLocalizedMessage());
        }
        return false;
    }
}
