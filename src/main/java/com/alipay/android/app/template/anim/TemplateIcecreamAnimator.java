/*
 * Collects property value holders queued by checkAndAddHolder, then plays them together as one
 * ObjectAnimator on an AnimateHelper that wraps the view. When nothing is queued, requestLayout
 * only relays the view. The queue is emptied each time an animation starts, so every holder is
 * used once. The helper is built on the first animation and reused afterwards, so later calls keep
 * driving the first view it wrapped.
 */
package com.alipay.android.app.template.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板动画类，基于属性动画实现
 */
public class TemplateIcecreamAnimator implements ITemplateAnimator {
    
    private ObjectAnimator             mObjectAnim;
    private List<PropertyValuesHolder> mPropertyHolders = new ArrayList<PropertyValuesHolder>();
    private AnimateHelper              mAnimateHelper   = null;
    
    

    @Override
    public void checkAndAddHolder(String propertyName, Object value, boolean isShortcut) {
        // Only the end value is given, so ObjectAnimator reads the start value from the helper's
        // getter; isShortcut selects TemplateSpecArrayEvaluator over TemplateSpecEvaluator.
        PropertyValuesHolder holder = PropertyValuesHolder.ofObject(propertyName,
                    isShortcut ? new TemplateSpecArrayEvaluator() : new TemplateSpecEvaluator(), value);
        mPropertyHolders.add(holder);
    }

    @Override
    public void requestLayout(int duration, View view) {
        if(mPropertyHolders.size() > 0) {
            mObjectAnim = new ObjectAnimator();

            PropertyValuesHolder[] holders = new PropertyValuesHolder[mPropertyHolders.size()];
            mObjectAnim.setValues(mPropertyHolders.toArray(holders));

            // The holders were already copied into the array, so clearing here leaves the next
            // batch starting empty.
            mPropertyHolders.clear();

            if(mAnimateHelper == null) {
                mAnimateHelper = new AnimateHelper(view);
            }
           
            mObjectAnim.setTarget(mAnimateHelper);
            mObjectAnim.addUpdateListener(mAnimateHelper);
            mObjectAnim.setDuration(duration);
            mObjectAnim.setInterpolator(new TimeInterpolator() {

                @Override
                public float getInterpolation(float input) {
                    // 前一半执行的时间，为0 ~ 1  ; 后一半，时间为1
                    float fraction = 2.0F * input;
                    // Example: input 0.25 gives 0.5, input 0.5 gives 1.0, input 0.75 gives 1.5,
                    // which is clamped to 1. The change therefore completes in the first half of
                    // the duration and holds for the rest.
                    return fraction > 1.0F ? 1.0F : fraction;
                }
                
            });
            
            mObjectAnim.start();
            
        } else {
            view.requestLayout();
        }

    }

}
