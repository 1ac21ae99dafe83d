/*
 * A loading panel inflated from a layout, with a rotating icon, a static icon and an optional text
 * line. The rotation starts 50 ms after the first draw and again whenever the view is made
 * visible. Hiding the view cancels the running animation and clears the started flag, so the next
 * draw can start it again. On each measure, the loading container's top margin is recomputed from
 * the available height, so the content sits lower in tall views.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DensityUtil;

public class MYLoadingView extends MYLinearLayout {

    protected FrameLayout mLoadingContainer;
    protected MYImageView mLoadingAnimationIcon;
    protected SimpleDraweeView mLoadingIcon;
    protected MYTextView mLoadingText;
    /**
     * Guards draw so that only one delayed start is posted until a hide clears the flag.
     */
    private boolean animationStart;
    private final int mContentNoActionHeight;
    private int mNoActionIconTopMargin;

    public MYLoadingView(Context context) {

        this(context, null);
    }

    public MYLoadingView(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_loading_view, this, true);
        mLoadingText = (MYTextView) findViewById(R.id.loading_textview);
        mLoadingContainer = (FrameLayout) findViewById(R.id.loading_container);
        mLoadingIcon = (SimpleDraweeView) findViewById(R.id.loading_icon);
        mLoadingAnimationIcon = (MYImageView) findViewById(R.id.loading_animation);

        // Sum of the fixed parts of the content in pixels; at density 1 it is 100+30+20+20+14 =
        // 184.
        int loadingHeight = DensityUtil.dip2px(context, 100);
        int loadingMarginTop = DensityUtil.dip2px(context, 30);
        int loadingTextHeight = DensityUtil.dip2px(context, 20);
        int loadingTextMargin = DensityUtil.dip2px(context, 20);
        int loadingFloorMargin = DensityUtil.dip2px(context, 14);
        mContentNoActionHeight = loadingHeight + loadingMarginTop + loadingTextHeight + loadingTextMargin + loadingFloorMargin;
        // LinearLayout skips draw when it has no background; turning that off makes draw run, so
        // the animation gets started.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animationStart) {
            animationStart = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoadingAnimation();
                }
            }, 50);
        }

        super.draw(canvas);
    }

    public void startLoadingAnimation() {

        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate_anim);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        mLoadingAnimationIcon.startAnimation(rotateAnimation);
        animationStart = true;
    }

    @Override
    public void setVisibility(int visibility) {

        if (visibility == View.VISIBLE) {
            startLoadingAnimation();
        } else {
            if (mLoadingAnimationIcon.getAnimation() != null) {
                mLoadingAnimationIcon.getAnimation().cancel();
                animationStart = false;
            }
        }
        super.setVisibility(visibility);
    }

    private void getNoActionIconTopMargin(int totalHeight) {

        // Example at density 1: a height of 484 gives (484 - 184) / 3 = 100 px, while heights
        // below 184, or at or above Integer.MAX_VALUE / 4, use the headview_padding_top dimension
        // instead.
        if (totalHeight < mContentNoActionHeight) {
            mNoActionIconTopMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
        } else if (totalHeight < Integer.MAX_VALUE / 4) {
            mNoActionIconTopMargin = totalHeight - mContentNoActionHeight;
            mNoActionIconTopMargin /= 3;

        } else {
            mNoActionIconTopMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
        }
    }



    public MYTextView getLoadingTextView() {
        return mLoadingText;
    }

    /**
     * 设置加载文字
     *
     * @param text
     */
    public void setLoadingText(String text) {
        // Null or empty text leaves the current text and visibility unchanged.
        if (null == text || text.equals("")) return;
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingText.setText(text);
    }


    public void setLoadingTextVisibility(boolean visible){
        mLoadingText.setVisibility(visible ?View.VISIBLE : View.GONE );
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size from the parent's spec, not from the height just measured.
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        getNoActionIconTopMargin(totalHeight);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLoadingContainer.getLayoutParams();
        // The margin is written into the existing layout params in place, and no new layout is
        // requested here.
        params.topMargin = mNoActionIconTopMargin;
    }

}
