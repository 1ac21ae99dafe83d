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
		// The ray spans the full width at the height of its drawable.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		scanview.setLayoutParams(params);
		scanview.setBackgroundResource(R.drawable.kakalib_scan_ray);
		addView(scanview);
		startScanAnimation();
	}
	
	public void startScanAnimation() {
		// The animation is built once per start, so later calls do nothing until
		// endScanAnimation. The travel range comes from the measured height, and the
		// animation is rebuilt whenever the view's size changes.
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
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scanAnimationBegin != null) {
			scanAnimationBegin = null;
			startScanAnimation();
		}
	}
	
	public void endScanAnimation() {
		if (scanview != null) {
			scanview.clearAnimation();
		}
		scanAnimationBegin = null;
	}
}
