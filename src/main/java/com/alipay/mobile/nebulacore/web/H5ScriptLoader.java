/*
 * Injects JavaScript into a page's web view by sending each script as a "javascript:" URL through
 * loadUrl. The constructor reads publicId, appId and bizScenario from the page's bundle and stores
 * the whole bundle as JSON under "startupParams" in a shared parameter map. loadScript, guarded by
 * one lock object, first composes the bridge script from a raw resource with those parameters
 * spliced in, then sends the bundled and configured scripts once. resetBridge clears both flags so
 * the next loadScript injects everything again, while setParamsToWebPage adds parameters and, once
 * the bridge is in, also pushes them straight onto the page.
 */
package com.alipay.mobile.nebulacore.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.global.H5ResourceManager;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 动态注入js代码，比较底层支持
 */
public class H5ScriptLoader {
    private H5WebView webView;

    /**
     * Set once the non-bridge scripts have been sent; cleared only by resetBridge.
     */
    public boolean bizLoaded;
    /**
     * Set by composeBridge before the bridge script is actually loaded; while false,
     * setParamsToWebPage only stores values.
     */
    public boolean bridgeLoaded;
    private String curPublicId;
    private String curAppId;
    /**
     * Refreshed at each loadScript and read by parseDynamic for url rules.
     */
    private String curUrl;
    /**
     * Guards both flags and bridgeParams between loadScript and setParamsToWebPage.
     */
    private Object loaderLock;
    private boolean enableScan;
    /**
     * Key to JavaScript expression. Entries are never removed, so a bridge composed again after
     * resetBridge carries every value set so far.
     */
    private HashMap<String, String> bridgeParams;

    public final static String TAG = "H5ScriptLoader";

    public H5ScriptLoader(H5PageImpl parent) {
        webView = parent.getWebView();
        bizLoaded = false;
        bridgeLoaded = false;
        Bundle bundle = parent.getParams();
        curPublicId = H5Utils.getString(bundle, "publicId");
        curAppId = H5Utils.getString(bundle, "appId");
        loaderLock = new Object();
        enableScan = false;
        bridgeParams = new HashMap<String, String>();
        JSONObject params = H5Utils.toJSONObject(bundle);
        String bizScenario = H5Utils.getString(params, "bizScenario");
        if("scanApp".equals(bizScenario)) {
            enableScanJS(true);
        }
        // The bridge is not loaded yet, so this value only reaches the page when composeBridge
        // splices it in.
        setParamsToWebPage("startupParams", params.toJSONString());
    }
    
    private void enableScanJS(boolean enable) {
        enableScan = enable;
    }
    
    /**
     * 重置H5Bridge，将它设置成初始状态
     */
    public void resetBridge() {
        H5Log.d(TAG, "resetBridge " + System.currentTimeMillis());
        bizLoaded = false;
        bridgeLoaded = false;
    }

    public boolean loadScript() {
        if (webView == null) {
            H5Log.e(TAG, "invalid web view parameter!");
            return false;
        }
        curUrl = webView.getUrl();
        long start = System.currentTimeMillis();
        synchronized (loaderLock) {
            // Both parts are in, so nothing is sent again until resetBridge.
            if (bridgeLoaded && bizLoaded) {
                return true;
            }

            if (!bridgeLoaded) {
                loadBridge(webView);
            }

            if (!bizLoaded) {
                // The flag is set up front, so each script below is sent at most once per reset.
                bizLoaded = true;
                String performanceStr = H5ResourceManager.getRaw(R.raw.h5_performance);
                loadJavascript(webView, performanceStr);

                String shareJsStr = H5ResourceManager.getRaw(R.raw.h5_share);
                loadJavascript(webView, shareJsStr);
                
                loadWeinre(webView);
                loadDynamic(webView);
                // Only pages whose bizScenario was "scanApp" get the scan script.
                if(enableScan) {
                    String scanJsStr = H5ResourceManager.getRaw(R.raw.h5_scan);
                    loadJavascript(webView, scanJsStr);
                }
            }
        }
        long delta = System.currentTimeMillis() - start;
        H5Log.d(TAG, "load javascript elapse [" + delta + "] for " + curUrl);

        return true;
    }

