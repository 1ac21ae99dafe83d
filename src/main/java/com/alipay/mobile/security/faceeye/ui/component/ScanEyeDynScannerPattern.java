/*
 * Plays a short scan effect on a cross, two background images and four corner marks, built once as
 * a single AnimatorSet in the attribute constructors. Start and end only forward to that set. A
 * Listener can be stored, and an AnimationListener holding this view is attached to the set. Most
 * animators give only an end value, so each starts from the property's current value, and a replay
 * resumes from the state the last run left.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

public class ScanEyeDynScannerPattern extends RelativeLayout {

	private ImageView background;
	private ImageView smallBackground;
	private ImageView cross;
	private ImageView bottomLeft;
	private ImageView topLeft;
	private ImageView bottomRight;
	private ImageView topRight;
	
	//动画集合类，下面定义的所有动画都由这个类一起来播放
	private AnimatorSet animatorSet;	
	
	/**
	 * Does not inflate or build the animation set, so those fields stay null.
	 */
	public ScanEyeDynScannerPattern(Context context) {
		super(context);
	}
	
	public ScanEyeDynScannerPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public ScanEyeDynScannerPattern(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.scan_eye_dynamic_scanner_pattern, this, true);
		background = (ImageView) view.findViewById(R.id.scan_eye_dyn_bg);
		smallBackground = (ImageView) view.findViewById(R.id.scan_eye_dyn_bg_small);
		cross = (ImageView) view.findViewById(R.id.scan_eye_dyn_cross);
		bottomLeft = (ImageView) view.findViewById(R.id.scan_eye_dyn_ld);
		topLeft = (ImageView) view.findViewById(R.id.scan_eye_dyn_lu);
		bottomRight = (ImageView) view.findViewById(R.id.scan_eye_dyn_rd);
		topRight = (ImageView) view.findViewById(R.id.scan_eye_dyn_ru);

		// Phase one has no duration set, so it uses the default of 300 ms: the cross shrinks to
		// 0.1, the background to 0.428 and the small background to 1, all together.
		ObjectAnimator cross1XAnim = ObjectAnimator.ofFloat(cross, View.SCALE_X, 0.1f);	
		ObjectAnimator cross1YAnim = ObjectAnimator.ofFloat(cross, View.SCALE_Y, 0.1f);
		ObjectAnimator backgroundXAnim = ObjectAnimator.ofFloat(background, View.SCALE_X, 0.428f);
		ObjectAnimator backgroundYAnim = ObjectAnimator.ofFloat(background, View.SCALE_Y, 0.428f);
		ObjectAnimator smallbackgroundX1Anim = ObjectAnimator.ofFloat(smallBackground, View.SCALE_X, 1f);
		ObjectAnimator smallbackgroundY1Anim = ObjectAnimator.ofFloat(smallBackground, View.SCALE_Y, 1f);
		
		// Durations are in milliseconds; the cross overshoots to 1.4, then settles back to 1.
		ObjectAnimator cross2AnimX1 = ObjectAnimator.ofFloat(cross, View.SCALE_X, 1.4f).setDuration(100);
		ObjectAnimator cross2AnimY1 = ObjectAnimator.ofFloat(cross, View.SCALE_Y, 1.4f).setDuration(100);
		ObjectAnimator cross2AnimX3 = ObjectAnimator.ofFloat(cross, View.SCALE_X, 1f).setDuration(50);
		ObjectAnimator cross2AnimY3 = ObjectAnimator.ofFloat(cross, View.SCALE_Y, 1f).setDuration(50);		
		
		ObjectAnimator backgroundXAnim2 = ObjectAnimator.ofFloat(background, View.SCALE_X, 1f).setDuration(100);
		ObjectAnimator backgroundYAnim2 = ObjectAnimator.ofFloat(background, View.SCALE_Y, 1f).setDuration(100);
			
		ObjectAnimator smallBackgroundXAnim2 = ObjectAnimator.ofFloat(smallBackground, View.SCALE_X, 2.336f).setDuration(100);
		ObjectAnimator smallBackgroundYAnim2 = ObjectAnimator.ofFloat(smallBackground, View.SCALE_Y, 2.336f).setDuration(100);
		
		// Corners dim to 0.7, return to 1, and later fade to 0.
		ObjectAnimator bottomLeftAlpha1Anim1 = ObjectAnimator.ofFloat(bottomLeft, View.ALPHA, 0.7f).setDuration(100);
		ObjectAnimator topLeftAlpha1Anim1 = ObjectAnimator.ofFloat(topLeft, View.ALPHA, 0.7f).setDuration(100);
		ObjectAnimator bottomRightAlpha1Anim1 = ObjectAnimator.ofFloat(bottomRight, View.ALPHA, 0.7f).setDuration(100);
		ObjectAnimator topRightAlpha1Anim1 = ObjectAnimator.ofFloat(topRight, View.ALPHA, 0.7f).setDuration(100);
				
		ObjectAnimator bottomLeftAlpha1Anim2 = ObjectAnimator.ofFloat(bottomLeft, View.ALPHA, 1.0f).setDuration(50);
		ObjectAnimator topLeftAlpha1Anim2= ObjectAnimator.ofFloat(topLeft, View.ALPHA, 1.0f).setDuration(50);
		ObjectAnimator bottomRightAlpha1Anim2 = ObjectAnimator.ofFloat(bottomRight, View.ALPHA, 1.0f).setDuration(50);
		ObjectAnimator topRightAlpha1Anim2 = ObjectAnimator.ofFloat(topRight, View.ALPHA, 1.0f).setDuration(50);
		
		ObjectAnimator bottomLeftAlpha1Anim3 = ObjectAnimator.ofFloat(bottomLeft, View.ALPHA, 0.0f).setDuration(100);
		ObjectAnimator topLeftAlpha1Anim3 = ObjectAnimator.ofFloat(topLeft, View.ALPHA, 0.0f).setDuration(100);
		ObjectAnimator bottomRightAlpha1Anim3 = ObjectAnimator.ofFloat(bottomRight, View.ALPHA, 0.0f).setDuration(100);
		ObjectAnimator topRightAlpha1Anim3 = ObjectAnimator.ofFloat(topRight, View.ALPHA, 0.0f).setDuration(100);
		
		ObjectAnimator smallbgAlphaAnim1 = ObjectAnimator.ofFloat(smallBackground, View.ALPHA, 1f).setDuration(50);
		ObjectAnimator smallbgAlphaAnim2 = ObjectAnimator.ofFloat(smallBackground, View.ALPHA, 0.f).setDuration(50);
		
		ObjectAnimator smallbgAlphaAnim3 = ObjectAnimator.ofFloat(smallBackground, View.ALPHA, 1f).setDuration(100);
		ObjectAnimator smallbgAlphaAnim4 = ObjectAnimator.ofFloat(smallBackground, View.ALPHA, 0.f).setDuration(200);
		
		ObjectAnimator bgAlphaAnim1 = ObjectAnimator.ofFloat(background, View.ALPHA, 1f).setDuration(100);
		ObjectAnimator bgAlphaAnim2 = ObjectAnimator.ofFloat(background, View.ALPHA, 0.f).setDuration(200);
		
		ObjectAnimator crossAlphaAnim1 = ObjectAnimator.ofFloat(cross, View.ALPHA, 1f, 0.f).setDuration(200);
		ObjectAnimator crossAlphaAnim2 = ObjectAnimator.ofFloat(cross, View.ALPHA, 1f).setDuration(20);
		
		// Timeline in ms: 0-300 phase one; 300-320 cross alpha to 1; 320-420 cross to 1.4; 420-470
		// cross back to 1 while the corners dim until 520; 520-570 corners to 1; 570-770 the small
		// background blinks 1, 0, 1; 770-870 the corners fade out as the background shows; 870-970
		// the background scales to 1; 970-1070 the small background grows to 2.336; 1070-1270 both
		// backgrounds fade out.
		animatorSet = new AnimatorSet();
		//同时开始	=（.with）
		animatorSet.play(cross1XAnim);
		// Each play(cross1XAnim) returns a builder anchored at the same node, so every with() here
		// joins phase one.
		animatorSet.play(cross1XAnim).with(cross1YAnim);
		animatorSet.play(cross1XAnim).with(smallbackgroundX1Anim);
		animatorSet.play(cross1XAnim).with(smallbackgroundY1Anim);
		animatorSet.play(cross1XAnim).with(backgroundXAnim);
		animatorSet.play(cross1XAnim).with(backgroundYAnim);
		
		animatorSet.play(crossAlphaAnim2).after(cross1XAnim);
		animatorSet.play(cross2AnimX1).after(crossAlphaAnim2);
		animatorSet.play(cross2AnimX1).with(cross2AnimY1);
		
		// The scale-back and the corner dimming are both chained after cross2AnimX1, so they start
		// together when it ends.
		animatorSet.play(cross2AnimX3).after(cross2AnimX1);
		animatorSet.play(cross2AnimX3).with(cross2AnimY3);

		animatorSet.play(bottomLeftAlpha1Anim1).after(cross2AnimX1);
		animatorSet.play(bottomLeftAlpha1Anim1).with(topLeftAlpha1Anim1);
		animatorSet.play(bottomLeftAlpha1Anim1).with(bottomRightAlpha1Anim1);
		animatorSet.play(bottomLeftAlpha1Anim1).with(topRightAlpha1Anim1);
		
		animatorSet.play(bottomLeftAlpha1Anim2).after(bottomLeftAlpha1Anim1);
		animatorSet.play(bottomLeftAlpha1Anim2).with(topLeftAlpha1Anim2);
		animatorSet.play(bottomLeftAlpha1Anim2).with(bottomRightAlpha1Anim2);
		animatorSet.play(bottomLeftAlpha1Anim2).with(topRightAlpha1Anim2);
		
		animatorSet.play(smallbgAlphaAnim1).after(bottomLeftAlpha1Anim2);
		animatorSet.play(smallbgAlphaAnim2).after(smallbgAlphaAnim1);
		
		animatorSet.play(smallbgAlphaAnim3).after(smallbgAlphaAnim2);

		
		// bgAlphaAnim1 raises the background's alpha while all four corners fade to 0.
		animatorSet.play(bottomLeftAlpha1Anim3).after(smallbgAlphaAnim3);
		animatorSet.play(bottomLeftAlpha1Anim3).with(bgAlphaAnim1);
		animatorSet.play(bottomLeftAlpha1Anim3).with(topLeftAlpha1Anim3);
		animatorSet.play(bottomLeftAlpha1Anim3).with(bottomRightAlpha1Anim3);
		animatorSet.play(bottomLeftAlpha1Anim3).with(topRightAlpha1Anim3);
						
		animatorSet.play(backgroundXAnim2).after(bottomLeftAlpha1Anim3);
		animatorSet.play(backgroundXAnim2).with(backgroundYAnim2);
	
		animatorSet.play(smallBackgroundXAnim2).after(backgroundXAnim2);
		animatorSet.play(smallBackgroundXAnim2).with(smallBackgroundYAnim2);
					
		// The final fade of both backgrounds ends the chain.
		animatorSet.play(smallbgAlphaAnim4).after(smallBackgroundXAnim2);
		animatorSet.play(smallbgAlphaAnim4).with(bgAlphaAnim2);
	
		//动画集合的监听器
		animatorSet.addListener(new AnimationListener(this));
	}
	
	/**
	 * Runs the whole chain once; nothing here makes it repeat.
	 */
	public void beginScanEyeDynScannerAnimation() {
		animatorSet.start();
	}
	
	/**
	 * If the set is running, end() jumps every child to its end value: the cross at scale 1, and
	 * the corners and both backgrounds at alpha 0.
	 */
	public void endScanEyeDynScannerAnimation() {
		animatorSet.end();
	}
		
	Listener listener;
	
	/**
	 * Callbacks named for a scan's start and end; only one listener is held at a time.
	 */
	public static interface Listener {
		
		void onScanStart();
		
		void onScanEnd();
		
	}

	/**
	 * Replaces any earlier listener; null detaches it, as ScanEyeAnimationPattern does when
	 * ending.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

}
