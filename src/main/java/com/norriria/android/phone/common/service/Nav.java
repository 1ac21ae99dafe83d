package com.norriria.android.phone.common.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens a screen by URI. Each query parameter of the URI goes into the intent's extras as a String
 * (the first value of a repeated name), unless the caller's extras hold that name. Order: every preprocessor, then the prior hookers (highest priority
 * first, equal priorities in registration order), then the plain hookers in registration order.
 * A preprocessor or hooker returning false has handled the intent and stops the chain. Otherwise
 * the activity of this package whose intent filter matches the URI is started.
 */
public class Nav {
    private static final String TAG = "Nav";

    public interface NavPreprocessor {
        /**
         * @return false when the intent is handled here and navigation must stop
         */
        boolean beforeNavTo(Intent intent);
    }

    public interface NavHooker {
        /**
         * @return false when the intent is handled here and navigation must stop
         */
        boolean hook(Context context, Intent intent);
    }

    private static class PriorHooker {
        final NavHooker hooker;
        final int priority;

        PriorHooker(NavHooker hooker, int priority) {
            this.hooker = hooker;
            this.priority = priority;
        }
    }

    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<>();
    private static final List<PriorHooker> sPriorHookers = new CopyOnWriteArrayList<>();
    private static final List<NavHooker> sHookers = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private Bundle mExtras;
    private int mRequestCode = -1;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        sPreprocessors.add(preprocessor);
    }

    public static void registerHooker(NavHooker hooker) {
        sHookers.add(hooker);
    }

    public static void registerPriorHooker(NavHooker hooker, int priority) {
        synchronized (sPriorHookers) {
            int index = 0;
            while (index < sPriorHookers.size() && sPriorHookers.get(index).priority >= priority) {
                index++;
            }
            sPriorHookers.add(index, new PriorHooker(hooker, priority));
        }
    }

    /**
     * Same veto as Redirector.tryJumpToH5: a configKey whose config value is "1" keeps the caller
     * on its native page.
     */
    public static boolean tryJumpToH5(Context context, String configKey, String url) {
        if (!TextUtils.isEmpty(configKey)) {
            ConfigService configService = ServiceManager.findServiceByInterface(ConfigService.class.getName());
            if (configService != null && TextUtils.equals(configService.getConfig(configKey), "1")) {
                return false;
            }
        }
        return from(context).toUri(url);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public boolean toH5(String url) {
        return toH5(url, null);
    }

    /**
     * Opens mybank://h5container/index?url=&lt;url&gt; followed by the options, which are query
     * pairs such as "backBehavior=pop&amp;showOptionMenu=false".
     */
    public boolean toH5(String url, String options) {
        String uri = NavUri.scheme("mybank").host("h5container").path("/index").param("url", url).build().toString();
        if (!TextUtils.isEmpty(options)) {
            uri = uri + "&" + options;
        }
        return toUri(uri);
    }

    public boolean toUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return toUri(Uri.parse(uri));
    }

    public boolean toUri(NavUri navUri) {
        return toUri(navUri.build());
    }

    /**
     * @return true when a preprocessor or hooker handled the URI or an activity was started
     */
    public boolean toUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if (!intent.hasExtra(name)) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
        }
        for (NavPreprocessor preprocessor : sPreprocessors) {
            if (!preprocessor.beforeNavTo(intent)) {
                return true;
            }
        }
        for (PriorHooker prior : sPriorHookers) {
            if (!prior.hooker.hook(mContext, intent)) {
                return true;
            }
        }
        for (NavHooker hooker : sHookers) {
            if (!hooker.hook(mContext, intent)) {
                return true;
            }
        }

        intent.setPackage(mContext.getPackageName());
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.isEmpty()) {
            Log.w(TAG, "no activity for " + uri);
            return false;
        }
        ActivityInfo activityInfo = infos.get(0).activityInfo;
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        if (mContext instanceof Activity) {
            if (mRequestCode >= 0) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                mContext.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return true;
    }
}
