/*
 * Exposes the width, height, margins, paddings and four position slots of a view's
 * TemplateLayoutParams as getter/setter pairs, so a property animator can write them by name. On
 * every animation frame it asks the view to lay out again, so the written values take effect. The
 * params object is taken once in the constructor, so setView changes only which view is relaid
 * out, not which params are written.
 */
package com.alipay.android.app.template.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.alipay.android.app.template.util.TemplateLayoutParams;

/**
 * 动画帮助类，利用反射动态设置对象View的LayoutParams属性，达到动画的效果.
 */
public class AnimateHelper implements ValueAnimator.AnimatorUpdateListener {

    private TemplateLayoutParams    mParams  = null;
    private View                    view;

    public AnimateHelper(View v) {
        this.view = v;
        // The cast requires that the view's layout params are TemplateLayoutParams; any other type
        // throws ClassCastException here.
        this.mParams = (TemplateLayoutParams)view.getLayoutParams();
    }
    
    public View getView() {
        return this.view;
    }
    
    public void setView(View v){
        this.view = v;
    }

    public int getWidth() {
        return mParams.widthStr;
    }

    public void setWidth(int width) {
        mParams.widthStr = width;
    }

    public int getHeight() {
        return mParams.heightStr;
    }

    public void setHeight(int height) {
        mParams.heightStr = height;
    }

    public int[] getMargins() {
        return mParams.margins;
    }

    public void setMargins(int[] margins) {
        // A null array is ignored, so the previous margins stay in place.
        if (margins == null) {
            return;
        }
        mParams.margins = margins;
    }

    public int[] getPaddings() {
        return mParams.paddings;
    }

    public void setPaddings(int[] paddings) {
        if (paddings == null) {
            return;
        }
        mParams.paddings = paddings;
    }

    public void setTop(int top) {
        // The position slots are indexed 0 left, 1 top, 2 right, 3 bottom, as the accessors below
        // show.
        mParams.positions[1] = top;
    }

    public int getTop() {
        return mParams.positions[1];
    }

    public void setRight(int right) {
        mParams.positions[2] = right;
    }

    public int getRight() {
        return mParams.positions[2];
    }

    public void setLeft(int left) {
        mParams.positions[0] = left;
    }

    public int getLeft() {
        return mParams.positions[0];
    }

    public void setBottom(int bottom) {
        mParams.positions[3] = bottom;
    }

    public int getBottom() {
        return mParams.positions[3];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Runs once per frame after the animator has called the setters, so the view re-measures
        // with the new values.
        view.requestLayout();
    }

}
