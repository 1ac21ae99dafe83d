/*
 * Keeps local templates in sync with a server. A background pass asks the RPC service for changed
 * templates, compares each with the TemplateStorage copy by publish version and then time, and
 * downloads newer ones as a tplId-to-birdParams map. downloadTemplate sends that map through
 * rpc.queryTemplate, saves each returned template and reports a status per id;
 * downloadTemplateCheckOverTime runs it inline or on a worker awaited for at most three seconds.
 * Lookups try storage first, then an asset file named by the id, which is saved into storage.
 * State shared across calls: the singleton's storage and rpc, the static downloadList and the
 * failure counter.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipay.android.app.rpc.LoadTemplateListRes;
import com.alipay.alipay.android.app.rpc.TemplateDimension;
import com.alipay.alipay.android.app.rpc.TemplateReq;
import com.alipay.alipay.android.app.rpc.TemplateReqModel;
import com.alipay.alipay.android.app.rpc.TemplateRes;
import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.template.manager.GlobalContext;
import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.DynamicTemplateServiceImpl;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class TemplateManager {
    /**
     * Ids whose asynchronous download failed in downloadTemplateCheckOverTime, mapped to the
     * birdParams that were sent. An id is removed when a new attempt starts and put back if that
     * attempt fails. Worker threads write this map.
     */
    public static final ConcurrentHashMap<String, String> downloadList = new ConcurrentHashMap<>();
    private final String Tag = "TemplateManager";
    /**
     * Counts list queries in triggerTemplateUpdateTask that returned null or success false. It is
     * not reset on success, only when it reaches a multiple of eight.
     */
    private static int rpcFailureCount;

    /**
     * Sent as the client template version in list and download requests and in each birdParams; it
     * starts as the empty string and nothing here reassigns it.
     */
    private String templateVersion = "";

    private final TemplateStorage storage;

    private static TemplateManager sInstance;

    /**
     * Can be replaced through setTemplateRpcService and is cleared by recycle. Every network call
     * in this class goes through it, so after recycle a new service must be set before any
     * download or update.
     */
    private TemplateRpcService rpc;

    private TemplateManager() {
        this.storage = new TemplateStorage();
        this.rpc = TemplateRpcService.getInstance();
    }

    /**
     * Creates the single instance on the first call, so every caller shares one TemplateStorage
     * and one rpc field.
     */
    public static TemplateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }
        return sInstance;
    }

    /**
     * 设置rpc service
     */
    public void setTemplateRpcService(TemplateRpcService rpcService) {
        this.rpc = rpcService;
    }

    /**
     * 得到rpc service
     */
    public TemplateRpcService getRpcService() {
        return this.rpc;
    }

    /**
     * Returns 1 when there is no context, no active network, or a network that is neither mobile
     * nor Wi-Fi; returns 2 for mobile and 3 for Wi-Fi. The value is sent as a string with the list
     * query.
     */
    public static int getNetworkType() {
        int ct = 1;
        Context context = GlobalContext.getInstance().getContext();
        if (context == null) {
            return ct;
        }
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityMgr.getActiveNetworkInfo();

        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            ct = 2;
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            ct = 3;
        }

        return ct;
    }

	/**
	 * Has one worker thread, so update passes queued by triggerTemplateUpdateTask run one at a
	 * time in submission order, including passes queued again after failures.
	 */
	private static ExecutorService executorPool = Executors.newFixedThreadPool(1);
	
    /**
     * 触发模板更新
     */
    public void triggerTemplateUpdateTask() {
    	executorPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// Read on the worker when the task runs, not when it was queued, so it reflects
				// the network at the moment of the query.
				final int currentNetworkType = getNetworkType();
		        try {
		            // 1,query template list from server
		            LoadTemplateListRes res = rpc.loadTemplateList(
		                    getTemplateVersion(), String.valueOf(currentNetworkType));
		
		            Map<String, String> brideParaList = null;
		            // A null response or success false counts as a failure below. A successful
		            // response with an updateSize of zero or less does nothing.
		            if (res != null && res.success) {
		                if (res.updateSize > 0) {
		                    List<String> templateJsonList = res.templateJsonList;
		                    brideParaList = new HashMap<String, String>();
		                    if (templateJsonList != null && !templateJsonList.isEmpty()) {
		                        for (String json : templateJsonList) {
		                            // Each list entry is parsed into a Template and looked up by
		                            // tplId in storage. An id that is not yet stored always goes
		                            // into the download map.
		                            Template newTemplate = getTemplateItem(json);
		                            final Template oldTemplate = storage.getTemplate(newTemplate.tplId);
		                            if (oldTemplate == null) {
		                                brideParaList.put(newTemplate.tplId, createBirdParamsFromTemplate(newTemplate));
		                            } else {
		                                // 版本号高的更新
		                                final int latestByPublishVersion = compareVersion(newTemplate.publishVersion,
		                                        oldTemplate.publishVersion);
		                                // A higher publishVersion wins outright. Example: stored
		                                // "1.2.0" and new "1.10.0" compare as 1, so the new
		                                // template is downloaded.
		                                if (latestByPublishVersion > 0) {
		                                    brideParaList.put(newTemplate.tplId, createBirdParamsFromTemplate(newTemplate));
		                                } else if (newTemplate.time.compareTo(oldTemplate.time) > 0) {
		                                    // With an equal or lower publishVersion, the entry is
		                                    // still taken when its time string sorts after the
		                                    // stored one under plain String.compareTo, so both
		                                    // times must use the same sortable format.
		                                    brideParaList.put(newTemplate.tplId, createBirdParamsFromTemplate(newTemplate));
		                                }
		                            }

		                            // Stops scanning once it has collected as many ids as the
		                            // server reported as updated. With updateSize 2 and five
		                            // entries, at most two ids go into the map, even if later
		                            // entries are newer.
		                            if (brideParaList.size() >= res.updateSize) {
		                                break;
		                            }
		                        }
		                    }

		                    // The download runs on this same worker thread, so the next queued
		                    // pass waits for it to finish.
		                    if (!brideParaList.isEmpty()) {
		                        // 2. if true then download template
		                        downloadTemplate(brideParaList);
		                    }
		                }
		            } else {
		                // Every eighth failure resets the counter and queues another pass behind
		                // this one. Example: counts 1 to 7 only accumulate, and count 8 becomes 0
		                // and queues a new pass.
		                rpcFailureCount += 1;
		                if (rpcFailureCount % 8 == 0) {
		                    rpcFailureCount = 0;
		                    triggerTemplateUpdateTask();
		                }
		            }
		        } catch (Exception e) {
		            LogUtils.printExceptionStackTrace(e);
		        }
			}
		});
    }

    /**
     * Drops the rpc service; the bundle argument is not read.
     */
    protected void recycle(Bundle bundle) {
        this.rpc = null;
    }

    /**
     * 从存储的模板中获取模板
     */
    public Template getTemplateFromStorage(String tplId) {
        return storage.getTemplate(tplId);
    }


    /**
     * Reads the asset file whose name is the tplId, parses it with fastjson and saves the result
     * to storage, so the next getTemplateFromStorage finds it. Returns null for a null context, an
     * empty id, an empty file or a failed parse.
     */
    private Template getTemplateFromBundle(String tplId, Context context) {
        if (context != null && !TextUtils.isEmpty(tplId)) {
            String content = UiUtil.readAssertFile(tplId ,context);
            if (!TextUtils.isEmpty(content)) {
                Template template = JSON.parseObject(content, Template.class);
                if (template != null) {
                    storage.saveTemplate(template);
                    return template;
                }
            }
        }
        return null;
    }

    /**
     * Downloads one template on demand and reports a status per id. With status ADD it downloads
     * now and waits for the result. Otherwise, when the network type is not 1, the download runs
     * on a shared executor and the caller waits up to 3000 ms. For type 1 nothing is downloaded
     * and a failure with cost 0 is recorded. The statistics field uses "D" for the inline path and
     * "U" for the other two, then "T" or "F" for the outcome and the elapsed milliseconds.
     */
    public Map<String, DynamicTemplateService.TemplateStatus> downloadTemplateCheckOverTime(
            final String tid, DynamicTemplateService.TemplateStatus status, final Map<String,
            String> names, final Context context, final String birdParams) {
        Map<String, DynamicTemplateService.TemplateStatus> statusMap = new HashMap<>();
        final int netType = NetworkUtils
                .getNetworkType(GlobalContext.getInstance().getContext());
        if (status == DynamicTemplateService.TemplateStatus.ADD) {
            long beginDownload = System.currentTimeMillis();
            statusMap.putAll(downloadTemplate(names));
            DynamicTemplateService.TemplateStatus statusx = statusMap.get(tid);
            long endDownload = System.currentTimeMillis();
            long downloadCost = (endDownload - beginDownload);
            // Any status other than FAIL is recorded as success, including a missing entry for
            // tid.
            if (statusx != DynamicTemplateService.TemplateStatus.FAIL) {
                StatisticManager.putFieldWinUpdate(tid, netType + "", "D", "T", downloadCost + "");
            } else {
                StatisticManager.putFieldWinUpdate(tid, netType + "", "D", "F", downloadCost + "");
            }
        } else if (netType != 1) { //- 异步下载，最多等待3秒
            // The worker opens this once its results are in asyncResult. block below returns false
            // if that takes longer than 3000 ms.
            final ConditionVariable variable = new ConditionVariable();
            final Map<String, DynamicTemplateService.TemplateStatus> asyncResult = new HashMap<>();
            GlobalExcutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The id is cleared before the attempt and put back only on failure below, so
                    // after each attempt downloadList holds tid exactly when that attempt failed.
                    downloadList.remove(tid);
                    long beginDownload = System.currentTimeMillis();
                    asyncResult.putAll(downloadTemplate(names));
                    DynamicTemplateService.TemplateStatus statusx = asyncResult.get(tid);
                    long endDownload = System.currentTimeMillis();
                    long downloadCost = (endDownload - beginDownload);
                    if (statusx != DynamicTemplateService.TemplateStatus.FAIL) {
                        StatisticManager.putFieldWinUpdate(tid, netType + "", "U", "T",
                                downloadCost + "");
                        // After a successful download, the template is reloaded from storage and
                        // pushed into the in-memory cache and the page cache. Later requests
                        // therefore use it even when the caller has stopped waiting.
                        Template newTemplate=getLocalTemplate(tid, context);
                        if(newTemplate!=null){
                            DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tid, DynamicTemplateServiceImpl.JsonWrapper.valueOf(newTemplate));
                            DynamicQuickPayTempInitial.doCacheTemplatePageBackground(tid, context);
                        }
                    } else {
                        StatisticManager.putFieldWinUpdate(tid, netType + "", "U", "F",
                                downloadCost + "");
                        downloadList.put(tid, birdParams);
                    }
                    variable.open();
                }
            });
            // On timeout the caller gets an empty map, while the worker keeps running and still
            // updates the caches and downloadList when it finishes.
            if (variable.block(3000)) {
                statusMap.putAll(asyncResult);
            }
        } else {
            StatisticManager.putFieldWinUpdate(tid, netType + "", "U", "F", "0");
        }
        return statusMap;
    }

    /**
     * 下载模板
     *
     * @param tplIds 需要下载的模板ID,以及下载的维度
     */
    public Map<String, DynamicTemplateService.TemplateStatus> downloadTemplate(Map<String, String> tplIds) {
        // Null or empty input returns an empty map. An exception marks every requested id that has
        // no entry yet FAIL.
        Map<String, DynamicTemplateService.TemplateStatus> statusMap = new HashMap<String, DynamicTemplateService.TemplateStatus>();
        if (tplIds == null || tplIds.isEmpty()) {
            return statusMap;
        }

        try {
            TemplateReq templateReq = new TemplateReq();
            templateReq.tplVersion = getTemplateVersion();
            templateReq.templateReqModelList = new ArrayList<TemplateReqModel>();
            for (Map.Entry<String, String> entry : tplIds.entrySet()) {
                TemplateReqModel model = new TemplateReqModel();
                model.tplId = (entry.getKey());
                model.birdParams = (entry.getValue());
                templateReq.templateReqModelList.add(model);
            }

            TemplateRes res = rpc.queryTemplate(templateReq);

            // Statuses are keyed by the tplIds in the response, so requested ids that the server
            // does not return get no entry. A null or empty list counts as a failure for every
            // requested id.
            if (res != null && res.success && res.templateJsonList != null && res.templateJsonList.size() > 0) {
                Log.e("DynamicTemplateService.downloadTemplate", "download" + String.valueOf(res.templateJsonList.size()));
                for (int i = 0; i < res.templateJsonList.size(); i++) {
                    Template temp = getTemplateItem(res.templateJsonList.get(i));
                    boolean success = saveTemplate(temp);
                    // ADD when storage reports that the save succeeded, UPDATE otherwise.
                    statusMap.put(temp.tplId, success ? DynamicTemplateService.TemplateStatus.ADD : DynamicTemplateService.TemplateStatus.UPDATE);
                }
            } else {
                Log.w("DynamicTemplateService.downloadTemplate", "download fail" + String.valueOf(res != null ? res.success : null));
                for (Map.Entry<String, String> entry : tplIds.entrySet()) {
                    statusMap.put(entry.getKey(), DynamicTemplateService.TemplateStatus.FAIL);
                }
            }
        } catch (Exception e) {
            StatisticManager.putFieldError("de", "0060012", e);
            Log.e(Tag, "downloadTemplate error: " + e.getMessage());
            for (Map.Entry<String, String> entry : tplIds.entrySet()) {
                if (!statusMap.containsKey(entry.getKey())) {
                    statusMap.put(entry.getKey(), DynamicTemplateService.TemplateStatus.FAIL);
                }
            }
        }

        return statusMap;
    }

    /**
     * Server entries arrive as JSON strings and go through fastjson. Any other object is converted
     * with toString and read with org.json, which fills only data, tag, time, html, tplId, format,
     * dataObserver and tplVersion; each defaults to empty when absent. Returns null for null input
     * or for text that org.json rejects.
     */
    private Template getTemplateItem(Object templateRawItem) {
        Template temp = null;
        if (templateRawItem != null) {
            if (templateRawItem instanceof String) {//only server data json parse
                temp = JSONObject.parseObject((String) templateRawItem, Template.class);
            } else {//local data json parse
                Log.w(Tag, "Maybe the template item is of wrong type");
                try {
                    //local json
                    org.json.JSONObject templateJson = new org.json.JSONObject(templateRawItem.toString());
                    temp = new Template();
                    temp.data = templateJson.optString("data");
                    temp.tag = templateJson.optString("tag");
                    temp.time = templateJson.optString("time");
                    temp.html = templateJson.optString("html");
                    temp.tplId = templateJson.optString("tplId");
                    temp.format = templateJson.optString("format");
                    temp.dataObserver = templateJson.optString("dataObserver");
                    temp.tplVersion = templateJson.optString("tplVersion");
                } catch (JSONException e) {
                    Log.w(Tag, "template is not of json format");
                    Log.e("DynamicTemplateService.getTemplateItemexception on parse json template", e.getMessage());
                }
            }
        }
        Log.e(Tag, "parse template " + (temp != null ? "success" : "fail"));
        return temp;
    }

    /**
     * Storage takes priority over the bundled asset. The asset is read only when the context is
     * non-null, and its result is saved, so later lookups no longer read the file.
     */
    public Template getLocalTemplate(String tplId, Context context){
        Template localTemplate=getTemplateFromStorage(tplId);
        //- 存储中没有时从bundle中读取
        if(localTemplate==null && context!=null){
            localTemplate=getTemplateFromBundle(tplId, context);
        }
        return localTemplate;
    }

    public boolean saveTemplate(Template temp) {
        return storage.saveTemplate(temp);
    }

    public Map<String, Boolean> saveTemplates(List<Template> templates) {
        return storage.saveTemplate(templates);
    }

    /**
     * Fetches every template for a tag and saves each entry whenever the response carries a list.
     */
    public void downloadTemplates(String tag) {
        TemplateRes res = rpc.queryTemplateListByTag(tag, getTemplateVersion());
        if (res != null && res.templateJsonList != null) {
            for (int i = 0, size = res.templateJsonList.size(); i < size; i++) {
                saveTemplate(getTemplateItem(res.templateJsonList.get(i)));
            }
        }
    }

    public void deleteTemplate(String tplId) {
        storage.deleteTemplate(tplId);
    }

    /**
     * 获取模板版本号
     */
    public String getTemplateVersion() {
        return templateVersion;
    }


    /**
     * Builds the birdParams string the server receives for each tplId. It is a TemplateDimension
     * holding platform "android", the template's id, time and publishVersion, and the client
     * template version, serialized by fastjson. A uid field is added only when getUid returns a
     * non-empty value.
     */
    public String createBirdParamsFromTemplate(Template template) {
        TemplateDimension dimension = new TemplateDimension();
        dimension.platform = "android";
        dimension.tplId = template.tplId;
        dimension.time = template.time;
        dimension.publishVersion = template.publishVersion;
        dimension.tplVersion = this.getTemplateVersion();
        if (!TextUtils.isEmpty(getUid())) {
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(dimension);
            json.put("uid", getUid());
            return json.toString();
        } else {
            return JSON.toJSONString(dimension);
        }
    }

    /**
     * Works like the Template overload, but reads time and publishVersion from a cached
     * JsonWrapper and takes the id from the caller.
     */
    public String createBirdParamsFromTemplate(DynamicTemplateServiceImpl.JsonWrapper template, String tplId) {
        TemplateDimension dimension = new TemplateDimension();
        dimension.platform = "android";
        dimension.tplId = tplId;
        dimension.time = template.time;
        dimension.publishVersion = template.publishVersion;
        dimension.tplVersion = this.getTemplateVersion();
        if (!TextUtils.isEmpty(getUid())) {
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(dimension);
            json.put("uid", getUid());
            return json.toString();
        } else {
            return JSON.toJSONString(dimension);
        }
    }

    /**
     * 比较版本号大小
     *
     * @return 正数：newVersion大于oldVersion 负数：newVersion小于oldVersion 0：相等
     */
    public static int compareVersion(String newVersion, String oldVersion) {
        // Equal strings compare as 0, including two nulls. When exactly one side is empty, the
        // non-empty side is larger.
        if (TextUtils.equals(newVersion, oldVersion)) {
            return 0;
        }

        if (!TextUtils.isEmpty(newVersion) && TextUtils.isEmpty(oldVersion)) {
            return 1;
        } else if (TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(oldVersion)) {
            return -1;
        }

        //最高到第三级 版本号
        final String[] newVers = newVersion.split("\\.");
        final String[] oldVers = oldVersion.split("\\.");
        // Only versions with exactly three dot-separated parts are compared segment by segment.
        // Anything else falls back to String.compareTo, so "1.10" against "1.9" gives a negative
        // result.
        if (newVers.length != 3 || oldVers.length != 3) {
            return newVersion.compareTo(oldVersion);
        }

        for (int i = 0; i < newVers.length; i++) {
            if (TextUtils.equals(newVers[i], oldVers[i])) {
                continue;
            } else {
                // A longer segment is larger, and segments of equal length compare as strings,
                // which orders digit strings numerically without parsing them. Example: "1.10.0"
                // against "1.9.0" gives 2 - 1 = 1.
                if (newVers[i].length() != oldVers[i].length()) {
                    return newVers[i].length() - oldVers[i].length();
                }
                return newVers[i].compareTo(oldVers[i]);
            }
        }
        return 0;
    }

    /**
     * 是否需要更新
     */
    public static boolean whetherNeedUpdate(Template newT, Template oldT, String localVersion) {
        // Decides whether a new template should replace the stored one. A null new template never
        // does, and a missing old one always does.
        if (newT == null) {
            return false;
        }

        if (oldT == null) {
            return true;
        }

        // The checks run in order: a tplVersion above localVersion blocks the update, then a lower
        // tplVersion blocks it, then a higher one allows it. Example: local "2.0.0", old "1.4.0"
        // and new "1.5.0" return true.
        final String newTplVersion = newT.tplVersion;
        final int latestByTplVersion = compareVersion(newTplVersion, oldT.tplVersion);

        if (compareVersion(newTplVersion, localVersion) > 0) {//new version more than local version, no need update
            return false;
        } else if (latestByTplVersion < 0) { // new version less than old version, no need update
            return false;
        } else if (latestByTplVersion > 0) {// new version more than old version, need update
            return true;
        } else if (!(!TextUtils.isEmpty(newT.publishVersion) && TextUtils.equals(newT.publishVersion, oldT.publishVersion))
                || newT.time == null) {// publish version differs or no time, need update
            // Reached only with equal tplVersions. An empty or changed publishVersion, or a null
            // time, forces the update; otherwise a later time string decides.
            return true;
        } else if (newT.time.compareTo(oldT.time) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, so createBirdParamsFromTemplate adds no uid field.
     */
    public String getUid() {
        return null;
    }
}
