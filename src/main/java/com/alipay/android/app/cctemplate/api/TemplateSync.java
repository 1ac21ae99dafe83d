/*
 * Takes pushed template payloads from a callback registered with the sync event helper and
 * processes each push on a new background thread. Entries are kept only if they carry a tplVersion
 * and a tplId starting with QUICKPAY. Gzipped data is unpacked and checked against its MD5. Kept
 * templates are serialised to JSON, keyed by id, and loaded through a new TemplateService.
 * registSyncMessage has to run first, because it stores the provider used both for loading and for
 * the completion callback.
 */
package com.alipay.android.app.cctemplate.api;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.cctemplate.log.LogTracer;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.utils.DateUtil;
import com.alipay.android.app.cctemplate.utils.MD5;
import com.alipay.android.app.template.service.TemplateSyncEventHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateSync {
    /**
     * Static, so one callback object is shared across registrations and the contains check below
     * can recognise it.
     */
    private static TemplateSyncEventHelper.TemplateSyncEventCallback mTemplateSyncCallback = null;
    private ITplProvider mProvider;
    private static TemplateSync sync;
    private TemplateSync() {
    }

    public static TemplateSync instance() {
        if (sync == null) {
            sync = new TemplateSync();
        }
        return sync;
    }

    /**
     * Any failure during registration is logged and swallowed, so the caller never sees an
     * exception.
     */
    public void registSyncMessage(ITplProvider provider) {
        LogTracer.getInstance().initialize(provider.getContext());
        mProvider = provider;
        try {
            registSyncMessageImpl();
        } catch (Throwable e) {
            LogTracer.getInstance().traceException("template", "TplSyncRegisterEx", e);
        }
    }

    private void registSyncMessageImpl() {
        LogTracer.getInstance().traceInfo("TemplateSync::registSyncMessageImpl", "start");
        if (null == mTemplateSyncCallback) {
            LogTracer.getInstance().traceInfo("TemplateSync::registSyncMessageImpl", "mTemplateSyncCallback == null");
            mTemplateSyncCallback = new TemplateSyncEventHelper.TemplateSyncEventCallback() {
                @Override
                public void onSyncEvent(final String message) {
                    LogTracer.getInstance().traceInfo("TemplateSync::registSyncMessageImpl", "received sync event from birdnest: onSyncEvent");
                    onSyncReceived(message);
                }
            };
        }

        ArrayList callbacks = TemplateSyncEventHelper.getInstance().getCallbacks();
        // Adds the callback only when the helper has no list or does not hold it yet, so repeated
        // registration does not deliver each push twice.
        if (null == callbacks || !callbacks.contains(mTemplateSyncCallback)) {
            LogTracer.getInstance().traceInfo("TemplateSync::registSyncMessageImpl", "add callback");
            TemplateSyncEventHelper.getInstance().AddCallback(mTemplateSyncCallback);
        }
    }

    //推送payload数据
    public void onSyncReceived(final String message) {
        LogTracer.getInstance().traceCount("template", "TplSyncReceivedCount", DateUtil.format());
        // Each push gets its own thread. Parsing, decompression and loading therefore stay off the
        // delivering thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogTracer.getInstance().traceInfo("TemplateSync::onSyncReceived", "start saveTemplate");
                    saveTemplate(message);
                } catch (Throwable e) {
                    LogTracer.getInstance().traceException("template", "TplSyncReceivedEx", e);
                } finally {
                    // The completion callback runs whether saving succeeded or threw. Its own
                    // failure is logged separately.
                    if (mProvider!=null){
                        try {
                            mProvider.onComplated();
                        }catch (Throwable e){
                            LogTracer.getInstance().traceException("template", "TplSyncOnComplatedEx", e);
                        }
                    }
                }
            }
        }).start();
    }

    public boolean saveTemplate(String message) throws JSONException {
        // Throws JSONException if the message is not a JSON array. It returns true whenever it
        // returns normally, even if nothing was kept.
        JSONArray mo = new JSONArray(message);
        Map<String, String> templates = buildTpls(mo);
        if (templates != null && !templates.isEmpty()) {
            // A new service, and with it a new engine, is built for each push. The null options
            // mean the deferred-download flag is not set here.
            TemplateService templateService = new TemplateService(mProvider);
            templateService.loadTemplates(templates, null);
        }
        return true;
    }

    private Map<String, String> buildTpls(JSONArray mo) throws JSONException {
        if (mo == null) {
            return null;
        }
        Map<String, String> tpls = new HashMap<String, String>();
        for (int i = 0; i < mo.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole batch.
            // When two entries share a tplId, the later one overwrites the earlier in the map.
            JSONObject obj = mo.getJSONObject(i);
            //模板加载
            putTpl(tpls, obj);
        }
        return tpls;
    }

    private void putTpl(Map<String, String> tpls, JSONObject obj) throws JSONException {
        // getString throws if an entry has no "pl" key. An empty payload is skipped.
        String pl = obj.getString("pl");
        if (TextUtils.isEmpty(pl)) {
            return;
        }
        JSONObject objPl = new JSONObject(pl);
        String tplVersion = objPl.optString("tplVersion");
        String tplId = objPl.optString("tplId");
        if (TextUtils.isEmpty(tplVersion)) {
            return;
        }
        //只保存收银台（QUICKPAY）的模板
        if (!TextUtils.isEmpty(tplId) && tplId.startsWith("QUICKPAY")) {
            Template tpl = new Template();
            tpl.tplId = objPl.optString("tplId");
            tpl.tag = objPl.optString("tag");
            tpl.time = objPl.optString("time");
            tpl.data = objPl.optString("data");
            tpl.html = objPl.optString("html");
            tpl.tplVersion = objPl.optString("tplVersion");
            tpl.publishVersion = objPl.optString("publishVersion");
            tpl.format = objPl.optString("format");
            // The entry is dropped only when unpacking fails and the data is non-empty. Empty data
            // makes unGzipTemplate return false, but the second test is then false, so the
            // template is still stored with empty data. Ungzipped data is kept without an MD5
            // check.
            if (!unGzipTemplate(objPl.optString("gziped"), objPl.optString("md5"), tpl)
                    && !TextUtils.isEmpty(tpl.data)) {
                return;
            }
            // The map value is the whole Template serialised by fastjson, not just its data.
            tpls.put(tpl.tplId, JSON.toJSONString(tpl));
        } else {
            LogTracer.getInstance().traceCount("template", "TplSyncNotForCashier", "tplId:" + tplId);
        }
    }

    /**
     * Returns false for empty data, an MD5 mismatch or any decoding error, and leaves tpl.data
     * unchanged in those cases. Returns true when the data is not marked "true" for gzip, or when
     * it was unpacked and verified.
     */
    private boolean unGzipTemplate(String gziped, String md5, Template tpl) {
        if (TextUtils.isEmpty(tpl.data)) {
            return false;
        }
        if (TextUtils.equals(gziped, "true")) {
            // Base64-decodes the data, gunzips it, reads it as UTF-8 text, and compares the
            // 32-character MD5 of the result with the supplied md5 before replacing tpl.data.
            byte[] dbytes = Base64.decode(tpl.data, Base64.DEFAULT);
            InputStream in = new ByteArrayInputStream(dbytes);
            InputStreamReader gunzipIn = null;
            try {
                // 解压缩
                in = new GZIPInputStream(in);
                gunzipIn = new InputStreamReader(in, "utf-8");
                char[] buffer = new char[100];
                StringBuilder sb = new StringBuilder();
                int l = 0;
                // Reads in 100-char chunks until read returns -1 at end of stream.
                while ((l = gunzipIn.read(buffer)) > 0) {
                    sb.append(buffer, 0, l);
                }
                String data = sb.toString();
                // 检查md5
                String localMd5 = MD5.encryptMd5_32(data);
                if (!TextUtils.equals(localMd5, md5)) {
                    LogTracer.getInstance().traceException("template", "TplSyncMd5Unmatch", "localMd5:" + localMd5 + "md5:" + md5);
                    return false;
                }
                tpl.data = data;
                LogTracer.getInstance().traceInfo("TemplateSync::unGzipTemplate", "template.data=" + tpl.data);
            } catch (Throwable e) {
                LogTracer.getInstance().traceException("template", "TplSyncUnzipEx", e);
                return false;
            } finally {
                // 关闭资源
                if (gunzipIn != null) {
                    try {
                        gunzipIn.close();
                    } catch (Throwable e) {
                        LogTracer.getInstance().printExceptionStackTrace(e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable e) {
                        LogTracer.getInstance().printExceptionStackTrace(e);
                    }
                }
            }
            return true;
        }
        return true;
    }
}
