/*
 * Serves the multi-window session bridge actions for H5 pages: reading and writing shared session
 * data, closing the session, popping pages off the session's page stack, and pushing a new window.
 * interceptEvent only toggles a favorites flag, which pushWindow later copies into the new
 * window's start params. Pops work by sending h5PageClose to each page to be removed, and an
 * optional pop parameter is handed over through the session data key h5_session_pop_param.
 * pushWindow merges the calling page's start params with the new ones, then opens a transparent
 * activity, a fragment (either at once or after a delayed pre-render) or a new H5Activity, and can
 * schedule a pop afterwards.
 */
package com.alipay.mobile.nebulacore.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.prerender.H5PreRenderPool;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.ui.H5FragmentManager;
import com.alipay.mobile.nebulacore.ui.H5TransActivity;
import com.alipay.mobile.nebulacore.util.H5ParamParser;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 多窗口session
 */

public class H5SessionPlugin extends H5SimplePlugin {
	public static final String TAG = "H5SessionPlugin";

	/**
	 * Every action reads this session's data or page stack; onRelease sets it to null, and the
	 * delayed runnables in pushWindow check for that before using it.
	 */
	private H5SessionImpl h5Session;

	public H5SessionPlugin(H5SessionImpl h5Session) {
		this.h5Session = h5Session;
	}

	/**
	 * Kept across calls, so once showFavorites is seen every later pushWindow from this plugin
	 * passes true until hideFavorites arrives.
	 */
	private Boolean showFavorites = false;

	public void onRelease() {
		h5Session = null;
	}

	public void onPrepare(H5EventFilter filter) {
		filter.addAction("getSessionData");
		filter.addAction("setSessionData");
		filter.addAction("exitSession");
		filter.addAction("popWindow");
		filter.addAction("popTo");
		filter.addAction("pushWindow");

		filter.addAction("showFavorites");
		filter.addAction("hideFavorites");
	}

