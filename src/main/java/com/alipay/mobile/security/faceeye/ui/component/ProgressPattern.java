/*
 * Three-step progress indicator built from six stacked images, with an off image and an on image
 * for each step. showProgressStep(n) shows the on image for the first n steps and the off image
 * for the rest. hideProgressStep hides all six.
 */
package com.alipay.mobile.security.faceeye.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

/**
 * 闭眼识别过程步骤提示
 * 
 */
public class ProgressPattern extends RelativeLayout {

    /**
     * progress step 1 off
     */
    private ImageView stepOneOff;

    /**
     * progress step 2 off
     */
    private ImageView stepTwoOff;

    /**
     * progress step 3 off
     */
    private ImageView stepThreeOff;

    /**
     * progress step 1 on
     */
    private ImageView stepOneOn;

    /**
     * progress step 2 on
     */
    private ImageView stepTwoOn;

    /**
     * progress step 3 on
     */
    private ImageView stepThreeOn;

    /**
     * Without inflation the six image fields stay null, so both public methods need an instance
     * built through an attribute constructor.
     */
    public ProgressPattern(Context context) {
        super(context);
    }

    public ProgressPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressPattern(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Attaches the layout to this view; all six ids must exist in it as ImageViews.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_pattern, this, true);
        stepOneOff = (ImageView) view.findViewById(R.id.progress_step_one_off);
        stepTwoOff = (ImageView) view.findViewById(R.id.progress_step_two_off);
        stepThreeOff = (ImageView) view.findViewById(R.id.progress_step_three_off);
        stepOneOn = (ImageView) view.findViewById(R.id.progress_step_one_on);
        stepTwoOn = (ImageView) view.findViewById(R.id.progress_step_two_on);
        stepThreeOn = (ImageView) view.findViewById(R.id.progress_step_three_on);
    }

    /**
     * hide all steps 
     */
    public void hideProgressStep() {
        // Step 0 shows every off image, but this hides both images of each step, so the indicator
        // vanishes while keeping its layout space.
        stepOneOff.setVisibility(View.INVISIBLE);
        stepTwoOff.setVisibility(View.INVISIBLE);
        stepThreeOff.setVisibility(View.INVISIBLE);
        stepOneOn.setVisibility(View.INVISIBLE);
        stepTwoOn.setVisibility(View.INVISIBLE);
        stepThreeOn.setVisibility(View.INVISIBLE);
    }

    /**
     * progress show according to different step
     * @param step
     */
    public void showProgressStep(int step) {
        // Each step ends with exactly one image of its on/off pair visible. Example: step 2 shows
        // the on images of steps one and two and the off image of step three.
        switch (step) {
            // Nothing completed yet, so all three off images are shown.
            case 0:
                stepOneOff.setVisibility(View.VISIBLE);
                stepTwoOff.setVisibility(View.VISIBLE);
                stepThreeOff.setVisibility(View.VISIBLE);
                stepOneOn.setVisibility(View.INVISIBLE);
                stepTwoOn.setVisibility(View.INVISIBLE);
                stepThreeOn.setVisibility(View.INVISIBLE);
                break;
            // Only step one is marked done.
            case 1:
                stepOneOff.setVisibility(View.INVISIBLE);
                stepTwoOff.setVisibility(View.VISIBLE);
                stepThreeOff.setVisibility(View.VISIBLE);
                stepOneOn.setVisibility(View.VISIBLE);
                stepTwoOn.setVisibility(View.INVISIBLE);
                stepThreeOn.setVisibility(View.INVISIBLE);
                break;
            case 2:
                stepOneOff.setVisibility(View.INVISIBLE);
                stepTwoOff.setVisibility(View.INVISIBLE);
                stepThreeOff.setVisibility(View.VISIBLE);
                stepOneOn.setVisibility(View.VISIBLE);
                stepTwoOn.setVisibility(View.VISIBLE);
                stepThreeOn.setVisibility(View.INVISIBLE);
                break;
            // All three steps are completed, so no off image remains.
            case 3:
                stepOneOff.setVisibility(View.INVISIBLE);
                stepTwoOff.setVisibility(View.INVISIBLE);
                stepThreeOff.setVisibility(View.INVISIBLE);
                stepOneOn.setVisibility(View.VISIBLE);
                stepTwoOn.setVisibility(View.VISIBLE);
                stepThreeOn.setVisibility(View.VISIBLE);
                break;

            // Any value outside 0 to 3, including a negative one, leaves the current visibility
            // unchanged.
            default:
                break;
        }
    }
}
