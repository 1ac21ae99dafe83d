/*
 * Flips a header between two faces, the children with ids front and back, each holding a
 * switchView button. The four animator sets and both click handlers are built in
 * onAttachedToWindow, so the faces must exist by then, and every re-attach reloads the animators
 * and replaces the handlers. Each face's clickable flag records which face is active and blocks a
 * tap on the inactive face; where isShowAnim is false the faces swap by visibility alone. Each tap
 * is reported to SpmTracker with its own click id.
 */
package com.norriria.android.phone.home;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.utils.AppUtils;

public class HeaderLayout extends FrameLayout {
    private View mFront, mBack;

    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private AnimatorSet mLeftOutSet;
    private AnimatorSet mRightInSet;

    public HeaderLayout(Context context) {
        super(context);
        init();
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initAnim();
    }

    private void initAnim() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
        mLeftOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_reverse_out);
        mRightInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_reverse_in);
        mFront = findViewById(R.id.front);
        mBack = findViewById(R.id.back);
        mFront.findViewById(R.id.switchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the front is inactive, e.g. after a flip to the back has
                // started.
                if (!mFront.isClickable()) {
                    return;
                }
                // The animated branch leaves visibility to the animators, while the fallback sets
                // INVISIBLE and VISIBLE directly.
                if (isShowAnim()) {
                    mRightOutSet.setTarget(mFront);
                    mLeftInSet.setTarget(mBack);
                    mRightOutSet.start();
                    mLeftInSet.start();
                    mFront.setClickable(false);
                } else {
                    mFront.setVisibility(View.INVISIBLE);
                    mFront.setClickable(false);
                    mBack.setVisibility(View.VISIBLE);
                }
                // Runs in both branches so the back's switch answers the next tap.
                mBack.setClickable(true);
                SpmTracker.click(v, "a448.b4900.c11014.d20266", "MYBANKAPP", null);
            }
        });
        mBack.findViewById(R.id.switchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBack.isClickable()) {
                    return;
                }
                if (isShowAnim()) {
                    mLeftOutSet.setTarget(mBack);
                    mRightInSet.setTarget(mFront);
                    mLeftOutSet.start();
                    mRightInSet.start();
                    mFront.setClickable(true);
                    mBack.setClickable(false);
                } else {
                    mBack.setVisibility(View.INVISIBLE);
                    mBack.setClickable(false);
                    mFront.setVisibility(View.VISIBLE);
                    mFront.setClickable(true);
                }
                SpmTracker.click(v, "a448.b4900.c11014.d20272", "MYBANKAPP", null);
            }
        });

        setCameraDistance();
    }

    /**
     * change the camera location to make the item when flip looks better
     */
    private void setCameraDistance() {
        // Scaled by screen density so the distance is comparable across screens, e.g. density 2.0
        // gives 32000 and density 3.0 gives 48000.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mFront.setCameraDistance(scale);
        mBack.setCameraDistance(scale);
    }

    private boolean isShowAnim() {
        // True on API 21 and above, except when AppUtils.getSystem() returns sys_emui and the API
        // is exactly 24; e.g. sys_emui on API 25 animates, while on API 24 the faces swap
        // instantly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (!TextUtils.equals(AppUtils.getSystem(), "sys_emui") || Build.VERSION.SDK_INT != Build.VERSION_CODES.N);
    }
}