	/**
	 * Returns false on every path, so it only records the favorites flag and never reports an
	 * event as intercepted.
	 */
	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext context) {
		String action = event.getAction();
		if ("showFavorites".equals(action)) {
			showFavorites = true;
		} else if ("hideFavorites".equals(action)) {
			showFavorites = false;
		}else {
			return false;
		}
		return false;
	}

	/**
	 * Returns true for every action that reaches it, including showFavorites and hideFavorites,
	 * which have no branch here.
	 */
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		String action = event.getAction();

		if ("setSessionData".equals(action)) {
			setSessionData(event);
		} else if ("getSessionData".equals(action)) {
			getSessionData(event, context);
		}  else if ("exitSession".equals(action)) {
			exitSession();
		} else if ("popTo".equals(action)) {
			popTo(event, context);
		} else if ("popWindow".equals(action)) {
			popWindow(event);
		} else if ("pushWindow".equals(action)){
			pushWindow(event);
		}
		
		return true;
	}

	/**
	 * Builds {"data": {key: value}} from the requested keys, putting whatever data.get returns for
	 * keys that were never set; when params, session data or the key list are missing or empty it
	 * returns without sending any bridge result.
	 */
	private void getSessionData(H5Event event, H5BridgeContext context){
		H5Data data = h5Session.getData();
		JSONObject origParam = event.getParam();
		if(origParam == null || data == null){
			return;
		}
		
		JSONArray keys = H5Utils.getJSONArray(origParam, "keys", null); 
		if(keys == null || keys.isEmpty()){
			return;
		}
		
		JSONObject result = new JSONObject();
		JSONObject datas = new JSONObject();
		for(int i = 0; i < keys.size(); i++){
			String key = keys.getString(i);
			datas.put(key, data.get(key));
		}
		result.put("data", datas);
		
		context.sendBridgeResult(result);
	}
	
	/**
	 * Each entry of param.data is stored through getString, so non-string values are saved as
	 * their string form and existing keys are overwritten; no bridge result is sent.
	 */
	private void setSessionData(H5Event event){
		H5Data data = h5Session.getData();
		JSONObject origParam = event.getParam();
		if(origParam == null || data == null){
			return;
		}
		
		JSONObject datas = H5Utils.getJSONObject(origParam, "data", null); 
		if(datas == null || datas.isEmpty()){
			return;
		}
		
		Set<String> keys = datas.keySet();
		for(String key : keys){
			data.set(key, datas.getString(key));
		}
	}
	
	private void exitSession() {
		// 退出多窗口的时候需要释放preRender
		H5PreRenderPool.getInstance().release();
		h5Session.exitSession();
	}

	/**
	 * The optional param.data is saved as JSON text in session data, where getSessionData can read
	 * it, before the top page is asked to close.
	 */
	private void popWindow(H5Event event) {
		JSONObject origParam = event.getParam();
		if(origParam != null){
			JSONObject param = H5Utils.getJSONObject(origParam, "data", null);
			if(param != null){
				h5Session.getData().set("h5_session_pop_param", param.toJSONString());
			}
		}
		H5Page topPage = h5Session.getTopPage();
		if(topPage != null){
			topPage.sendEvent("h5PageClose", null);
		}
	}
	
	/**
	 * Sends error "10" when no target page is found or the index is out of range; a successful pop
	 * sends nothing from here.
	 */
	private void popTo(H5Event event, H5BridgeContext context){
		if(!doPopTo(event)){
			JSONObject result = new JSONObject();
			result.put("error", "10");
			context.sendBridgeResult(result);
		}
	}
	
	/**
	 * Resolves the target index in priority order: explicit index, then exact url, then urlPattern
	 * regex, with Integer.MAX_VALUE meaning not found at each step.
	 */
	private boolean doPopTo(H5Event event){
		JSONObject param = event.getParam();
		int index = Integer.MAX_VALUE;
		if(param != null && param.containsKey("index")){
			index = H5Utils.getInt(param, "index", Integer.MAX_VALUE);
		}
		
		if(index == Integer.MAX_VALUE){
			String url = H5Utils.getString(param, "url", null);
			index = getUrlIndex(url, false);
		}
		
		if(index == Integer.MAX_VALUE){
			String urlPattern = H5Utils.getString(param, "urlPattern", null);
			index = getUrlIndex(urlPattern, true);
		}
		
		if(index == Integer.MAX_VALUE){
			H5Log.e(TAG, "can't find page index");
			return false;
		}
		
		// doPopWindow returns true on an invalid index, so the negation makes doPopTo true only
		// when close events were sent.
		return !doPopWindow(param, index, false);
	}
	
	/**
	 * Scans from the top of the stack downward, so the matching page nearest the top wins; for
	 * pages [a, b, a] and url a it returns 2. Exact mode needs string equality, pattern mode uses
	 * find, which matches anywhere in the url.
	 */
	private int getUrlIndex(String patternStr, boolean isPattern){
		Stack<H5Page> pages = h5Session.getPages();
		if(TextUtils.isEmpty(patternStr) || pages == null || pages.isEmpty()){
			return Integer.MAX_VALUE;
		}
		
		for(int i = pages.size() - 1; i >= 0; i--){
			H5Page page = pages.get(i);
			String url = page.getUrl();
			if(TextUtils.isEmpty(url)){
				continue;
			}
			
			if(!isPattern){
				 if(patternStr.equals(url)){
					 return i;
				 }
				 
				 continue;
			}
			
			Pattern p;
			try {
				// An invalid regex ends the whole search as not found rather than skipping the
				// page.
				p = Pattern.compile(patternStr);
			} catch (PatternSyntaxException e) {
				H5Log.e(TAG, "invalid urlPattern");
				return Integer.MAX_VALUE;
			}
			Matcher m = p.matcher(url);
			if (m.find()) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}


	private void pushWindow(H5Event event) {
		JSONObject eventParams = event.getParam();
		H5CoreNode target = event.getTarget(); //H5Page
		if(!(target instanceof H5Page)){
			H5Log.w(TAG, "invalid target!");
			return;
		}
		H5Page page = (H5Page) target;
		String referUrl = page.getUrl();
		// This removes preRpc from the calling page's own start params, not from a copy.
		Bundle startParams = ((H5PageImpl) page).getStartParams();
		if(startParams.containsKey("preRpc")){
			H5Log.d(TAG,"in H5SessionPlugin delete preRpc startParam");
			startParams.remove("preRpc");
		}
		
		// Pushing from a transparent window is refused.
		boolean isTrans = H5Utils.getBoolean(startParams, "transparent", false);
		if(isTrans){
			H5Log.d(TAG, "can not pushwindow in a transparent window");
			return;
		}
			
		// Working on a copy keeps the new window's changes out of the calling page's bundle.
		Bundle oldParams = new Bundle();
		oldParams.putAll(startParams);
		JSONObject param = H5Utils.getJSONObject(eventParams, "param", null);

		// Integer.MIN_VALUE means no pop is scheduled after the push.
		int popToIndex = H5Utils.getInt(eventParams, "popToIndex", Integer.MIN_VALUE);
		// waitRender 代表在push打开目标页面的时候，也一并preRender
		int waitRender = H5Utils.getInt(eventParams, "waitRender", 0);
		// waitRender is clamped to 0..3000 ms; for example -5 becomes 0 and 5000 becomes 3000.
		if (waitRender < 0) {
			waitRender = 0;
		}
		waitRender = waitRender > 3000 ? 3000 : waitRender;
		if (param != null && !param.isEmpty()) {
			Bundle origParam = new Bundle();
			H5Utils.toBundle(origParam, param);
			// Every key produced by the parser is first removed from the inherited params through
			// H5ParamParser.remove, then the parsed values are laid on top, so new values replace
			// inherited ones.
			Bundle newParam = H5ParamParser.parse(origParam, false);
			
			Set<String> keys = newParam.keySet();
			for(String key : keys){
				H5ParamParser.remove(oldParams, key);
			}
			oldParams.putAll(newParam);
		}

		oldParams.putBoolean("showFavorites",showFavorites);

		String url = H5Utils.getString(eventParams, "url", null);
		if(TextUtils.isEmpty(url)){
			H5Log.e(TAG, "can't get url parameter!");
			return;
		}
		
		// A relative url is resolved against the calling page's url.
		url = H5Utils.getAbsoluteUrl(referUrl, url, h5Session.getParams());
		H5Log.d(TAG, "pushWindow url " + url);
		
		oldParams.putString("url", url);
		oldParams.putString("Referer", referUrl);
		Nebula.parseMagicOptions(oldParams, TAG);
		if(page != null && page.getContext() != null && page.getContext().getContext() != null){
			H5Log.d(TAG,"in H5SessionPlugin, oldParams is "+ oldParams.toString());
			 // preRpc逻辑
			H5PreRpcProvider h5PreRpcProvider = (H5PreRpcProvider)Nebula.getProviderManager().getProvider(H5PreRpcProvider.class.getName());
			if(h5PreRpcProvider!=null)
			{
			    h5PreRpcProvider.setStartParams(oldParams);
			    h5PreRpcProvider.preRpc();
			}
			// Transparent may arrive as boolean true or the string "YES"; it is rewritten as
			// boolean true before H5TransActivity starts, and this path schedules no pop.
			if (H5Utils.getBoolean(oldParams, "transparent", false) || 
					TextUtils.equals("YES", H5Utils.getString(oldParams, "transparent", "NO"))) {
				Intent intent = new Intent(page.getContext().getContext(), H5TransActivity.class);
				oldParams.remove("transparent");
				oldParams.putBoolean("transparent", true);
				intent.putExtras(oldParams);
				H5Environment.startActivity(page.getContext(), intent);
				return;
			}
			// 如果多窗的页面也支持delay，则需要先打开H5TransActivity
			boolean delayRender = Nebula.isDelayRender(oldParams);
			// The flag is written into the params either way, so the opened window sees the
			// decision.
			oldParams.putBoolean("delayRender", delayRender);
			if(delayRender){
				//开启透明页面
				Intent intent = new Intent(page.getContext().getContext(), H5TransActivity.class);
				oldParams.putBoolean("delayRender", true);
				intent.putExtras(oldParams);
				H5Environment.startActivity(page.getContext(), intent);
				return;
			}
			int sessionSize = 0;
			Activity activity = event.getActivity();
			if (activity instanceof H5Activity ) {
			    final H5PreRenderPool h5PreRenderPool = H5PreRenderPool.getInstance();
                final H5FragmentManager h5FragmentManager = ((H5Activity) activity).getH5FragmentManager();
                // The fragment is added at once when no wait is asked for or the pre-render pool
                // already holds a key equal to these params' string form; otherwise a pre-fragment
                // is added now and the real fragment after waitRender ms.
                if (waitRender == 0 || h5PreRenderPool.containsPoolKey(oldParams.toString())) {
                    h5FragmentManager.addFragment(oldParams);
                } else {
                    h5PreRenderPool.init(); // 初始化preRenderPool
                    h5PreRenderPool.setIsIntercept(true);   // 在pushWindow开启preRender时开启拦截
                    h5FragmentManager.addPreFragment(oldParams);    //  把配置handler的任务放到addFragment前
                    Runnable preRunnable = new Runnable() {
                        @Override
                        public void run() {
                            h5PreRenderPool.setIsIntercept(false);  // preRender结束，结束拦截效果
                            h5PreRenderPool.setPreRunnable(this);
                            if (h5Session != null) {
                            	// If the activity is finishing by the time the delay ends, no
                            	// fragment is added.
                            	if (event.getActivity() != null && event.getActivity().isFinishing()){
                            		return;
								}
                                h5FragmentManager.addFragment(oldParams); // 真正跳转
                            }
                        }
                    };
                    h5PreRenderPool.setPreHandler(H5Utils.runOnMainHandler(preRunnable, waitRender));
                }
				// The fragment count is only used for the debug warning below.
				sessionSize = h5FragmentManager.getFragmentCount();
            } else {
                Intent intent = new Intent(page.getContext().getContext(), H5Activity.class);
                intent.putExtras(oldParams);
                H5Environment.startActivity(page.getContext(), intent);
                // Outside H5Activity the new size is estimated as the current page count plus the
                // window just started.
                sessionSize = h5Session.getPages().size() + 1;
            }
            // Debug builds show a toast once 5 or more windows are open.
            if (Nebula.DEBUG && sessionSize >= 5) {
                String siteWarning = H5Environment.getResources().getString(R.string.sessionwarningpart1)
                        + sessionSize + H5Environment.getResources().getString(R.string.sessionwarningpart2);
                Toast.makeText(event.getActivity(), siteWarning, Toast.LENGTH_LONG).show();
            }
			if (popToIndex == Integer.MIN_VALUE)
				return;
			// After 500 ms the pages between popToIndex and the new window are closed;
			// isPushWindow true keeps the new top page out of the pop.
			H5Utils.runOnMain(new Runnable() {
				public void run() {
					if (h5Session == null) {
						return;
					}
					doPopWindow(param, popToIndex, true);
				}
			}, 500);
		}
	}

	/**
	 * Returns true for an invalid index and false once close events are sent. A negative index
	 * counts from the top: with 5 pages and index -1 it becomes 5 - 1 - 1 = 3 and only page 4
	 * closes; with isPushWindow it becomes 2 and page 3 closes, sparing the new top page.
	 */
	private boolean doPopWindow(JSONObject param, int index, boolean isPushWindow){
		Stack<H5Page> allPages = h5Session.getPages();
		int pageCount = allPages.size();
		if(index < 0){
			index = pageCount + index - (isPushWindow ? 2 : 1);
		}
		
		// The target must lie below the top page; with isPushWindow an index of pageCount - 2
		// passes this check but leaves the loop below empty.
		if(index < 0 || index >= pageCount - 1){
			H5Log.e(TAG, "invalid page index");
			return true;
		}
		
		JSONObject origParam = H5Utils.getJSONObject(param, "data", null); 
		if(origParam != null && !origParam.isEmpty()){
			h5Session.getData().set("h5_session_pop_param", origParam.toJSONString());
		}
		
		int maxIndex = pageCount - (isPushWindow ? 2 : 1);
		// Pages are collected before any close event is sent, so the indices refer to the stack as
		// it was first read.
		List<H5PageImpl> needPopList = new ArrayList<H5PageImpl>();
		for(int i = index + 1; i <= maxIndex; i++){
			H5PageImpl needPopPage = (H5PageImpl)allPages.get(i);
			needPopList.add(needPopPage);
		}
		
		for(int j = 0; j < needPopList.size(); j++){
			H5PageImpl needPopPage = needPopList.get(j);
			needPopPage.sendEvent("h5PageClose", null);
		}
		return false;
	}
	
}
