package com.alipay.smart.eye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.falcon.bankcard.R;
import com.norriria.android.hotspot.Hack;

/**
 * Overlay with a scan-ray image that sweeps vertically in a loop.
 */
public class ScanView extends RelativeLayout{
	private Animation scanAnimationBegin;
	private Context context;
	private ImageView scanview;
	private int width;
	private int height;

	
	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	private void init(){
		scanview = new ImageView(context);
		// width and height still hold their default 0 at this point.
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(CENTER_IN_PARENT);
		scanview.setLayoutParams(params);
		scanview.setBackgroundResource(R.drawable.kakalib_scan_ray);
		addView(scanview);
		startScanAnimation();
	}
	
	public void startScanAnimation() {
		// The animation is built only once, so later calls do nothing, even after
		// endScanAnimation. The travel range comes from the measured height at the first call, and
		// init makes that call during construction.
		if (scanAnimationBegin == null) {
			scanAnimationBegin = new TranslateAnimation(
					Animation.ABSOLUTE, 0f,
					Animation.ABSOLUTE, 0f,
					Animation.ABSOLUTE, -getMeasuredHeight(),
					Animation.ABSOLUTE, getMeasuredHeight());
			scanAnimationBegin.setDuration(1500);
			scanAnimationBegin.setFillAfter(true);
			// Each pass takes 1.5 s and repeats until endScanAnimation clears it.
			scanAnimationBegin.setRepeatCount(Animation.INFINITE);
			scanAnimationBegin.setInterpolator(new AccelerateDecelerateInterpolator());
			scanview.startAnimation(scanAnimationBegin);
		}
	}
	
	public void endScanAnimation() {
		if (scanview != null) {
			scanview.clearAnimation();
		}
	}
}
