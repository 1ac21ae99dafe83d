/*
 * Pull-to-refresh header that shows an arrow indicator while pulling and a separate loading view
 * while refreshing. Drawables come from styled attributes in the constructors, built-in arrows
 * fill any gaps at onFinishInflate, and init builds the two rotation animations. onOpen and onOver
 * rotate the arrow, and onLoad and onFinish swap the normal and loading views. onOpen and onOver
 * need init to have run first, and the child lookups need the layout inflated.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norriria.android.phone.common.ui.R;

public class MYClassicalDefaultPullRefreshOverView extends MYOverView {

    private ImageView                   mIndicator;
    private ProgressBar                 mProgressBar;
    private Drawable                    mIndicatorUpDrawable;
    private Drawable                    mIndicatorDownDrawable;
    private Drawable                    mProgressDrawable;
    private View                        mNormalView;
    private View                        mLoadingView;

    private Animation                   mOpenAnimation;
    private Animation                   mCloseAnimation;
    private Animation.AnimationListener mAnimationListener;

    public MYClassicalDefaultPullRefreshOverView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    public MYClassicalDefaultPullRefreshOverView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public MYClassicalDefaultPullRefreshOverView(final Context context) {
        super(context);
    }

    /**
     * R.style.framework_pullrefresh_overview is the default style, so attributes not set in XML or
     * defStyle come from it; any drawable may still be null here.
     */
    private void initAttrs(final Context context, final AttributeSet attrs, final int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.framework_pullrefresh_overview,
                defStyle, R.style.framework_pullrefresh_overview);
        mIndicatorUpDrawable = a
                .getDrawable(R.styleable.framework_pullrefresh_overview_framework_pullrefresh_indicator_upDrawable);
        mIndicatorDownDrawable = a
                .getDrawable(R.styleable.framework_pullrefresh_overview_framework_pullrefresh_indicator_downDrawable);
        mProgressDrawable = a
                .getDrawable(R.styleable.framework_pullrefresh_overview_framework_pullrefresh_progressDrawable);
        a.recycle();
    }

    @Override
    public void init() {
        mAnimationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The rotation does not stay applied after it ends, so the arrow snaps back to its
            // start angle. Swapping in the other drawable at that moment makes it look as if it
            // stayed turned: a finished close shows the up arrow, and the open animation shows the
            // down arrow.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == mCloseAnimation) {
                    if (null != mIndicatorUpDrawable) {
                        mIndicator.setImageDrawable(mIndicatorUpDrawable);
                    }
                } else {
                    if (null != mIndicatorDownDrawable) {
                        mIndicator.setImageDrawable(mIndicatorDownDrawable);
                        // Level 10000 is the top of the drawable level range, so a level-dependent
                        // drawable shows in full.
                        mIndicatorDownDrawable.setLevel(10000);
                    }
                }
            }
        };

        // Open turns the arrow from 0 to -180 degrees and close from 0 to 180, both about its
        // centre over 250 ms at a steady rate.
        mOpenAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mOpenAnimation.setInterpolator(new LinearInterpolator());
        mOpenAnimation.setDuration(250);
        mOpenAnimation.setAnimationListener(mAnimationListener);

        mCloseAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mCloseAnimation.setInterpolator(new LinearInterpolator());
        mCloseAnimation.setDuration(250);
        mCloseAnimation.setAnimationListener(mAnimationListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int viewId = getId();

        // Inflation fails with a RuntimeException if this view has no id.
        if (viewId == NO_ID) {
            throw new RuntimeException("must set id");
        }

        mNormalView = findViewById(R.id.framework_pullrefresh_normal);
        mLoadingView = findViewById(R.id.framework_pullrefresh_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.framework_pullrefresh_progress);
        mIndicator = (ImageView) findViewById(R.id.framework_pullrefresh_indicator);
        // Built-in arrow drawables fill in whatever the styled attributes left null, so after this
        // both indicator drawables are set.
        if (mIndicatorUpDrawable == null) {
            mIndicatorUpDrawable = getResources().getDrawable(
                    R.drawable.framework_pull_arrow_up);
        }
        if (mIndicatorDownDrawable == null) {
            mIndicatorDownDrawable = getResources().getDrawable(
                    R.drawable.framework_pull_arrow_down);
        }
        if (mIndicatorUpDrawable != null) {
            mIndicator.setImageDrawable(mIndicatorUpDrawable);
        }
        // Without a progress drawable, the progress bar keeps its own indeterminate drawable.
        if (mProgressDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mProgressDrawable);
        }
    }

    @Override
    public void onOpen() {
        // Clearing first stops a rotation still running from the previous open or close before the
        // new one starts.
        mIndicator.clearAnimation();
        mIndicator.startAnimation(mOpenAnimation);
    }

    @Override
    public void onOver() {
        mIndicator.clearAnimation();
        mIndicator.startAnimation(mCloseAnimation);
    }

    @Override
    public void onLoad() {
        mNormalView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish() {
        mNormalView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    public View getNormalView(){
        return this.mNormalView;
    }
    @Override
    public int getOverViewHeight() {
        View childView = findViewById(R.id.framework_pullrefresh_loading);
        int contentHeight = childView.getMeasuredHeight();
        if (contentHeight <= 0) {
            childView.measure(0, 0);
            contentHeight = childView.getMeasuredHeight();
        }
        return contentHeight;
    }

    @Override
    public View getLoadingShadowView() {
        return findViewById(R.id.framework_pullrefresh_shadow_loading);
    }

    @Override
    public View getNormalShadowView() {
        return findViewById(R.id.framework_pullrefresh_shadow_normal);
    }

    @Override
    public ImageView getLoadingLogo() {
        return (ImageView) findViewById(R.id.pull_refresh_logo_loading);
    }

    @Override
    public ImageView getNormalLogo() {
        return (ImageView) findViewById(R.id.pull_refresh_logo_normal);
    }
}
