/*
 * Full-screen onboarding overlay that pages through three guide images and fades itself out when
 * the user taps the final button. After inflation, onFinishInflate gives the image ids to the
 * banner and listens for page changes, swapping the page indicator for the button on the last
 * page. A button tap runs hideGuideView, which hides the banner, waits, fades the view's alpha to
 * zero, and then removes the view from layout before notifying the registered OnFinishListener.
 */
package com.norriria.android.phone.launcher.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norriria.android.phone.launcher.R;

public class MYGuideView extends FrameLayout {
    private Button mButton;
    /**
     * Notified only after the fade-out animation ends; it may stay null, in which case the overlay
     * just disappears.
     */
    private OnFinishListener mOnFinishListener;
    private GuideGifBanner mImageBanner;

    interface OnFinishListener {
        void onFinish();
    }

    public MYGuideView(Context context) {
        this(context, null);
    }

    public MYGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_guideview, this, true);
        // Being clickable lets the overlay take the touches itself instead of passing them to
        // views beneath it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mButton = (Button) findViewById(R.id.guide_btn);
        this.mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MYGuideView.this.hideGuideView();
            }
        });
        // The button starts INVISIBLE (4), so it keeps its layout space, and it appears only when
        // page index 2 is selected.
        this.mButton.setVisibility(4);
        this.mImageBanner = (GuideGifBanner) findViewById(R.id.banner);
        // Three images give page indices 0 to 2, which is why onPageSelected treats position 2 as
        // the last page.
        this.mImageBanner.setImageResIds(new int[]{R.drawable.launch_guide1_v320, R.drawable.launch_guide2_v320, R.drawable.launch_guide3_v320});
        this.mImageBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i2) {
            }

            public void onPageScrollStateChanged(int i) {
            }

            public void onPageSelected(int position) {
                // On the last page, show the button in place of the indicator
                if (position >= 2) {
                    MYGuideView.this.mButton.setVisibility(0);
                    // The banner's indicator may be null, so every change to its visibility is
                    // guarded.
                    if (MYGuideView.this.mImageBanner.mIndicator != null) {
                        MYGuideView.this.mImageBanner.mIndicator.setVisibility(4);
                        return;
                    }
                    return;
                }
                // Earlier pages restore the first state: swiping back from page 2 to page 1 hides
                // the button and shows the indicator again.
                MYGuideView.this.mButton.setVisibility(4);
                if (MYGuideView.this.mImageBanner.mIndicator != null) {
                    MYGuideView.this.mImageBanner.mIndicator.setVisibility(0);
                }
            }
        });
    }

    public void show(FragmentManager fragmentManager) {
        setVisibility(0);
    }

    private void hideGuideView() {
        // Only a visible guide is hidden, so a tap after the view has gone does nothing.
        if (getVisibility() == 0) {
            this.mImageBanner.hide();
            // The fade starts 1500 ms after the banner is hidden and lasts 500 ms, so the overlay
            // is gone about two seconds after the tap.
            postDelayed(new Runnable() {
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(MYGuideView.this, "alpha", 1.0f, 0.0f);
                    animator.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }

                        public void onAnimationEnd(Animator animator) {
                            // GONE (8) takes the overlay out of layout, not just out of sight,
                            // before the listener runs.
                            MYGuideView.this.setVisibility(8);
                            if (MYGuideView.this.mOnFinishListener != null) {
                                MYGuideView.this.mOnFinishListener.onFinish();
                            }
                        }

                        public void onAnimationCancel(Animator animator) {
                        }
                    });
                    animator.setDuration(500L);
                    animator.start();
                }
            }, 1500);
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.mOnFinishListener = listener;
    }
}
