/*
 * Keeps parsed Template objects in the shared SecurityCacheService, keyed by template id. A
 * template is refreshed from its bundled asset file whenever the app's version name differs from
 * the one recorded for that key. Every read first runs init with the key as an asset name, so a
 * lookup can load and save a bundled template before returning the cached one. Saves check the
 * template first, relaxing the version rule on debuggable builds, and all cache access is
 * serialized on one lock object.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.template.manager.GlobalContext;
import com.alipay.android.app.template.manager.SecurityCacheService;
import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TemplateStorage {

    /**
     * Shared by every instance and replaced by each init call; until the first init it is null,
     * and then isApkDebugable catches the resulting exception so saveTemplate treats the build as
     * not debuggable.
     */
    private static Context mContext;

    /**
     * Guards each cache read and write; nested calls such as readTemplateFromCache to init to
     * readStringFromCache take it again on the same thread, which Java monitors allow.
     */
    private final Object lock;
    private final SecurityCacheService cache;

    public TemplateStorage() {
        lock = new Object();
        cache = SecurityCacheService.getInstance();
    }

    /**
     * The tempLate argument is both the asset file name and the cache key under which the app
     * version name is recorded after a successful load.
     */
    public void init(String tempLate, Context context){
        mContext = context;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appTemplateVersion = readStringFromCache(tempLate);
            String msg;
            if(TextUtils.equals(appTemplateVersion, packageInfo.versionName)){
                msg = "tpl version pcakInfo equals :"+appTemplateVersion+ " "+tempLate;
            } else {
                String temString = UiUtil.readAssertFile(tempLate, context);
                if(!TextUtils.isEmpty(temString)){
                    Template template = JSON.parseObject(temString, Template.class);
                    if(template != null){
                        if(saveTemplate(template)){
                            LogUtils.w("msp", "tpl version saveTemplate :"+packageInfo.versionName+ " "+appTemplateVersion+ " "+tempLate);
                            // The version marker is written only after the save succeeds, so a
                            // rejected template is read from the asset again on the next call.
                            writeStringToCache(tempLate, packageInfo.versionName);
                        }
                    }
                    return;
                }
                msg =  "templateString is empty:"+tempLate;
            }

            LogUtils.w("msp", msg);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public Template getTemplate(String templateId) {
        return readTemplateFromCache(getUri(templateId));
    }

    /**
     * Keeps the cached copy if either its publishVersion or its time matches; cached (v2, t1)
     * against (v3, t1) is returned, against (v3, t2) it is deleted and null comes back, as it also
     * does when nothing is cached.
     */
    public Template getTemplate(String templateId, String publishVersion,String time) {
        Template cacheTemplate = readTemplateFromCache(getUri(templateId));
        if (cacheTemplate != null) {
            if (TextUtils.equals(cacheTemplate.publishVersion, publishVersion)) {
                return cacheTemplate;
            } else if (TextUtils.equals(cacheTemplate.time, time)) {
                return cacheTemplate;
            } else {
                deleteTemplate(templateId);
            }
        }

        return null;
    }

    /**
     * 是否为debug包
     * @param context
     * @return
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    public boolean saveTemplate(Template template) {
        boolean isSave = false;
        String message = "not save template is invalid";
        boolean debug = isApkDebugable(mContext);
        // A template needs an id and data; tplVersion may be empty only in debuggable builds.
        if (template != null && !TextUtils.isEmpty(template.tplId)
                && (debug || !TextUtils.isEmpty(template.tplVersion))
                && !TextUtils.isEmpty(template.data)) {
            isSave = writeTemplateToCache(getUri(template.tplId), template);
            message = template.tplId;
        }
        Log.w("TemplateStorage.saveTemplate", message);
        return isSave;
    }

    /**
     * Returns null for a null or empty list; otherwise maps each tplId to its save result, and a
     * later template overwrites the entry of an earlier one with the same id.
     */
    public Map<String, Boolean> saveTemplate(List<Template> templateList) {
        Map<String, Boolean> saveResult = null;
        if (templateList != null && !templateList.isEmpty()) {
            saveResult = new HashMap<String, Boolean>();
            for (Template template : templateList) {
                boolean isSave = saveTemplate(template);
                saveResult.put(template.tplId, isSave);
            }
        } else {
            Log.w("TemplateStorage.saveTemplate", "templates is null or empty");
        }

        return saveResult;
    }

    public void deleteTemplate(String templateId){
        // Deletion stores null under the key rather than removing the key.
        writeTemplateToCache(getUri(templateId), null);
    }

    protected String readStringFromCache(String key){
        synchronized (lock) {
            try {
                return cache.getStringValue(key);
            } catch (Exception e) {
                return null;
            }
        }
    }

    protected boolean writeStringToCache(String key, String value){
        synchronized (lock) {
            boolean success = true;
            try {
                cache.set(key, value);
            } catch (Exception e) {
                success = false;
            }

            return success;
        }
    }

    protected boolean writeTemplateToCache(String key, Template template) {
        synchronized (lock) {
            boolean success = true;
            try {
                cache.set(key, template);
            } catch (Exception e) {
                success = false;
            }

            return success;
        }
    }

    protected Template readTemplateFromCache(String key) {
        synchronized (lock) {
            try {
                // Refreshes this key from its bundled asset first, so the read below sees a newly
                // saved template when the app version changed.
                init(key, GlobalContext.getInstance().getContext());
                Template template = cache.getTemplateValue(key);
                return template != null ? template : cache.getTemplateValue(key);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private String getUri(String templateId) {
        return templateId;
    }
}
