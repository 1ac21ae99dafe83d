/*
 * Wraps an Android WebView as a template element whose src property can be read and set from
 * script. inflateView configures the view: it removes three named JavaScript interfaces, enables
 * JavaScript and DOM storage, and keeps link navigation inside the view. fillElementView defers a
 * redraw and the first load by 100 ms. setSrc loads at once only after the window's onload has
 * run. In every load path, an empty or "about:blank" src clears the view instead of loading it.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

import java.lang.reflect.Method;

public class TWebView extends TElement{

	private WebView mWebView;
	
	public TWebView(TemplateLayoutParams proparser, TemplateWindow window) {
		super(proparser, window);
	}

	@Override
	void inflateView(Activity context) {

		mWebView = new WebView(context);
		
		// Reflection is used for removeJavascriptInterface. An exception at any step, such as the
		// method not existing, is swallowed, and setup carries on.
		try{
			//call mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			Method removeJSMethod = mWebView.getClass().getMethod("removeJavascriptInterface", 
					new Class<?>[]{String.class});
			if(removeJSMethod != null){
				removeJSMethod.invoke(mWebView, "searchBoxJavaBridge_");
				removeJSMethod.invoke(mWebView, "accessibility");
				removeJSMethod.invoke(mWebView, "accessibilityTraversal");
			}
		}catch(Exception e){
		}
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        // Loading the URL here and returning true keeps every followed link inside this view.
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return true;
        	}
		});
		mProparser.view = mWebView;
	}
	
	@Override
	public void fillElementView(Activity activity) {
		super.fillElementView(activity);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// The task runs 100 ms after fill. It redraws the body element's parent if there is one,
		// otherwise the web view, and then loads src.
		mWebView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mWebView == null){
					return;
				}
				if(mWindow.getBodyElement()!=null){
					View view = mWindow.getBodyElement().getElementView();
					if(view!=null&&view.getParent() != null){
						((View)view.getParent()).invalidate();
					}else{
						mWebView.invalidate();
					}
				}else{
					mWebView.invalidate();
				}
				
				// The src is trimmed before it is compared, so " about:blank " also clears the
				// view rather than loading.
				if(!TextUtils.isEmpty(mProparser.src)&&!TextUtils.equals("about:blank", mProparser.src.trim())) {
					mWebView.loadUrl(mProparser.src);
				} else {
					mWebView.clearView();
				}
			}
		}, 100);
	}

	public String getSrc() {
		return mProparser.src;
	}

	/**
	 * 重写属性src的set方法
	 * @param src
	 */
	public void setSrc(String src) {
		if(isDestroyed()) {
			return;
		}
		mProparser.src = src;
		// Before onload has run, the new src is only stored. Later readers of mProparser.src, such
		// as the delayed task in fillElementView, load it.
		if(mWindow.isExecutedOnload() && mWebView != null) {
			if(!TextUtils.isEmpty(mProparser.src) && !TextUtils.equals("about:blank", mProparser.src.trim())) {
		    	mWebView.loadUrl(mProparser.src);
			} else {
				mWebView.clearView();
			}
	    }
	}
	
    @Override
    public void destroy() {
    	super.destroy();
    	// setSrc and the delayed task in fillElementView dereference mWebView, so both skip their
    	// work after destroy.
    	mWebView = null;
    }

    @Override
    public void putJsConfig(TScriptConfigHelper configHelper, String jsObjName) throws NoSuchMethodException{
   		super.putJsConfig(configHelper, jsObjName);
   		
   		// Registers src as a script field, with getSrc for reads and setSrc for writes, so that
   		// assignments from script go through setSrc's load logic.
   		Method setSrc = this.getClass().getMethod("setSrc", new Class[]{String.class});
   		configHelper.putFieldConfig(jsObjName, "src", this.getClass().getMethod("getSrc"), setSrc);
    }
}
