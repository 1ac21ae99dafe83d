/*
 * Plays a face-scan sweep: a line slides down 350 pixels while the line and a mask fade from
 * opaque to clear, all over 4 seconds. Begin shows both images and starts the set; end stops the
 * set and hides them again.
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

public class ScanFaceAnimationPattern extends RelativeLayout {
	
	private ImageView scanLine;
	private ImageView maskNormal;
	
	//动画集合类，下面定义的所有动画都由这个类一起来播放
	private AnimatorSet animatorSet;	
	
	
	/**
	 * Set on the whole AnimatorSet, so it overrides each child's own duration.
	 */
	private final long duration = 4000;
	
	public ScanFaceAnimationPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public ScanFaceAnimationPattern(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.scan_face_animation_pattern, this, true);
		scanLine = (ImageView) view.findViewById(R.id.scan_face_line);
		maskNormal = (ImageView) view.findViewById(R.id.scan_face_mask_normal);
		
        // Pixels of downward TRANSLATION_Y; makeScale does not change this value.
        int offset = 350;
        // Explicit start values reset the line and mask to the top and full opacity on every
        // start, even though end left them at 350 and 0.
        ObjectAnimator lineAnim1 = ObjectAnimator.ofFloat(scanLine,View.TRANSLATION_Y, 0f, offset);
        ObjectAnimator normalAnim1 = ObjectAnimator.ofFloat(maskNormal, View.ALPHA, 1f, 0f);
        ObjectAnimator normalAnim2 = ObjectAnimator.ofFloat(scanLine, View.ALPHA, 1f, 0f);
		
		animatorSet = new AnimatorSet();
		//同时开始	=（.with）
        animatorSet.play(lineAnim1).with(normalAnim1).with(normalAnim2);
        animatorSet.setDuration(duration);
	}

	/**
	 * Multiplies scanLine's layout size by the ScaleScreen scale, truncating to int, so the effect
	 * compounds on repeat calls. The mask is passed with ratio to ScaleScreen.scaleFrame.
	 */
	public void makeScale(float ratio){
		float relativeScale = ScaleScreen.getScale();
		LayoutParams layoutParams = (LayoutParams) scanLine.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * relativeScale);
		layoutParams.width = (int)(layoutParams.width * relativeScale);
		scanLine.setLayoutParams(layoutParams);
		ScaleScreen.scaleFrame(maskNormal, ratio);
	}
	
	public void beginScanFaceAnimation() {
		// Both images are shown before starting, because end leaves them hidden.
		maskNormal.setVisibility(VISIBLE);
		scanLine.setVisibility(VISIBLE);
		animatorSet.start();
	}
	
	public void endScanFaceAnimation() {
		// end() jumps to the final values before the images are hidden.
		animatorSet.end();
		maskNormal.setVisibility(INVISIBLE);
		scanLine.setVisibility(INVISIBLE);
	}
	
}
