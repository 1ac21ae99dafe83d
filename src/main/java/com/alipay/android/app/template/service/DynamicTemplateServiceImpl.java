/*
 * Supplies page templates and renders them into Android views. A template is looked up in the
 * static memory cache first, then in local storage, and otherwise queued for download. In
 * debuggable builds a file on external storage can stand in for a template. Parsed templates
 * become TElement trees, whose views are wrapped in containers that carry the root element as a
 * view tag, so later calls can reach the element from the view alone. Two maps keyed by the
 * Activity's hashCode record which templates and elements each screen uses, so onPayFinish can
 * destroy them and evict unused cache entries. For unreuse pages, handleBirdResponseForUnreusePage
 * must run first: it builds an element and parks it in mTid2Element, and
 * generateViewForUnreusePageWithKeyboard then takes it out exactly once.
 */
package com.alipay.android.app.template.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.R;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.template.DtmElementClickListener;
import com.alipay.android.app.template.DynamicQuickPayTempInitial;
import com.alipay.android.app.template.HtmlGumboParser;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TNativeResult;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.TemplateManager;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateUiParser;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Implements DynamicTemplateService. The template cache and the markup parser are static, so every
 * instance shares them, while the per-Activity tracking maps belong to each instance.
 */
@SuppressLint("SdCardPath")
public class DynamicTemplateServiceImpl implements DynamicTemplateService {

    public static final boolean DEBUG = false;

    private static final String TAG = "TemplateManager";

    /**
     * Sent as "version" by getBirdNestEnv and as tplVersion in request params built by birdParams.
     * It is also the protocol version passed to TemplateManager.whetherNeedUpdate.
     */
    private static final String PROTOCOL_VERSION = "5.0.1";

    private static final boolean USE_MARKUP = false;

    /**
     * Shared parser for unreuse pages. triggerTemplateUpdate calls removeCache with a template id
     * once a new copy of that template has been downloaded.
     */
    private static TemplateUiParser parser = new TemplateUiParser();

    private final TemplateManager mTemplateManager = TemplateManager.getInstance();

    /**
     * Maps a template id to the hashCodes of the Activities that generated views from it.
     * clearCacheElement evicts the template from M_TPLMEM_CACHE once its set becomes empty. The
     * inner sets are plain HashSets.
     */
    private final ConcurrentMap<String, Set<Integer>> mTid2HashCode = new ConcurrentHashMap<String, Set<Integer>>();

    /**
     * Maps an Activity hashCode to the root elements created for that Activity. clearCacheElement
     * destroys all of them, and destoryView removes a single one.
     */
    private final ConcurrentMap<Integer, Set<TElement>> mHash2Element = new ConcurrentHashMap<Integer, Set<TElement>>();

    /**
     * Holds elements prebuilt by handleBirdResponseForUnreusePage, one per template id. A later
     * put for the same id replaces the earlier element. The element leaves this map when
     * generateViewForUnreusePageWithKeyboard consumes it.
     */
    private final ConcurrentMap<String, TElement> mTid2Element = new ConcurrentHashMap<String, TElement>();

    // Maximum heap size in KB
    private static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

    /**
     * Template size is estimated as characters times this value. The cache limit is in KB: a 256
     * MB heap gives maxMemory 262144 and cacheSize 6553 units.
     */
    static final int AVG_BYTES_PER_CHAR = 3;

    // Use 1/40th of the available memory for this memory cache.
    static final int cacheSize = maxMemory / 40;

    /**
     * Bound to the main Looper, so any Runnable posted through it runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 完成解析后的页面缓存。key为tplId。
     */
    public static final LruCache<String, JsonWrapper> M_TPLMEM_CACHE = new LruCache<String, JsonWrapper>(cacheSize) {
        // Reports each entry's weight in KB so it matches cacheSize. A 10,000-character template
        // has size 30,000, which counts as 29 by integer division. Templates under 342 characters
        // weigh 0 and do not count against the limit.
        @Override
        protected int sizeOf(String key, JsonWrapper value) {
            return value.size / 1024;
        }
    };

    private static final boolean ENABLE_PROFILING = false;
    private static int currentProfile = 0;

    /**
     * Key under which the root TElement is stored on container views. setTag(int, Object) expects
     * a resource id as its key.
     */
    private int mTagId = R.raw.alipay_hw_buildmodle;
    /**
     * Key under which the container's fullscreen flag is stored.
     */
    private int mNavTagId = com.norriria.android.phone.R.raw.blink;

    /**
     * Wraps the single id and its data in a one-entry map, so both overloads share the same
     * loading and download rules.
     */
    @Override
    public TResult preLoadTemplate(String tplId, String data, Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(tplId, data);
        return preLoadTemplate(map, context);
    }