    /**
     * The value is inserted unquoted into the script, so it must already be a JavaScript
     * expression, as the JSON string passed by the constructor is.
     */
    public void setParamsToWebPage(String key, String value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            H5Log.e(TAG, "invalid js parameters!");
            return;
        }
        synchronized (loaderLock) {
            // Stored even when the bridge is loaded, so a later composeBridge after a reset
            // includes it.
            bridgeParams.put(key, value);
            if(!bridgeLoaded) {
                H5Log.d(TAG, "bridge not loaded.");
                return;
            }
            H5Log.d(TAG, "setParamsToWebPage [key] " + key + " [value] " + value);
            // The typeof guard turns the assignment into a no-op when the page has no bridge
            // object yet.
            String bridgeStr = "javascript:if(typeof AlipayJSBridge === 'object'){AlipayJSBridge." + key + "=" + value +
                    "}";
            webView.loadUrl(bridgeStr);
        }
    }

    private void loadBridge(H5WebView mWebView) {
        long start = System.currentTimeMillis();
        String bridgeStr = composeBridge();
        H5Log.d(TAG, "bridgeStr " + bridgeStr);
        mWebView.loadUrl("javascript:" + bridgeStr);
        H5Log.d(TAG, "bridge data loaded!");
        long delta = System.currentTimeMillis() - start;
        H5Log.d(TAG, "load bridge delta time " + delta);
    }
    
    /**
     * Public and sets bridgeLoaded itself, so any caller that uses the returned string also marks
     * the bridge as loaded; a second call returns null.
     */
    public String composeBridge() {
        if(bridgeLoaded) {
            H5Log.d(TAG, "bridge already loaded!");
            return null;
        }
        H5Log.d(TAG, "composeBridge " + System.currentTimeMillis());
        bridgeLoaded = true;

        String bridgeStr = H5ResourceManager.getRaw(R.raw.h5_bridge);
        if (TextUtils.isEmpty(bridgeStr)) {
            H5Log.d(TAG, "no bridge data defined!");
        } else { // 替换掉bridge脚本中的参数标记
            // Each entry becomes ";AlipayJSBridge.key=value;", so two entries give two such
            // statements, in HashMap order. The whole run replaces the placeholder startupParams
            // assignment, and if the resource lacks that exact text, no parameter reaches the
            // page.
            String content = "";
            for(String key : bridgeParams.keySet()) {
                content += ";AlipayJSBridge." + key + "=" + bridgeParams.get(key) + ";";
            }
            if(!TextUtils.isEmpty(content)) {
                bridgeStr = bridgeStr.replace("AlipayJSBridge.startupParams='{startupParams}'", content);
            } else {
                H5Log.d(TAG, "no params data defined!");
            }
            //use window.prompt instead of the console log
            if(H5BridgePolicy.get() == H5BridgePolicy.Policy.WINDOW_PROMPT) {
                bridgeStr = bridgeStr.replace("var messenger = window.__alipayConsole__ || window.console, log = messenger.log",
                        "var messenger = window, log = window.prompt");
            }
        }
        return bridgeStr;
    }
    
    private void loadWeinre(H5WebView webView) {
        // Runs only in debug builds with the weinre_enable config on.
        if(!Nebula.DEBUG) {
            H5Log.d(TAG, "weinre only work for debug package.");
            return;
        }
        Context context = webView.getView().getContext();
        boolean enableWeinre = H5Utils.getConfigBoolean(context, "weinre_enable");
        if(!enableWeinre) {
            H5Log.d(TAG, "weinre feature not enabled");
            return;
        }
        long start = System.currentTimeMillis();
        String server = H5Utils.getConfigString(context, "weinre_server");
        int port = 0;
        String portStr = H5Utils.getConfigString(context, "weinre_port");
        try {
            // A missing or non-numeric port string throws here, and the load stops after logging.
            port = Integer.valueOf(portStr);
        } catch (Exception e) {
            H5Log.e(TAG, "load weinre exception", e);
            return;
        }
        if(TextUtils.isEmpty(server) || port <= 0) {
            H5Log.w(TAG, "invalid weinre settings!");
            return;
        }
        String weinreUrl = "http://" + server + ":" + port + "/target/target-script-min.js:" + "clientIP";
        //if use weinre, load it.
        String js =  "(function(){var js=document.createElement('script');js.src='" + weinreUrl + "';document.body.appendChild(js);})();";
        webView.loadUrl("javascript:" + js);
        H5Log.d(TAG, "weinre data loaded!");

        long delta = System.currentTimeMillis() - start;
        H5Log.d(TAG, "load weinre delta time " + delta);
    }
    
    /**
     * 动态的加载js代码
     */
    private void loadDynamic(H5WebView webView) {
        // The h5_dsRules config is a JSON array whose objects map script URLs to rule arrays.
        // Every matching URL is injected as a script tag in the page head.
        long start = System.currentTimeMillis();
        String dynamicStr = H5Environment.getConfig("h5_dsRules");
        if(webView == null || TextUtils.isEmpty(dynamicStr)) {
            H5Log.d(TAG, "no config found for dynamic script");
            return;
        }
        JSONArray dynamicArray = H5Utils.parseArray(dynamicStr);
        if(dynamicArray == null || dynamicArray.isEmpty()) {
            H5Log.w(TAG, "invalid dynamic script.");
            return;
        }
        List<String> jsFiles = null;
        for(int i = 0 ; i < dynamicArray.size(); i++) {
            JSONObject obj = dynamicArray.getJSONObject(i);
            try {
                // A throw while matching one element is logged and skips only that element; the
                // others still load.
                jsFiles = parseDynamic(obj);
            } catch (Throwable e) {
                H5Log.e(TAG, "parse dynamic script exception.", e);
                jsFiles = null;
            }
            if(jsFiles == null || jsFiles.isEmpty()) {
                continue;
            }
            for(String jsFile : jsFiles) {
                if(TextUtils.isEmpty(jsFile)) {
                    continue;
                }
                loadJsFile(jsFile, webView);
            }
        }
        long delta = System.currentTimeMillis() - start;
        H5Log.d(TAG, "load dynamic delta time " + delta);
    }

    private void loadJsFile(String jsFile, H5WebView webView) {
        H5Log.d(TAG, "load dynamic script " + jsFile);
        String js = "var jsref=document.createElement('script');" +
                "jsref.setAttribute(\"type\",\"text/javascript\");" +
                "jsref.setAttribute(\"src\", \"" + jsFile + "\");" +
                "document.getElementsByTagName(\"head\")[0].appendChild(jsref)";
        webView.loadUrl("javascript:" + js);
    }

    /**
     * A key with a missing or empty rule array is always included. Otherwise, a rule matches when
     * each of its appId, publicId and url fields is empty or found as a regex in the current
     * value. For example, rule {"appId":"^2000"} with appId "20001234" matches, so the file is
     * added.
     */
    private List<String> parseDynamic(JSONObject dynamicJs) {
        if(webView == null || dynamicJs == null) {
            return null;
        }
        if(dynamicJs.isEmpty()) {
            return null;
        }
        List<String> files = new ArrayList<String>();
        
        for(String jsFile : dynamicJs.keySet()) {
            if(TextUtils.isEmpty(jsFile)) {
                continue;
            }
            JSONArray rulesArray = dynamicJs.getJSONArray(jsFile);
            if (rulesArray == null || rulesArray.isEmpty()) {
                files.add(jsFile);
                continue;
            }
            for (int i = 0; i < rulesArray.size(); i++) {
                boolean appIdMatch = false;
                boolean privateIdMatch = false;
                boolean urlMatch = false;
                JSONObject condObj = rulesArray.getJSONObject(i);
                String appId = H5Utils.getString(condObj, "appId");
                String publicId = H5Utils.getString(condObj, "publicId");
                String url = H5Utils.getString(condObj, "url");
                if (TextUtils.isEmpty(appId)) {
                    appIdMatch = true;
                } else {
                    appIdMatch = ifMatch(curAppId, appId);
                }
                if (TextUtils.isEmpty(publicId)) {
                    privateIdMatch = true;
                } else {
                    privateIdMatch = ifMatch(curPublicId, publicId);
                }

                if (TextUtils.isEmpty(url)) {
                    urlMatch = true;
                } else {
                    urlMatch = ifMatch(curUrl, url);
                }
                if (appIdMatch && privateIdMatch && urlMatch) {
                    files.add(jsFile);
                    // Stopping at the first matching rule keeps a file from being added once per
                    // matching rule.
                    break;
                }
            }
        }
        return files;
    }

    /**
     * Uses find rather than a full match, so a pattern "abc" matches any URL that merely contains
     * abc; anchors are needed for exact checks.
     */
    private boolean ifMatch(String str, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private void loadJavascript(H5WebView mWebView, String script) {
        // Empty scripts, such as an empty raw resource, send nothing to the web view.
        if(TextUtils.isEmpty(script)) {
            return;
        }
        String js = "javascript:" + script;
        mWebView.loadUrl(js);
    }
}
