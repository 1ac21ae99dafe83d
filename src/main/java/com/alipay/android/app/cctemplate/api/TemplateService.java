/*
 * Front end for loading, updating and reading templates. It builds one engine from the provider
 * and passes each load or update the network transport. Unless a transport is set, that transport
 * is created lazily by reflection. The single-template load wraps the batch call with deferred
 * download and then reads the stored data back from the engine.
 */
package com.alipay.android.app.cctemplate.api;

import com.alipay.android.app.cctemplate.CdynamicTemplateEngine;
import com.alipay.android.app.cctemplate.log.LogTracer;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.preload.DynamicTemplateQuickPayCache;
import com.alipay.android.app.cctemplate.sync.TemplateCandidate;
import com.alipay.birdnest.api.BirdNestEngine;

import java.util.HashMap;
import java.util.Map;

public class TemplateService {
    public static final String OPTION_SYNC_CANDIDATE = "opt_sync_candidate";
    public static final String OPTION_SYNC_RECEIVED = "opt_sync_reveived";
    public static final String OPTION_DEFER_DOWNLOAD = "opt_defer_download";
    private CdynamicTemplateEngine mEngine;
    private ITplTransport mTplTransport;//无线侧网络访问
    private ITplProvider mProvider;

    public TemplateService(ITplProvider provider) {
        // The logger is initialised from the provider's context before the engine is built, so the
        // engine's constructor can already log.
        LogTracer.getInstance().initialize(provider.getContext());
        mProvider = provider;
        mEngine = new CdynamicTemplateEngine(provider);
    }

    public ITplTransport getTplTransport() {
        // If reflection fails this stays null, so the next call tries again rather than caching
        // the failure.
        if (mTplTransport == null) {
            mTplTransport = getWalletTransport();
        }
        return mTplTransport;
    }

    public void setTplTransport(ITplTransport transport) {
        mTplTransport = transport;
    }

    /**
     * 加载多张模板
     */
    public Map<String, Boolean> loadTemplates(Map<String, String> templates,
                                              Map<String, Object> options) {
        return mEngine.loadTemplates(templates, options, getTplTransport());
    }

    /**
     * 加载单张模板
     */
    public String loadTemplate(String tplId, String tplJs) throws Exception {
        // Builds a one-entry batch and sets the deferred-download option to true, so the engine
        // loads through its batch path.
        Map<String, String> templates = new HashMap<String, String>();
        templates.put(tplId, tplJs);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put(TemplateService.OPTION_DEFER_DOWNLOAD, true);
        final Map<String, Boolean> result = loadTemplates(templates, options);
        // Only an explicit false for this id counts as failure. An id missing from the result map
        // still falls through to reading the stored data.
        if (result.containsKey(tplId) && !result.get(tplId)) {
            throw new Exception("CdynamicTemplateService::loadTemplate failed");
        }
        return getTemplateData(tplId);
    }

    /**
     * 强制更新模板
     */
    public void triggerTemplateUpdate() {
        mEngine.triggerTemplateUpdate(getTplTransport());
    }

    /**
     * 获取模板数据
     */
    private String getTemplateData(String tplId) {
        // Returns only the data field of the engine's stored template, not the whole model.
        return mEngine.getTemplate(tplId).data;
    }

    public static ITplTransport getWalletTransport() {
        try {
            // Reflection keeps this class free of a compile-time link to the RPC transport. Any
            // Throwable, such as a missing class or a failed cast, is logged and yields null.
            return (ITplTransport) Class.forName("com.alipay.android.app.cctemplate.rpc.TplTransportRpc").newInstance();
        } catch (Throwable e) {
            LogTracer.getInstance().traceException("template", "TplRpcInitTransEx", e);
        }
        return null;
    }

    public static String getBirdNestVersion() {
        String birdNestVer = BirdNestEngine.getVersion();
        LogTracer.getInstance().traceInfo("CdynamicTemplateService::getBirdNestVersion", "birdNestVer:" + birdNestVer);
        return birdNestVer;
    }


    public void preLoad() {
        DynamicTemplateQuickPayCache.getInstance().preLoad(mProvider);
    }


    public void syncTplsCandidate() {
        TemplateCandidate.instance().syncTplsCandidate(mProvider);
    }
    public Template getLocalTemplate(String tplId,boolean isVersion){
        return mEngine.getTemplate(tplId,isVersion);
    }
    public String readAssets(String assets){
        return mEngine.readAssets(assets);
    }

}
