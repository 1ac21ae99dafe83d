/*
 * A template element that inflates a layout holding a progress wheel and an overlaid success
 * image, sizing both to the template width and height when both are given. Scripts drive it
 * through three reflected methods: start the wheel, pause it, or pause it and reveal the success
 * image, starting the image's animation if it has one. The null checks in those methods keep calls
 * made before inflateView from failing.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;

public class TemplateProgressWheel extends TElement{

	private CustomProgressWheel mProgressWheel = null;
	private ImageView mSuccessImg = null;
	
	public TemplateProgressWheel(TemplateLayoutParams proparser, TemplateWindow window) {
		super(proparser, window);	
	}
	
	@Override
	void inflateView(Activity context) {
        // Layout and view ids are looked up by resource name at run time through ResUtils.
        FrameLayout progressView = (FrameLayout)((Activity)context).getLayoutInflater().inflate(ResUtils.getResourceId(context, "template_progress_wheel", "layout"), null);
        mProgressWheel = (CustomProgressWheel)progressView.findViewById(ResUtils.getResourceId(context, "template_progress_wheel", "id"));
        mSuccessImg = (ImageView)progressView.findViewById(ResUtils.getResourceId(context, "template_pay_success", "id"));
        // Hidden until showPaySuccess reveals it.
        mSuccessImg.setVisibility(View.GONE);
        mProparser.view = progressView;
        
        // Both dimensions must be set. Otherwise the wheel keeps the inflated layout's own sizing,
        // and the success image resource below is not assigned here.
        if (mProparser.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC && mProparser.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC)
        {
	        int height = UiUtil.convertPxToDp(TemplateUnitSpec.getValue(mProparser.heightStr));
	        int width = UiUtil.convertPxToDp(TemplateUnitSpec.getValue(mProparser.widthStr)) ;
	        
	        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width, height);
	        mProgressWheel.setLayoutParams(params);  
	        
	        mSuccessImg.setImageResource(ResUtils.getResourceId(context, "success_blue_norepeat", "drawable", "com.alipay.android.app"));
	        // A copy of the wheel's params, so the image gets the same size without sharing the
	        // params object.
	        mSuccessImg.setLayoutParams(new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params));
        }
	}

	@Override
	public void putJsConfig(TScriptConfigHelper scriptConfig, String js_obj_name) throws NoSuchMethodException {
		super.putJsConfig(scriptConfig, js_obj_name);
        scriptConfig.putMethodConfig(js_obj_name, "showProgressWheel",
                getClass().getMethod("showProgressWheel"));
        scriptConfig.putMethodConfig(js_obj_name, "showPaySuccess",
                getClass().getMethod("showPaySuccess"));
        scriptConfig.putMethodConfig(js_obj_name, "pauseProgressWheel",
                getClass().getMethod("pauseProgressWheel"));
	}
	
	public void pauseProgressWheel(){
		if(mProgressWheel!=null){
			mProgressWheel.pause();
		}
	}
	
	public void showProgressWheel(){
		if(mProgressWheel!=null){
			mProgressWheel.start();
		}
	}
	
	public void showPaySuccess(){
		// The wheel is paused before the image is shown, so both are not animating together. The
		// animation starts only when the image holds an AnimationDrawable.
		if (mSuccessImg != null)
		{			
			if(mProgressWheel!=null){
				mProgressWheel.pause();
			}
			
			mSuccessImg.setVisibility(View.VISIBLE);
			
	        Drawable sucDrawable = mSuccessImg.getDrawable();
	        if (sucDrawable instanceof AnimationDrawable)
	        {
	        	((AnimationDrawable)sucDrawable).start();
	        }
		}
	}
}
