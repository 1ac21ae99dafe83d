/*
 * Draws a circular progress ring: a full ring in the back paint, with foreground arcs on top whose
 * sweep comes from mDrawableProcess. startAnimation drives that sweep from 0 to 360 degrees over
 * the configured interval, and init resets it to 0. startFlicker switches the stroke between a
 * thin and a wide width every 300 ms until stopFlicker restores the thin width. Every width change
 * recomputes the oval through CircleAttribute.autoFix, so the stroke stays inside the view.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;

public class Circle extends View
{

    private CircleAttribute mCircleAttribute;

    private Drawable mBackgroundPicture;

    private static final int DEFAULT_PAINT_COLOR = 0xFFFFFF00;

    private static final int DEFAULT_PROCESS_PAINT_COLOR = 0xFF0000FF;

    private static final boolean DEFAULT_FILL_MODE = false;

    private static final int DEFAULT_PAINT_WIDTH = 10;

    private static final int DEFAULT_INSIDE_VALUE = 0;

    private int mWidePaintWidth = 0;

    private int mThinPaintWidth = 0;

    private float intervalProcess = 0;

    boolean enableFlicker = false;

    private boolean timeFlickered = false;

    /**
     * flicker posts this on the main handler. It checks enableFlicker again, so a post still
     * pending after stopFlicker does nothing.
     */
    private Runnable mFlickerTask = new Runnable()
    {
        public void run()
        {
            if (enableFlicker)
            {
                flicker();
            }
        }
    };

    /**
     * Used to change ValueAnimator CircleView value
     */
    float MaxProcessValue = 0;

    /**
     * startAnimation animates from MaxProcessValue to MinProcessValue, so with these defaults the
     * sweep grows from 0 to 360 degrees.
     */
    float MinProcessValue = 360;

    float mDrawableProcess = 0;

    private Handler mMainHandler;

    ValueAnimator mValueAnimator;

    /**
     * Holds the ring's geometry and its two paints. autoFix must run after any stroke width change
     * so the oval matches the new width.
     */
    class CircleAttribute
    {

        public RectF mRoundOval = new RectF(); //use to refresh size

        public boolean mBRoundPaintsFill = false; //Round line is fill

        private int mWidth;

        private int mHeight;

        public int mInterval;

        public int mSidePaintInterval = 0;

        public int mPaintWidth = 5;

        public int mPaintColor = 0xFFFFFF00; //Paint color

        /**
         * Canvas angles start at the 3 o'clock position and grow clockwise, so -90 starts every
         * arc at 12 o'clock.
         */
        public int mDrawPos = -90; //Paint position

        public Paint mProcessForePaint; //process paint

        public Paint mProcessBackPaint; //background paint

        public CircleAttribute()
        {
            mProcessForePaint = new Paint();
            mProcessForePaint.setAntiAlias(true);
            mProcessForePaint.setStyle(Paint.Style.STROKE);
            mProcessForePaint.setColor(Color.parseColor("#2881ac"));

            mProcessBackPaint = new Paint();
            mProcessBackPaint.setAntiAlias(true);
            mProcessBackPaint.setStyle(Paint.Style.STROKE);
            mProcessBackPaint.setColor(Color.GRAY);
        }

        public void setPaintWidth(int pw)
        {
            this.mPaintWidth = pw;
            this.mProcessForePaint.setStrokeWidth(pw);
            this.mProcessBackPaint.setStrokeWidth(pw);
        }

        public int getPaintWidth()
        {
            return mPaintWidth;
        }

        public void setForePaintColor(int c)
        {
            this.mProcessForePaint.setColor(c);
        }

        public void setBackPaintColor(int c)
        {
            this.mProcessBackPaint.setColor(c);
        }

        public void setInterval(int i)
        {
            this.mInterval = i;
        }

        /**
         * A stroke is centred on its path, so the oval is inset on each side by half the stroke
         * width plus mSidePaintInterval. With w = h = 200, width 10 and no side interval, it spans
         * 5 to 195.
         */
        public void autoFix(int w, int h)
        {
            this.mWidth = w;
            this.mHeight = h;
            mRoundOval.set(mPaintWidth / 2 + mSidePaintInterval,
                    mPaintWidth / 2 + mSidePaintInterval,
                    w - mPaintWidth / 2 - mSidePaintInterval,
                    h - mPaintWidth / 2 - mSidePaintInterval);
        }

        /**
         * Reuses the last size given, so it only gives a proper oval after onSizeChanged has
         * called autoFix(w, h).
         */
        public void autoFix()
        {
            autoFix(mWidth, mHeight);
        }
    }

    public Circle(Context context)
    {
        super(context);
        defaultParam();
        mWidePaintWidth = DisplayUtil.dip2px(getContext(), 5.0f);
        mThinPaintWidth = DisplayUtil.dip2px(getContext(), 2.0f);
        mCircleAttribute.setPaintWidth(mThinPaintWidth);
        mMainHandler = new Handler();
    }

    public Circle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultParam();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.circle);

        mWidePaintWidth = DisplayUtil.dip2px(getContext(), 5.0f);
        mThinPaintWidth = DisplayUtil.dip2px(getContext(), 2.0f);
        // The width attribute is read as a plain int, so it is taken as pixels, unlike the
        // dp-converted thin and wide widths that flicker uses.
        int ppw = ta.getInt(R.styleable.circle_facesdk_process_width, mThinPaintWidth);
        int pc = ta.getColor(R.styleable.circle_facesdk_color, DEFAULT_PAINT_COLOR);
        int ppc = ta.getColor(R.styleable.circle_facesdk_process_color, DEFAULT_PROCESS_PAINT_COLOR);
        // The interval defaults to 1000 and becomes the animation duration in milliseconds.
        int interval = ta.getInt(R.styleable.circle_facesdk_interval, 1000);

        // Use custom properties
        mCircleAttribute.setPaintWidth(ppw);
        mCircleAttribute.setForePaintColor(ppc);
        mCircleAttribute.setBackPaintColor(pc);
        mCircleAttribute.setInterval(interval);

        ta.recycle();

        mMainHandler = new Handler();
    }

    /**
     * Cancelling the animator stops further update callbacks from overwriting the reset sweep.
     */
    public void init()
    {
        mDrawableProcess = 0;
        if (mValueAnimator != null)
        {
            mValueAnimator.cancel();
        }
        this.invalidate();
    }

    private void defaultParam()
    {
        mCircleAttribute = new CircleAttribute(

        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // A background's minimum width overrides the spec width. The same width is then resolved
        // against both specs, so the view is square unless the height spec forces another size.
        mBackgroundPicture = getBackground();
        if (mBackgroundPicture != null)
        {
            widthSize = mBackgroundPicture.getMinimumWidth();
        }

        // The width is used for both dimensions
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
                resolveSize(widthSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
    {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // Recomputing the oval here keeps the ring fitted when layout changes the view size.
        mCircleAttribute.autoFix(xNew, yNew);
    }

    @Override
    public void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);

        float processValue = mDrawableProcess;

        // The back ring is always a full 360-degree sweep, drawn first so the foreground arcs
        // paint over it.
        canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, 360f,
                mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mProcessBackPaint);

        canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, processValue,
                mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mProcessForePaint);

        canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, intervalProcess,
                mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mProcessForePaint);

    }

    public void startFlicker()
    {
        // timeFlickered makes repeated calls do nothing, so only one flicker chain is started at a
        // time.
        if (timeFlickered)
        {
            return;
        }
        timeFlickered = true;
        enableFlicker = true;
        flicker();
    }

    public void stopFlicker()
    {
        enableFlicker = false;
        timeFlickered = false;
        // Restores the thin width, whichever width the last toggle left.
        mCircleAttribute.setPaintWidth(mThinPaintWidth);
        mCircleAttribute.autoFix();
        this.postInvalidate();
    }

    void flicker()
    {
        if (!enableFlicker)
        {
            return;
        }
        // When the current width matches neither the thin nor the wide width, as with a custom
        // width from XML, neither branch runs. The ring then keeps its width while the task keeps
        // reposting.
        if (mCircleAttribute.getPaintWidth() == mThinPaintWidth)
        {
            mCircleAttribute.setPaintWidth(mWidePaintWidth);
        }
        else if (mCircleAttribute.getPaintWidth() == mWidePaintWidth)
        {
            mCircleAttribute.setPaintWidth(mThinPaintWidth);
        }
        mCircleAttribute.autoFix();
        this.postInvalidate();
        // Removing pending posts before reposting keeps a single 300 ms task queued, even when
        // flicker is called directly.
        mMainHandler.removeCallbacks(mFlickerTask);
        mMainHandler.postDelayed(mFlickerTask, 300);
    }

    public void startAnimation()
    {
        // Any running animator is cancelled first, so two animators never write mDrawableProcess
        // at once.
        if (mValueAnimator != null)
        {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofObject(new ProcessEvaluator(), MaxProcessValue,
                MinProcessValue);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The evaluator returns a boxed Float, which is unboxed here and drawn on the next
                // frame through postInvalidate.
                float objr = (Float) animation.getAnimatedValue();

                mDrawableProcess = objr;
                Circle.this.postInvalidate();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationStart(Animator animation)
            {
            }

            public void onAnimationRepeat(Animator animation)
            {
            }

            public void onAnimationEnd(Animator animation)
            {
            }

            public void onAnimationCancel(Animator animation)
            {
            }
        });
        mValueAnimator.setDuration(mCircleAttribute.mInterval);
        mValueAnimator.start();
    }

    /**
     * Evaluator for the arc sweep angle between MaxProcessValue and MinProcessValue.
     */
    public class ProcessEvaluator implements TypeEvaluator
    {
        /**
         * Both branches reduce to start plus (end - start) times fraction. From 0 to 360 at
         * fraction 0.25, r is 360 and the result is 360 - 360 × 0.75 = 90.
         */
        public Object evaluate(float fraction, Object startValue, Object endValue)
        {
            float start = (Float) startValue;
            float end = (Float) endValue;
            float r = (end - start);

            if (r > 0)
            {
                return (end - Math.abs(r) * (1f - fraction));
            }
            else
            {
                return ((Math.abs(r) * (1f - fraction)) + end);
            }
        }
    }
}