    /**
     * Returns OK when every id is already cached or found with data, or when every queued download
     * reports a status other than FAIL. Otherwise it returns an error.
     */
    @Override
    public TResult preLoadTemplate(Map<String, String> data, Context context) {
        // The id is resolved by name only when it is negative. The same lookup is repeated in
        // handleBirdResponseInternal.
        if (mTagId < 0) {
            mTagId = ResUtils.getResourceId(context, "tag_view_holder", "id",
                                            "com.alipay.android.app.template");
        }
        if (mNavTagId < 0) {
            mNavTagId = ResUtils.getResourceId(context, "tag_view_nav", "id",
                                               "com.alipay.android.app.template");
        }

        Map<String, String> template2Download = new HashMap<String, String>();
        for (String tplId : data.keySet()) {
            // A single empty id aborts the whole call, even if earlier ids in the map were already
            // cached.
            if (TextUtils.isEmpty(tplId)) { return TResult.ERR_INVALID_ARGUMENTS; }
            //调试包从sd卡加载模板
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && tplId.startsWith("/sdcard")) {
                // Debug builds only: the id is a file path. Its HTML is converted to JSON, cached
                // under the path itself and saved as a JSON-format template. The cache lookup
                // below then finds it, so it is not downloaded.
                String html = loadHtmlFromSdcardAndParseToJson(tplId);
                // A missing or empty file also fails the whole call.
                if (TextUtils.isEmpty(html)) { return TResult.ERR_INVALID_ARGUMENTS; }
                M_TPLMEM_CACHE.put(tplId, JsonWrapper.valueOf(html));
                Template template = new Template();
                template.tplId = tplId;
                template.data = html;
                template.tplVersion = "";
                template.format = JsonWrapper.JSON_FORMAT;
                mTemplateManager.saveTemplate(template);
            }
            // Only ids not yet in the memory cache are loaded from local storage or queued for
            // download. Cached ids are skipped.
            JsonWrapper tpl = M_TPLMEM_CACHE.get(tplId);
            // Three outcomes for a cache miss: stored data goes into the cache; a stored record
            // without data is queued with incremental-update params; no record is queued with
            // fresh birdParams.
            if (tpl == null) {
                Template template;
                try {
                    template = mTemplateManager.getLocalTemplate(tplId, context);
                    if (template != null && !TextUtils.isEmpty(template.data)) {
                        M_TPLMEM_CACHE.put(tplId, JsonWrapper.valueOf(template));
                    } else if (template != null) {
                        //增量更新传参
                        template2Download.put(tplId,
                            mTemplateManager.createBirdParamsFromTemplate(template));
                    } else {
                        // No local record exists, so the request is built from birdParams, which
                        // falls back to a plain id/version/platform JSON.
                        template2Download.put(tplId, birdParams(tplId));
                    }
                } catch (Exception e) {
                    // A failure while reading storage still queues the id for download, with empty
                    // params.
                    template2Download.put(tplId, "");
                }
            }
        }
        //只要不是全部成功则状态置为全部失败
        if (!template2Download.isEmpty()) {
            // Blocking download of every queued id, keyed by template id.
            Map<String, TemplateStatus> tplStatus = mTemplateManager
                .downloadTemplate(template2Download);
            // Success needs a status for every queued id, and none of them may be FAIL. For
            // example, 3 ids queued with 3 statuses returned, one of them FAIL, gives
            // ERR_NETWORK_NOT_AVAILABLE. Only 2 statuses returned gives the same result.
            boolean mResult = tplStatus != null && tplStatus.size() == template2Download.size();
            if (mResult) {
                for (Map.Entry<String, TemplateStatus> e : tplStatus.entrySet()) {
                    if (e.getValue() != TemplateStatus.FAIL) {
                        mResult = true;
                    } else {
                        mResult = false;
                    }
                    if (!mResult) {
                        break;
                    }
                }
            }
            // Any partial failure is reported as a network error, whatever the cause.
            return mResult ? TResult.OK : TResult.ERR_NETWORK_NOT_AVAILABLE;
        } else {
            return TResult.OK;
        }
    }

    /**
     * Resolves the template through the cache, then storage, and returns null if neither has data.
     * It records the calling Activity against the id before rendering.
     */
    @Override
    public View generateView(String tplId, JSONObject jsonData, TElementEventHandler handler,
                             String extData, Activity context, View convertView,
                             boolean needReUse) {
        initIfNecessary();
        // Without a handler, no click listener is attached to the rendered elements.
        DtmElementClickListener listener = null;
        if (handler != null) {
            listener = new DtmElementClickListener(handler, jsonData, extData);
        }

        JsonWrapper templateJson = M_TPLMEM_CACHE.get(tplId);
        //缓存没有读取本地，并重新写入至缓存
        if (templateJson == null) {
            try {
                Template template = mTemplateManager.getLocalTemplate(tplId, context);
                if (template != null && !TextUtils.isEmpty(template.data)) {
                    templateJson = JsonWrapper.valueOf(template);
                    M_TPLMEM_CACHE.put(tplId, templateJson);
                } else {
                    // A stored record with empty data cannot be rendered, so no view is produced.
                    return null;
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                return null;
            }
        }

        // Registers the Activity's hashCode for this id. clearCacheElement can then evict the
        // template once no registered Activity still uses it.
        Set<Integer> hashSet;
        if (mTid2HashCode.containsKey(tplId)) {
            hashSet = mTid2HashCode.get(tplId);
        } else {
            hashSet = new HashSet<Integer>();
            mTid2HashCode.put(tplId, hashSet);
        }
        hashSet.add(context.hashCode());
        return generateViewVersion500(tplId, jsonData, extData, context, convertView, needReUse,
            templateJson, listener);
    }

    /**
     * Chooses the script tree by the wrapper's format. JSON templates are used as parsed. HTML
     * templates are first filled with jsonData by the markup factory and then parsed into JSON.
     */
    private View generateViewVersion500(String tplId, JSONObject jsonData, String extData,
                                        Activity context, View convertView, boolean needReUse,
                                        JsonWrapper templateJson, DtmElementClickListener listener) {
        // The wrapper's observer is bound before the markup step runs. It is null unless the
        // stored template had a dataObserver.
        MarkFactory.bindObserver(templateJson.observer);

        JSONObject script = null;
        //该功能只支持json格式
        if (needReUse && TextUtils.equals(templateJson.format, JsonWrapper.HTML)) {
            // View reuse is only supported for JSON templates, so asking for reuse with an HTML
            // template throws.
            throw new IllegalStateException(
                "needReuse not support for template in Html format");
        }

        if (TextUtils.equals(templateJson.format, JsonWrapper.JSON_FORMAT)) {
            // The same cached JSONObject instance serves every view generated from this template.
            script = templateJson.json;
        } else if (TextUtils.equals(templateJson.format, JsonWrapper.HTML)) {
            long start = System.currentTimeMillis();

            // Data is merged into the HTML text before parsing, so each call parses a fresh tree
            // for its own data.
            String html = MarkFactory.getInstance().up(templateJson.html, jsonData);

            //html -> Json
            org.json.JSONObject json = HtmlGumboParser.getInstance().parseHtmlToJson(html, null);
            // Converts the org.json result to this package's JSONObject by a string round trip.
            script = new JSONObject(json.toString());
            // Logs the milliseconds spent on markup plus parsing.
            LogUtils.d("faywong", "markup consumes " + (System.currentTimeMillis() - start));

        } else {
            // Any format other than JSON or HTML, including null, is rejected.
            throw new IllegalStateException("template is in wrong syntax: " + templateJson.format);
        }

        View holder = null;

        try {
            // A JSONException raised while building the view results in a null return.
            holder = generateViewInternal(script, jsonData, context, convertView, listener,
                needReUse);
        } catch (JSONException e) {
        }

        return holder;
    }

    /**
     * Rebinds new data to a view created by this service. It returns silently when the data or
     * view is null, or when the view carries no root element under mTagId.
     */
    @Override
    public void resetViewData(JSONObject jsonData, Activity context, View holder) {
        if (null == jsonData || null == holder) { return; }
        TElement element = (TElement) holder.getTag(mTagId);
        if (null == element) { return; }
        element.setVarJson(jsonData);
        // Uses the same order as the reuse branch of generateViewInternal: set the data, clear the
        // variable map, then refresh the views.
        element.clearVarMap();
        element.fillElementView(context);
    }

    /**
     * Returns a new map on each call, holding only "version" set to PROTOCOL_VERSION.
     */
    @Override
    public Map<String, String> getBirdNestEnv() {
        initIfNecessary();
        Map<String, String> env = new HashMap<String, String>();
        env.put("version", PROTOCOL_VERSION);
        return env;
    }

    @Override
    public void clearCache() {
        // The cache is static, so this empties it for every instance. The id and element tracking
        // maps are left as they are.
        M_TPLMEM_CACHE.evictAll();
    }

    /**
     * Releases everything registered for one Activity hashCode. For example, if ids A and B both
     * list hash 7 and B also lists 9, clearing 7 evicts A from the cache and keeps B. It then
     * destroys every element stored under 7.
     */
    private void clearCacheElement(int hashCode) {
        // Removing keys from a ConcurrentHashMap while iterating its key set is allowed, because
        // the iterator is weakly consistent.
        for (String tid : mTid2HashCode.keySet()) {
            Set<Integer> hashSet    = mTid2HashCode.get(tid);
            if (hashSet != null && hashSet.contains(hashCode)) {
                hashSet.remove(hashCode);
                // Once no Activity uses the template, its parsed copy is dropped, and the next
                // generateView reloads it from storage.
                if (hashSet.size() == 0) {
                    mTid2HashCode.remove(tid);
                    M_TPLMEM_CACHE.remove(tid);
                }
            }
        }

        // Destroys each element first, then empties and unregisters the set, so nothing is left
        // holding destroyed elements.
        for (Integer hash : mHash2Element.keySet()) {
            if (hashCode == hash.intValue()) {
                Set<TElement> elementSet = mHash2Element.get(hash);
                for (TElement element :elementSet) {
                    element.destroy();
                }
                elementSet.clear();
                mHash2Element.remove(hash);
            }
        }
    }

    private void initIfNecessary() {
    }

    /**
     * Returns the file's HTML converted to a JSON string, or null when the file is missing,
     * unreadable or empty.
     */
    private String loadHtmlFromSdcardAndParseToJson(String tplId) {
        String html = loadHtmlFromSdcard(tplId);

        return parseHtmlToJson(html);
    }

    private String parseHtmlToJson(String str) {
        // Empty input returns null, which the callers treat with TextUtils.isEmpty.
        if (TextUtils.isEmpty(str)) { return null; }
        org.json.JSONObject json = HtmlGumboParser.getInstance().parseHtmlToJson(str, null);
        return json.toString();
    }

    /**
     * Reads the whole file as text in 2048-char chunks, using the platform's default charset. A
     * missing file or a read error returns whatever was read so far, which is empty for a missing
     * file.
     */
    private String loadHtmlFromSdcard(String tplId) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = null;
            try {
                in = new FileInputStream(tplId);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                char buf[] = new char[2048];
                int l = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((l = br.read(buf)) > 0) {
                    sb.append(buf, 0, l);
                }
                br.close();
            } catch (FileNotFoundException e) {
            } finally {
                // Closing in finally releases the stream even when reading throws.
                if (in != null) {
                    in.close();
                    in = null;
                }
            }
        } catch (IOException e) {
            //ignore
        }
        return sb.toString();
    }

    /**
     * Two paths. A convertView that was built earlier is refreshed in place. Otherwise the script
     * is parsed into a new element tree, wrapped in a container and registered under the
     * Activity's hashCode.
     */
    private View generateViewInternal(JSONObject script, JSONObject jsonData, Activity context,
                                      View convertView, OnTemplateClickListener listener,
                                      boolean needReUse) {
        View holder = null;
        //检查convertview是否已经生成过，已经生成过则只刷新数据，尝试该view的tag中存的element
        if (convertView != null) {
            // The root element was stored on the container under mTagId when it was first
            // generated.
            TElement element = (TElement) convertView.getTag(mTagId);
            if (element != null && element.getWindow() != null) {
                // When there is data and the template defines onreload, the data goes to the
                // script as a JSON string. Otherwise the data is rebound and the elements are
                // reset natively.
                if (jsonData != null && element.getWindow().hasOnreloadFunc()) {
                    element.getWindow().callOnreload(jsonData.toJSONString());
                } else {
                    element.setVarJson(jsonData);
                    element.clearVarMap();
                    element.resetElements(context);
                }
                // The listener is replaced so that clicks reach the current handler, not the one
                // from the first render.
                element.setOnTemplateClickListener(listener);
            }
            // The convertView is returned even when it carries no element; in that case nothing is
            // refreshed.
            holder = convertView;
        } else {
            // 装载矩形区域位置信息
            UiUtil.init(context);
            // 解析模板，生成Elemment结构树
            TElement mRootElement = new TemplateUiParser().parse(script, listener, context, "");
            // Order matters here: inflate the views, bind the data, run onLoad, optionally run
            // onreload, then fill the views with values. A Throwable from onLoad is swallowed so
            // rendering continues.
            mRootElement.getWindow().inflateView(context);
            mRootElement.setVarJson(jsonData);
            mRootElement.clearVarMap();
            try {
                mRootElement.onLoad();
            } catch (Throwable e) {
            }
            // onreload runs on the first render only when reuse is requested, so a reused view
            // starts in the same state as a refreshed one.
            if (needReUse && jsonData != null && mRootElement.getWindow().hasOnreloadFunc()) {
                mRootElement.getWindow().callOnreload(jsonData.toJSONString());
            }
            mRootElement.fillElementView(context);
            mRootElement.setOnTemplateClickListener(listener);

            ViewGroup container = null;
            // A fullscreen page is a vertical LinearLayout: the navigation element's view in one
            // FrameLayout on top, and the page view in another FrameLayout below it.
            if (mRootElement.isFullscreen()) {
                TElement parentElement = mRootElement.getWindow().getNavElement();
                parentElement.fillElementView(context);
                FrameLayout navContainer = new FrameLayout(context);
                navContainer.addView(parentElement.getElementView());
                LinearLayout verticalContainer = new LinearLayout(context);
                verticalContainer.setOrientation(LinearLayout.VERTICAL);
                verticalContainer.addView(navContainer);
                FrameLayout p = new FrameLayout(context);
                p.addView(mRootElement.getElementView());
                verticalContainer.addView(p);
                container = verticalContainer;

            } else {
                container = new FrameLayout(context);
                container.addView(mRootElement.getElementView());
            }
            // These tags let resetViewData, callOnreload, onBackPressed, executeScript,
            // lock/unlockLayout and destoryView find the root element from the container alone.
            container.setTag(mNavTagId, mRootElement.isFullscreen());
            container.setTag(mTagId, mRootElement);

            // Registers the root element under the Activity's hashCode, so clearCacheElement can
            // destroy it later. Putting an existing set back again changes nothing.
            int code            = context.hashCode();
            Set<TElement> elementSet;
            if (mHash2Element.containsKey(code)) {
                elementSet      = mHash2Element.get(code);
            } else {
                elementSet      = new HashSet<TElement>();
            }
            mHash2Element.put(code, elementSet);
            elementSet.add(mRootElement);

            holder = container;
        }
        return holder;
    }

    /**
     * Fails when the view has no root element or the template defines no onreload. Otherwise it
     * returns OK only if the script call reports success.
     */
    @Override
    public TResult callOnreload(String data, View container) {
        TElement element = (TElement) container.getTag(mTagId);
        if (element == null || !element.getWindow().hasOnreloadFunc()) {
            return TResult.ERR_CALL_JS_METHOD_FAILED;
        }
        boolean success = element.getWindow().callOnreload(data);
        return success ? TResult.OK : TResult.ERR_CALL_JS_METHOD_FAILED;
    }

    @Override
    public TResult saveTemplates(List<Template> templates) {
        // A null or empty list is rejected before anything is saved.
        if (templates == null || templates.isEmpty()) { return TResult.ERR_INVALID_ARGUMENTS; }
        mTemplateManager.saveTemplates(templates);
        return TResult.OK;
    }

    @Override
    public Template getTemplateById(String tplId) {
        return mTemplateManager.getTemplateFromStorage(tplId);
    }

    @Override
    public Template getCachedTemplate(String tplId, Context context) {
        return mTemplateManager.getLocalTemplate(tplId, context);
    }

    /**
     * Passes a null context down, which reaches getCachedTemplate and
     * TemplateManager.getLocalTemplate.
     */
    @Override
    public String birdParams(String tplId) {
        return birdParams(tplId, null);
    }

    /**
     * Builds download params in this order of preference: the cached wrapper, then the locally
     * stored template, and finally a plain JSON with tplId, tplVersion set to PROTOCOL_VERSION,
     * platform "android", and uid when known.
     */
    @Override
    public String birdParams(String tplId, Context context) {
        Map<String, String> env = getBirdNestEnv();
        String tplVersion = env.get("version");
        if (!TextUtils.isEmpty(tplId)) {
            JsonWrapper jsonWrapper = M_TPLMEM_CACHE.get(tplId);
            if (jsonWrapper != null) {
                return mTemplateManager.createBirdParamsFromTemplate(jsonWrapper, tplId);
            }
            Template template = getCachedTemplate(tplId, context);
            if (template != null) { return mTemplateManager.createBirdParamsFromTemplate(template); }
            JSONObject json = new JSONObject();
            json.put("tplId", tplId);
            json.put("tplVersion", tplVersion);
            json.put("platform", "android");
            String uid = mTemplateManager.getUid();
            if (!TextUtils.isEmpty(uid)) {
                json.put("uid", uid);
            }
            return json.toString();
        } else {
            // With an empty id, the same JSON is built without tplId.
            JSONObject json = new JSONObject();
            json.put("tplVersion", tplVersion);
            json.put("platform", "android");
            String uid = mTemplateManager.getUid();
            if (!TextUtils.isEmpty(uid)) {
                json.put("uid", uid);
            }
            return json.toString();
        }
    }

    /**
     * Only an Activity is accepted; anything else is logged and null is returned. No extras are
     * passed, so downloads here always block.
     */
    @Override
    public Map<String, TemplateStatus> handleBirdResponse(Map<String, String> data, Context context) {
        if (context == null || !(context instanceof Activity)) {
            LogUtils.e(TAG, "context is invalid!");
        } else {
            // 装载矩形区域位置信息
            UiUtil.init((Activity) context);
            return handleBirdResponseInternal(data, context, null);
        }
        return null;
    }

    /**
     * With a null filter, TemplateManager.downloadList itself is used rather than a filtered copy.
     * Otherwise only the entries the filter accepts are downloaded.
     */
    @Override
    public TResult triggerTemplateUpdate(TplFilter filter) {
        Map<String, String> tpls2Download = null;
        if (filter == null) {
            tpls2Download = TemplateManager.downloadList;
        } else {
            tpls2Download = new HashMap<String, String>();
            Set<Map.Entry<String, String>> set = TemplateManager.downloadList.entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (filter.accept(entry.getKey(), entry.getValue())) {
                    tpls2Download.put(entry.getKey(), entry.getValue());
                }
            }
        }

        Map<String, TemplateStatus> responseTpls = mTemplateManager.downloadTemplate(tpls2Download);
        Set<Map.Entry<String, TemplateStatus>> set = responseTpls.entrySet();
        for (Map.Entry<String, TemplateStatus> entry : set) {
            String tid = entry.getKey();
            // For every id that did not come back as FAIL, the stored copy is reloaded into the
            // cache and the id is removed from the pending list. The parser's cache for that id is
            // then dropped.
            if (responseTpls.containsKey(tid)
                && TemplateStatus.FAIL != responseTpls.get(tid)) {
                // 重新获取模板缓存
                if (responseTpls.containsKey(tid)) {
                    Template template = mTemplateManager.getTemplateFromStorage(tid);
                    if (template != null) {
                        JsonWrapper wrapper = JsonWrapper.valueOf(template);
                        M_TPLMEM_CACHE.put(tid, wrapper);
                    }
                    TemplateManager.downloadList.remove(tid);
                    parser.removeCache(tid);
                }
            } else {
                // A FAIL is reported to statistics with its id and status. The id stays in
                // downloadList for a later attempt.
                StatisticManager.putFieldError("de", "0060011",
                    "tplId:" + tid + " status:" + responseTpls.get(tid));
            }
        }

        return TResult.OK;
    }

    /**
     * First classifies each id as ADD, UPDATE, EXIST or FAIL, saving any template data the
     * response already carries. It then downloads the queued ids and revises their statuses from
     * the download result. Returns null when data is null or empty.
     */
    private Map<String, TemplateStatus> handleBirdResponseInternal(Map<String, String> data,
                                                                   Context context,
                                                                   Map<String, Object> extras) {
        Map<String, TemplateStatus> resultMap = null;
        if (data != null && !data.isEmpty()) {
            // Only a Boolean true under "deferDownload" switches to the deferred download path.
            boolean nonblockingUpdate = extras != null
                                        && extras.get("deferDownload") != null
                                        && extras.get("deferDownload") instanceof Boolean
                                        && (Boolean) (extras.get("deferDownload"));
            if (mTagId < 0) {
                mTagId = ResUtils.getResourceId(context, "tag_view_holder", "id",
                                                   "com.alipay.android.app.template");
            }
            if (mNavTagId < 0) {
                mNavTagId = ResUtils.getResourceId(context, "tag_view_nav", "id",
                                                   "com.alipay.android.app.template");
            }

            resultMap = new HashMap<String, TemplateStatus>();
            Map<String, String> template2Download = new HashMap<String, String>();
            Set<Map.Entry<String, String>> set = data.entrySet();
            for (Map.Entry<String, String> entry : set) {
                String tid = entry.getKey();
                // Empty ids are skipped here, whereas preLoadTemplate aborts on them.
                if (TextUtils.isEmpty(tid)) {
                    continue;
                }
                //sd卡加载
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    && (tid.startsWith("/sdcard")
                    || tid.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))) {
                    // Debug builds only: the entry points to a file on external storage, and the
                    // template is stored under the file's base name.
                    String html = loadHtmlFromSdcardAndParseToJson(tid);
                    // Takes the text between the last "/" and the last ".", so
                    // "/sdcard/tpl/pay.html" becomes "pay". The file name needs an extension after
                    // the last "/".
                    String name = tid.substring(tid.lastIndexOf("/") + 1, tid.lastIndexOf("."));
                    if (!TextUtils.isEmpty(html)) {
                        JsonWrapper wrapper = JsonWrapper.valueOf(html);
                        wrapper.observer = JSON.parseObject("");
                        M_TPLMEM_CACHE.put(name, wrapper);
                        Template template = new Template();
                        template.tplId = name;
                        template.html = null;
                        template.data = html;
                        // html was just set to null, so the format here is always JSON_FORMAT.
                        template.format = TextUtils.isEmpty(template.html) ? JsonWrapper.JSON_FORMAT
                            : JsonWrapper.HTML;
                        template.tplVersion = mTemplateManager.getTemplateVersion();
                        template.dataObserver = "";
                        boolean result = mTemplateManager.saveTemplate(template);
                        resultMap.put(name, result ? TemplateStatus.ADD : TemplateStatus.FAIL);
                    } else {
                        resultMap.put(name, TemplateStatus.FAIL);
                    }
                } else {
                    // Otherwise the value is the server's description of the template. An empty
                    // value is replaced by birdParams so that it can still be parsed.
                    String tplJson = entry.getValue();
                    //如果不存在则用birdParams生成
                    if (TextUtils.isEmpty(tplJson)) {
                        tplJson = birdParams(tid);
                    }
                    try {
                        Template template = null;
                        try {
                            // If the value is not valid template JSON, it is parsed from
                            // birdParams instead. That usually yields a Template with no data,
                            // which then goes to the download branch.
                            template = JSONObject.parseObject(tplJson.trim(),
                                Template.class);
                        } catch (Exception e) {
                            template = JSONObject.parseObject(birdParams(tid), Template.class);
                        }
                        Template localTemplate = null;
                        // Local version info comes from the cache wrapper when present, copying
                        // only publishVersion, time and tplVersion. Otherwise it comes from
                        // storage, looked up by the parsed tplId but cached under tid.
                        JsonWrapper mem = M_TPLMEM_CACHE.get(tid);
                        if (mem == null) {
                            localTemplate = mTemplateManager.getLocalTemplate(
                                template.tplId, context);
                            if (localTemplate != null) {
                                JsonWrapper wrapper = JsonWrapper.valueOf(localTemplate);
                                M_TPLMEM_CACHE.put(tid, wrapper);
                            }
                        } else {
                            localTemplate = new Template();
                            localTemplate.publishVersion = mem.publishVersion;
                            localTemplate.time = mem.time;
                            localTemplate.tplVersion = mem.tplVersion;
                        }
                        // Nothing stored locally: inline data is saved and cached as ADD, or FAIL
                        // if the save fails. Without data the id is queued and marked ADD until
                        // the download result is known.
                        if (localTemplate == null) {
                            //本地没有存储：有数据则直接存储，否则加入下载列表
                            if (!TextUtils.isEmpty(template.data)) {
                                template.data = template.data.trim();
                                boolean result = mTemplateManager.saveTemplate(template);
                                if (result) {
                                    JsonWrapper wrapper = JsonWrapper.valueOf(template);
                                    M_TPLMEM_CACHE.put(tid, wrapper);
                                }
                                resultMap.put(tid,
                                    result ? TemplateStatus.ADD : TemplateStatus.FAIL);
                            } else {
                                // Full birdParams are sent when the response has no
                                // publishVersion; otherwise the params are derived from the
                                // response template.
                                template2Download.put(tid,
                                    TextUtils.isEmpty(template.publishVersion) ?
                                        birdParams(tid) :
                                        mTemplateManager.createBirdParamsFromTemplate(template));
                                resultMap.put(tid, TemplateStatus.ADD);
                            }
                        } else {
                            // A stored copy exists and the response carries data, so the data
                            // replaces it and the status is UPDATE, or FAIL if the save fails.
                            if (!TextUtils.isEmpty(template.data)) {
                                template.data = template.data.trim();
                                boolean result = mTemplateManager.saveTemplate(template);
                                if (result) {
                                    JsonWrapper wrapper = JsonWrapper.valueOf(template);
                                    M_TPLMEM_CACHE.put(tid, wrapper);
                                }
                                resultMap.put(tid,
                                    result ? TemplateStatus.UPDATE : TemplateStatus.FAIL);
                            } else {
                                // No inline data: whetherNeedUpdate compares the response with the
                                // local copy and the protocol version. The id is queued as UPDATE
                                // when it needs an update, and otherwise reported as EXIST.
                                if (TemplateManager.whetherNeedUpdate(template, localTemplate,
                                    PROTOCOL_VERSION)) {
                                    String params = TextUtils.isEmpty(template.publishVersion) ? birdParams(tid) : mTemplateManager.createBirdParamsFromTemplate(template);
                                    resultMap.put(tid, TemplateStatus.UPDATE);
                                    template2Download.put(tid, params);
                                } else {
                                    resultMap.put(tid, TemplateStatus.EXIST);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception for one id marks only that id FAIL and records a
                        // statistic; the other ids continue.
                        resultMap.put(tid, TemplateStatus.FAIL);
                        StatisticManager.putFieldError("de", "0060012", e);
                    }
                }
            }

            if (!template2Download.isEmpty()) {
                Map<String, TemplateStatus> responseTpls = null;
                // On the deferred path, only the first key in HashMap iteration order is passed as
                // the primary id, together with its provisional status. The whole queue is passed
                // too.
                if (nonblockingUpdate) {
                    String tplId = template2Download.keySet().iterator().next();
                    String tplParams = template2Download.get(tplId);
                    responseTpls = mTemplateManager.downloadTemplateCheckOverTime(tplId,
                        resultMap.get(tplId), template2Download, context, tplParams);
                } else {
                    responseTpls = mTemplateManager.downloadTemplate(template2Download);
                }

                Set<Map.Entry<String, TemplateStatus>> sets = resultMap.entrySet();
                for (Map.Entry<String, TemplateStatus> entry : sets) {

                    String tid = entry.getKey();
                    TemplateStatus status = entry.getValue();
                    if (!template2Download.containsKey(tid)) {
                        continue;
                    }

                    // Only ids queued for download are checked here. An id
                    // missing from the download response counts as a failed download: EXIST stays,
                    // UPDATE falls back to EXIST because the stored copy is still there, and
                    // anything else becomes FAIL. Replacing values for existing keys does not
                    // structurally change the HashMap, so the iteration stays valid.
                    if (!responseTpls.containsKey(tid)
                        || TemplateStatus.FAIL == responseTpls.get(tid)) {
                        if (status == TemplateStatus.EXIST) {
                            // 已存在的模板保持不变
                        } else if (status == TemplateStatus.UPDATE) {
                            resultMap.put(tid, TemplateStatus.EXIST);
                        } else {
                            resultMap.put(tid, TemplateStatus.FAIL);
                        }
                    } else {
                        // 重新获取模板缓存
                        if (responseTpls.containsKey(tid)) {
                            // A successful download was stored by the manager, so the stored copy
                            // is reloaded into the cache for the next render.
                            Template localTemplate = mTemplateManager.getLocalTemplate(tid, context);
                            if (localTemplate != null) {
                                JsonWrapper wrapper = JsonWrapper.valueOf(localTemplate);
                                M_TPLMEM_CACHE.put(tid, wrapper);
                            }
                        }
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * A visible keyboard is hidden first, and that consumes the back press. Otherwise KEYCODE_BACK
     * goes to the root element with a null event. The container must carry a root element under
     * mTagId.
     */
    @Override
    public boolean onBackPressed(View container) {
        TElement element = (TElement) container.getTag(mTagId);
        View decorView = element.getWindow().getContext().getWindow().getDecorView();
        if (element.getWindow().hiddenKeyboardService(decorView, false)) {
            //如果键盘显示 则隐藏页面上的键盘
            return true;
        }
        return element.onKey(container, KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public TNativeResult executeScript(String script, View container) {
        // Returns null for a null container or for a view with no root element. Otherwise the
        // script runs in the template window as a JS script.
        if (container == null) { return null; }
        Object obj = container.getTag(mTagId);
        if (obj != null && obj instanceof TElement) {
            TElement element = (TElement) obj;
            return element.getWindow().executeScript(script, ScriptPropertyType.jsScript, true);
        } else {
            return null;
        }
    }

    @Override
    public boolean lockLayout(View root) {
        // Returns false when the view is not a template container; otherwise it locks the window's
        // layout and returns true.
        Object obj = root.getTag(mTagId);
        if (obj != null && obj instanceof TElement) {
            TElement element = (TElement) obj;
            element.getWindow().lockLayout();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean unlockLayout(View root) {
        // Mirror of lockLayout: returns false for a view without a root element.
        Object obj = root.getTag(mTagId);
        if (obj != null && obj instanceof TElement) {
            TElement element = (TElement) obj;
            element.getWindow().unlockLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the server response for a single id in deferred mode, then prebuilds and loads the
     * page element ahead of time. The result is parked in mTid2Element for
     * generateViewForUnreusePageWithKeyboard. Returns FAIL when the id has no status.
     */
    @Override
    public TemplateStatus handleBirdResponseForUnreusePage(String tplId, String tempResCode,
                                                           TElementEventHandler handler,
                                                           Activity act, String jsonData,
                                                           TemplateRpcService service) {

        UiUtil.init(act);

        // The RPC service is set on the manager before handleBirdResponseInternal may start a
        // download.
        mTemplateManager.setTemplateRpcService(service);
        Map<String, String> data = new HashMap<String, String>();
        data.put(tplId, tempResCode);
        JSONObject json = new JSONObject(jsonData);

        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("deferDownload", true);

        Map<String, TemplateStatus> stateMap = this.handleBirdResponseInternal(data, act, extras);

        TElement element = null;
        TemplateStatus state = TemplateStatus.FAIL;

        //提前生成模板视图
        element = DynamicQuickPayTempInitial.getCachedTemplatePage(tplId);
        // The state stays FAIL when there is no result map or the id has no entry in it.
        if (!(stateMap == null || !stateMap.containsKey(tplId))) {
            TemplateStatus stateValue = stateMap.get(tplId);
            state = stateValue;
            if (stateValue != TemplateStatus.FAIL) {
                DtmElementClickListener listener = null;
                if (handler != null) {
                    listener = new DtmElementClickListener(handler, json, "");
                }

                JsonWrapper templateJson = M_TPLMEM_CACHE.get(tplId);

                if (element == null
                    || stateValue == TemplateStatus.UPDATE) {
                    // The last argument joins the id with the wrapper's toString. For example, id
                    // "pay" with publishVersion "3", tplVersion "5.0.1", format "JSON" and no time
                    // gives "pay35.0.1JSON".
                    element = parser.parse(templateJson.json, listener, act, tplId
                        + templateJson.toString());
                }
                DynamicQuickPayTempInitial.doCacheTemplatePageBackground(tplId, act);

                TemplateWindow mRootWin = element.getWindow();
                mRootWin.setTemplateId(tplId);
                mRootWin.setContext(act);
                mRootWin.inflateView(act);
                //等待inflate动作完毕
                synchronized (mRootWin) {
                    try {
                        while (!mRootWin.isInflateSuccess()) {
                            mRootWin.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                // Listener and data are attached before onLoad, and the loaded element is then
                // stored in mTid2Element under tplId.
                element.setOnTemplateClickListener(listener);
                element.setVarJson(json);
                element.clearVarMap();
                element.onLoad();
                //把这个模板缓存住
                mTid2Element.put(tplId, element);
            }
        }
        return state;
    }

    /**
     * Same as the keyboard variant, with no keyboard or password service attached.
     */
    @Override
    public View generateViewForUnreusePage(String tplId, JSONObject json, String extData,
                                           Activity context, View convertView) {
        return generateViewForUnreusePageWithKeyboard(tplId, json, extData, context, convertView,
            null, null);
    }

    /**
     * Destroys the root element once, skipping one that is already destroyed, and unregisters it
     * from its Activity's set. Both view tags are cleared even when the view carried no element.
     */
    @Override
    public void destoryView(String tplId, View convertView) {
        Object obj = convertView.getTag(mTagId);
        if (obj != null) {
            TElement element = (TElement) obj;
            if (!element.isDestroyed()) {
                // The window's context hashCode matches the key used at registration when it is
                // the same Activity.
                int code = element.getWindow().getContext().hashCode();
                Set<TElement> elementSet = mHash2Element.get(code);
                if (elementSet != null) {
                    elementSet.remove(element);
                }
                element.destroy();
            }
        }
        convertView.setTag(mTagId, null);
        convertView.setTag(mNavTagId, null);
    }

    @Override
    public void onPayFinish(int hashCode) {
        // Only a positive hashCode triggers per-Activity cleanup. The template update below runs
        // in every case, on the shared executor.
        if (hashCode > 0) {
            clearCacheElement(hashCode);
        }
        GlobalExcutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A filter that accepts everything retries every pending download.
                DynamicTemplateServiceImpl.this.triggerTemplateUpdate(new TplFilter() {
                    @Override
                    public boolean accept(String tplId, String tplVersion) {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onQuikpayActivityCreate(Activity context) {

    }

    /**
     * Takes the element prebuilt by handleBirdResponseForUnreusePage out of mTid2Element. A second
     * call for the same id returns null until that method runs again. The container layout matches
     * generateViewInternal's.
     */
    @Override
    public View generateViewForUnreusePageWithKeyboard(String tplId, JSONObject json,
                                                       String extData, Activity context,
                                                       View convertView,
                                                       TemplateKeyboardService keyBoardService,
                                                       TemplatePasswordService pwdService) {
        TElement element = null;
        if (mTid2Element.containsKey(tplId)) {
            element = mTid2Element.remove(tplId);
            if (element != null) {
                // The services are attached before fillElementView, so the fill runs with them
                // already set.
                element.getWindow().setTemplateKeyboardService(keyBoardService);
                element.getWindow().setTemplatePasswordService(pwdService);
                element.fillElementView(context);
                ViewGroup container = null;
                if (element.isFullscreen()) {
                    TElement parentElement = element.getWindow().getNavElement();
                    parentElement.fillElementView(context);
                    FrameLayout navContainer = new FrameLayout(context);
                    navContainer.addView(parentElement.getElementView());
                    LinearLayout verticalContainer = new LinearLayout(context);
                    verticalContainer.setOrientation(LinearLayout.VERTICAL);
                    verticalContainer.addView(navContainer);
                    FrameLayout p = new FrameLayout(context);
                    p.addView(element.getElementView());
                    verticalContainer.addView(p);
                    container = verticalContainer;

                } else {
                    container = new FrameLayout(context);
                    container.addView(element.getElementView());
                    // Only the non-fullscreen container gets the template's opacity.
                    UiUtil.setAlpha(container, element.getProparser().opacity);
                }
                container.setTag(mNavTagId, element.isFullscreen());
                container.setTag(mTagId, element);

                // Registered under the Activity's hashCode so that onPayFinish can destroy it.
                int code            = context.hashCode();
                Set<TElement> elementSet;
                if (mHash2Element.containsKey(code)) {
                    elementSet      = mHash2Element.get(code);
                } else {
                    elementSet      = new HashSet<TElement>();
                }
                mHash2Element.put(code, elementSet);
                elementSet.add(element);
                return container;
            }
        }
        return null;
    }

    /**
     * Cache entry for one template: the parsed JSON or raw HTML, an estimated byte size for the
     * LRU weight, and the version fields used for update checks and parser keys.
     */
    public static class JsonWrapper {
        /**
         * Rejects empty text, parses it as JSON and estimates size as length times 3. The version
         * fields and observer stay null.
         */
        private JsonWrapper(String json) {
            if (TextUtils.isEmpty(json)) { throw new IllegalArgumentException("json is empty!"); }
            this.json = new JSONObject(json);
            size = (int) (json.length() * AVG_BYTES_PER_CHAR);
            format = JSON_FORMAT;
        }

        public static JsonWrapper valueOf(String json) {
            return new JsonWrapper(json);
        }

        /**
         * HTML templates keep their raw text in html and leave json null; any other format is
         * parsed from data. data is read in both branches, so it must not be null.
         */
        private JsonWrapper(Template template) {
            if (template == null) { throw new IllegalArgumentException("template is null"); }
            if (TextUtils.equals(template.format, HTML)) {
                html = template.data;
            } else {
                json = new JSONObject(template.data);
            }
            size = (int) (template.data.length() * AVG_BYTES_PER_CHAR);
            // The format is copied as-is, so a null format parses as JSON but is later rejected by
            // generateViewVersion500.
            format = template.format;
            publishVersion = template.publishVersion;
            time = template.time;
            tplVersion = template.tplVersion;
            // The observer is parsed only when dataObserver is non-empty, and is otherwise null.
            observer = TextUtils.isEmpty(template.dataObserver) ? null : JSON.parseObject(
                template.dataObserver);
        }

        public static JsonWrapper valueOf(Template template) {
            return new JsonWrapper(template);
        }

        /**
         * Null for HTML-format templates, which keep their text in html instead.
         */
        public JSONObject json;

        /**
         * Estimated bytes, divided by 1024 in M_TPLMEM_CACHE.sizeOf.
         */
        int size;

        public static final String JSON_FORMAT = "JSON";

        public static final String HTML = "HTML";

        public String format;

        public String html;

        public com.alibaba.fastjson.JSONObject observer;

        public String publishVersion;

        public String time;

        public String tplVersion;

        /**
         * Concatenates the non-empty fields in the order publishVersion, tplVersion, time, format,
         * with no separators. Empty fields are skipped, so an all-empty wrapper yields an empty
         * string.
         */
        public String toString() {
            String pattern = "";
            if (!TextUtils.isEmpty(publishVersion)) {
                pattern += publishVersion;
            }
            if (!TextUtils.isEmpty(tplVersion)) {
                pattern += tplVersion;
            }
            if (!TextUtils.isEmpty(time)) {
                pattern += time;
            }
            if (!TextUtils.isEmpty(format)) {
                pattern += format;
            }
            return pattern;
        }
    }
}
