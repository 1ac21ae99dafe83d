/*
 * Plays the radar effect behind the eye. A grid grows from scale 0.1 past full size to 1.2 in 700
 * ms, then settles to 1 in 200 ms. After that, three images spin without end at a steady speed.
 * The chain is built once in the attribute constructors as one AnimatorSet, which start and end
 * drive. ExpandListener and ShrinkListener, each holding this view, are attached to the grid's
 * X-scale animators.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

public class ScanEyeRadarPattern extends RelativeLayout {

	private ImageView grid;
	ImageView innerRotateOne;
	ImageView innerRotateTwo;
	ImageView innerCircle;
	ImageView dynStill;
	ImageView outerStill;
	ImageView outerRotate;
	
	
	//动画集合类，下面定义的所有动画都由这个类一起来播放
	private AnimatorSet animatorSet;	
	
	/**
	 * Grid phase lengths in milliseconds.
	 */
	private final long expandDuration = 700;
	private final long shrinkDuration = 200;

	/**
	 * Time per full turn in ms: inner one clockwise, inner two counterclockwise, outer clockwise.
	 */
	private final long innerRotateDuration = 2000;
	private final long innerRotateTwoDuration = 1000;
	private final long outerRotateDuration = 600;
	
	/**
	 * Does not inflate or build the animation set, so those fields stay null.
	 */
	public ScanEyeRadarPattern(Context context) {
		super(context);
	}
	
	public ScanEyeRadarPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public ScanEyeRadarPattern(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.scan_eye_radar_pattern, this, true);
		grid = (ImageView) view.findViewById(R.id.scan_eye_radar_grid);
		innerRotateOne = (ImageView) view.findViewById(R.id.scan_eye_radar_inner_rotate1);
		innerRotateTwo = (ImageView) view.findViewById(R.id.scan_eye_radar_inner_rotate2);
		innerCircle = (ImageView) view.findViewById(R.id.scan_eye_radar_inner_circle);
		dynStill = (ImageView) view.findViewById(R.id.scan_eye_radar_dyn_still);
		outerStill = (ImageView) view.findViewById(R.id.scan_eye_radar_outer_still);
		outerRotate = (ImageView) view.findViewById(R.id.scan_eye_radar_outer_rotate);
		
		//eye grid 
		ObjectAnimator gridXAnim1= ObjectAnimator.ofFloat(grid,View.SCALE_X, 0.1f,1.2f).setDuration(expandDuration);
		ObjectAnimator gridYAnim1= ObjectAnimator.ofFloat(grid,View.SCALE_Y, 0.1f,1.2f).setDuration(expandDuration);
		gridXAnim1.addListener(new ExpandListener(this));
		
		// Gives only an end value, so the shrink starts from the 1.2 the expand left.
		ObjectAnimator gridXAnim2= ObjectAnimator.ofFloat(grid,View.SCALE_X, 1f).setDuration(shrinkDuration);
		ObjectAnimator gridYAnim2= ObjectAnimator.ofFloat(grid,View.SCALE_Y, 1f).setDuration(shrinkDuration);
		gridXAnim2.addListener(new ShrinkListener(this));
		
		// Linear timing keeps each turn at constant speed. The default accelerate-decelerate
		// interpolator would slow every repeat near 0 and 360 degrees.
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		//inner-radar-1	
		ObjectAnimator midRotateOneAnim1 = ObjectAnimator.ofFloat(innerRotateOne, View.ROTATION, 0f, 360f).setDuration(innerRotateDuration);
		// An infinite repeat means the set never finishes by itself; endScanEyeRadarAnimation has
		// to stop it.
		midRotateOneAnim1.setRepeatCount(ValueAnimator.INFINITE);
		
		//inner-radar-2
		ObjectAnimator midRotateTwoAnim1 = ObjectAnimator.ofFloat(innerRotateTwo, View.ROTATION, 0f, -360f).setDuration(innerRotateTwoDuration);
		midRotateTwoAnim1.setRepeatCount(ValueAnimator.INFINITE);
		
		//outer-radar
		ObjectAnimator outerRotateAnim1 = ObjectAnimator.ofFloat(outerRotate, View.ROTATION, 0f, 360f).setDuration(outerRotateDuration);
		outerRotateAnim1.setRepeatCount(ValueAnimator.INFINITE);
		
		midRotateOneAnim1.setInterpolator(linearInterpolator);
		midRotateTwoAnim1.setInterpolator(linearInterpolator);
		outerRotateAnim1.setInterpolator(linearInterpolator);
		
		animatorSet = new AnimatorSet();
		animatorSet.play(gridXAnim1);	
		//同时开始	=（.with）
		animatorSet.play(gridXAnim1).with(gridYAnim1);
		animatorSet.play(gridXAnim2).after(gridXAnim1);
		animatorSet.play(gridXAnim2).with(gridYAnim2);
		// All three rotations start together once the shrink ends, 900 ms after start.
		animatorSet.play(midRotateOneAnim1).after(gridXAnim2);
		animatorSet.play(midRotateTwoAnim1).after(gridXAnim2);
		animatorSet.play(outerRotateAnim1).after(gridXAnim2);
	}
	
	public void beginScanEyeRadarAnimation() {
		animatorSet.start();
	}
	
	public void endScanEyeRadarAnimation() {
		animatorSet.end();
	}
	
}
