/*
 * Draws a circular gauge whose water surface rises or falls to a set percentage, with a moving
 * wave on top. A `java.util.Timer` task posts a message every 10 ms to a Handler bound to the
 * thread that built the view. Each message shifts the wave's control points sideways, moves the
 * level line toward the target, and then shrinks the wave height. It also recolors the water and
 * invalidates the view, and it stops ticking once the height reaches zero. `setPercent` sets the
 * target and `start` begins ticking. `onDraw` fills two offset wave paths, then masks them with
 * rings.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
    private static final float MIN_WAVE_HEIGHT = 0.0f;
    /**
     * Static and reassigned by every `init` to a eighth of the view height, so all instances share
     * it; `start` reads it to restore the wave height.
     */
    private static float MAX_WAVE_HEIGHT = 100.0f;

    private static final float GAP_WAVE_HEIGHT = 0.3f;

    private static final float HORIZONTAL_SPEED = 12.0f;
    private static final float VERTICAL_SPEED = 2.0f;

    private static final long UPDATE_TIMER = 10;

    private float mCurProgress = 0;
    private long mStopCountdown = 10000;
    private float mWaveHeight = MAX_WAVE_HEIGHT;
    private float mWaveWidth = 40;

    /**
     * Y coordinate of the water surface in pixels from the top, so a larger value means lower
     * water.
     */
    private float mLevelLine;
    /**
     * X of the leftmost point, moved in step with the points; `onDraw` uses it as the bottom-left
     * corner of both paths.
     */
    private float mLeftSide;

    private MyTimerTask mTask;
    private boolean isMeasured = false;
    private Timer timer;
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mPaintCircle;
    private Paint mTextPaint;
    private int mViewHeight;
    private int mViewWidth;
    private int mCircleWidth;
    private int mCircleViewHeight;
    private int mCircleWidth2;
    private Path mWavePath;
    private Path mWavePath2;
    private float mMoveLen;
    /**
     * Control points in groups of four per wavelength: even indices sit on the level line, index 1
     * mod 4 sits a wave height below it and index 3 mod 4 a wave height above it.
     */
    private List<Point> mPointsList;
    private static final int INNER_CIRCLE_WIDTH = 10;

    private boolean mStopWave = false;

    private boolean mRestartOnAttach = false;

    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the timer thread; sending a message hands the work to the handler's thread,
            // where touching the view is allowed.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    class Point {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context) {
        super(context);
        init();
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 0.5 dp at
        // density 1.5 gives 1.25, truncated to 1.
        return (int) (dpValue * scale + 0.5f);
    }

    Handler updateHandler = new Handler() {

        public void handleMessage(Message msg) {

            mStopCountdown = mStopCountdown - UPDATE_TIMER;
            if (mStopCountdown < 0) {
                mStopCountdown = 0;
            }
            mMoveLen += HORIZONTAL_SPEED;

            // The target line is `mCircleViewHeight` times the stored inverted percent, so the
            // level only moves downward here, two pixels per tick. Only after it reaches the
            // target does the wave height decay.
            float devLine = mCircleViewHeight * mCurProgress;
            if (mLevelLine < devLine) {
                mLevelLine += VERTICAL_SPEED;
                if (mLevelLine > mCircleViewHeight) {
                    mLevelLine = mCircleViewHeight;
                }
            } else {
                if (mWaveHeight > MIN_WAVE_HEIGHT) {
                    mWaveHeight -= GAP_WAVE_HEIGHT;
                }

                // Clamping to exactly zero matters because the equality test below is what stops
                // the timer; 55 decays in about 184 ticks.
                if (mWaveHeight < MIN_WAVE_HEIGHT) {
                    mWaveHeight = MIN_WAVE_HEIGHT;
                }
            }
            mLeftSide += HORIZONTAL_SPEED;
            for (int i = 0; i < mPointsList.size(); i++) {
                mPointsList.get(i).setX(mPointsList.get(i).getX() + HORIZONTAL_SPEED);
                switch (i % 4) {
                    case 0:
                    case 2:
                        mPointsList.get(i).setY(mLevelLine);
                        break;
                    case 1:
                        mPointsList.get(i).setY(mLevelLine + mWaveHeight);
                        break;
                    case 3:
                        mPointsList.get(i).setY(mLevelLine - mWaveHeight);
                        break;
                }
            }
            // After one wavelength of drift the points jump back to their starting x values, so
            // the list never runs off to the right.
            if (mMoveLen >= mWaveWidth) {
                mMoveLen = 0;
                resetPoints();
            }
            updateWaterColor();
            invalidate();
            // Stops the timer once the wave is flat; `start` must be called again to resume.
            if (mWaveHeight == MIN_WAVE_HEIGHT) {
                stop();
            }
        }
    };

    private void updateWaterColor() {
        float v = 1.0f;
        if (mCircleViewHeight > 0) {
            // With the line at the bottom of the circle, e.g. 420 of 420, v is 0 and the yellow
            // branch is chosen; the teal branch needs the line above 70% of the height.
            v = 1 - (mLevelLine / mCircleViewHeight);
        }
        if (v > 0.3f) {
            mPaint2.setColor(0x9932dddd);
            mPaint.setShader(new LinearGradient(mCircleWidth, mCircleWidth, mCircleViewHeight, mCircleViewHeight,
                new int[] { 0xff32dd9d, 0xff32ddb8, 0xff32ddd4 }, new float[] { 0.0f, 0.27f, 1.0f },
                    Shader.TileMode.MIRROR));
        } else {
            mPaint2.setColor(0x99ffb50f);
            mPaint.setShader(new LinearGradient(mCircleWidth, mCircleWidth, mCircleViewHeight, mCircleViewHeight,
                new int[] { 0xffffce00, 0xffffb612 }, new float[] { 0.0f, 1.0f }, Shader.TileMode.MIRROR));
        }
    }

    private void resetPoints() {
        mLeftSide = -mWaveWidth;
        for (int i = 0; i < mPointsList.size(); i++) {
            // Same x formula as `init`, spacing the points a quarter wavelength apart starting one
            // wavelength left of the view.
            mPointsList.get(i).setX(i * mWaveWidth / 4.0f - mWaveWidth);
        }
    }

    private void init() {
        mPointsList = new ArrayList<Point>();
        if (!isMeasured) {
            isMeasured = true;
            // Size is fixed at 220 dp regardless of layout; at density 2 this gives 440 px, a 20
            // px ring and a 420 px circle height.
            mViewHeight = dip2px(this.getContext(), 220);
            mViewWidth = dip2px(this.getContext(), 220);
            mCircleWidth = dip2px(this.getContext(), INNER_CIRCLE_WIDTH);
            mCircleWidth2 = dip2px(this.getContext(), 0.5f);
            mCircleViewHeight = mViewHeight - mCircleWidth;
            if(mCircleWidth2 < 1) {
                mCircleWidth2 = 1;
            }
            // At 440 px the wave height is 55 and the wavelength is 630. That makes `waveCount`
            // round(0.667 + 0.5) = 1, so 9 points span x from -630 to 630.
            MAX_WAVE_HEIGHT = mViewHeight / 8.0f;
            mWaveHeight = MAX_WAVE_HEIGHT;
            Log.d("WaveView", "************onMeasure Height***********" + mViewHeight);
            Log.d("WaveView", "************onMeasure Width***********" + mViewWidth);
            mLevelLine = mCircleWidth;
            mWaveWidth = mCircleViewHeight * 1.5f;
            mLeftSide = -mWaveWidth;
            int waveCount = (int) Math.round(mCircleViewHeight / mWaveWidth + 0.5);
            for (int i = 0; i < waveCount * 4 + 5; i++) {
                float x = i * mWaveWidth / 4.0f - mWaveWidth;
                float y = 0;
                switch (i % 4) {
                    case 0:
                    case 2:
                        y = mLevelLine;
                        break;
                    case 1:
                        y = mLevelLine + mWaveHeight;
                        break;
                    case 3:
                        y = mLevelLine - mWaveHeight;
                        break;
                }
                mPointsList.add(new Point(x, y));
            }
        }
        // Timer is created here, but nothing ticks until `start` or a reattach schedules a task.
        timer = new Timer();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);

        mPaint2.setStyle(Paint.Style.FILL);

        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setColor(0xffffffff);
        mPaintCircle.setAlpha(255);

        mTextPaint = new Paint();
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(30);

        mWavePath = new Path();
        mWavePath2 = new Path();
        updateWaterColor();

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            mRestartOnAttach = false;
            scheduleTicks();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers whether ticking was active before `stop` clears `mTask`, so
        // `onAttachedToWindow` can resume it.
        mRestartOnAttach = mTask != null;
        stop();
        if (timer != null) {
            // A cancelled `java.util.Timer` cannot schedule again, which is why `scheduleTicks`
            // builds a new one when this is null.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setPercent(float percent, boolean showAnim) {
        // Stores the inverse percent, so `mCurProgress` times the circle height is the target
        // surface y; `getPercent` undoes the inversion.
        percent = 1 - percent;
        float devLine = showAnim ? mCircleWidth : mCircleViewHeight * percent;
        // If the level is still above the previous target, it is reset to the top ring edge.
        // Otherwise it jumps to the new target, or to the top when `showAnim` is set, and the
        // ticks then lower it.
        if (mLevelLine < mCircleViewHeight * mCurProgress) {
            mLevelLine = mCircleWidth;
        }else {
            mLevelLine = devLine;
        }
        mCurProgress = percent;
    }

    public float getPercent() {
        return 1-mCurProgress;
    }

    public void stop() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    public void start() {
        // Cancelling first keeps at most one task feeding the handler.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        scheduleTicks();
        // A full gauge gets zero wave height, so the first tick that sees it calls `stop`.
        if(getPercent() >= 1) {
            // 水位满了
            mWaveHeight = MIN_WAVE_HEIGHT;
        }else {
            mWaveHeight = MAX_WAVE_HEIGHT;
        }
    }

    /**
     * Schedules a new tick task, creating the timer again if a detach cancelled it.
     */
    private void scheduleTicks() {
        mTask = new MyTimerTask(updateHandler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(mTask, 0, UPDATE_TIMER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // `mViewHeight` is set in `init`, so the fixed 220 dp size overrides whatever the parent
        // offered.
        if (mViewHeight > 0) {
            this.setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mWavePath.reset();
        mWavePath2.reset();
        float offSet = mWaveWidth / 2.0f;
        mWavePath.moveTo(mPointsList.get(0).getX(), mPointsList.get(0).getY());
        mWavePath2.moveTo(mPointsList.get(0).getX() - offSet, mPointsList.get(0).getY());
        int idx = 0;
        // Each pass draws one quadratic curve through an odd control point to the next even point;
        // with 9 points `idx` ends at 8, the last point.
        for (; idx < mPointsList.size() - 2; idx += 2) {

            mWavePath.quadTo(mPointsList.get(idx + 1).getX(), mPointsList.get(idx + 1).getY(),
                mPointsList.get(idx + 2).getX(), mPointsList.get(idx + 2).getY());
            mWavePath2.quadTo(mPointsList.get(idx + 1).getX() - offSet, mPointsList.get(idx + 1).getY(), mPointsList
                .get(idx + 2).getX() - offSet, mPointsList.get(idx + 2).getY());
        }
        // Closes the filled region down to the view's bottom edge and back left to `mLeftSide`.
        mWavePath.lineTo(mPointsList.get(idx).getX(), mViewHeight);
        mWavePath.lineTo(mLeftSide, mViewHeight);
        mWavePath.close();
        // The back wave is shifted left by half a wavelength, so its crests fall between the front
        // wave's crests.
        mWavePath2.lineTo(mPointsList.get(idx).getX() - offSet, mViewHeight);
        mWavePath2.lineTo(mLeftSide, mViewHeight);
        mWavePath2.close();
        canvas.drawRGB(103, 103, 103);
        canvas.drawPath(mWavePath2, mPaint2);
        canvas.drawPath(mWavePath, mPaint);
        // A stroke half the view wide centred at radius 320 (for 440 px) covers radii 210 to 430,
        // painting over the square corners outside the circle.
        int strokeWidth = (mViewWidth) / 2;
        mPaintCircle.setColor(0xfff8f8f8);
        mPaintCircle.setStrokeWidth(strokeWidth);
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, (strokeWidth + (mViewWidth - mCircleWidth)) / 2,
            mPaintCircle);
        mPaintCircle.setColor(0xffffffff);
        mPaintCircle.setStrokeWidth(mCircleWidth);
        // For 440 px this is radius 210 with a 20 px stroke, a white ring from 200 to 220 that
        // frames the water.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, ((mViewWidth + mCircleWidth) / 2 - mCircleWidth),
            mPaintCircle);
        mPaintCircle.setColor(0xffdfdfdf);
        mPaintCircle.setStrokeWidth(mCircleWidth2);
        // Integer division gives radius 441 / 2 - 1 = 219, a thin grey outline just inside the
        // view edge.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, (mViewWidth + mCircleWidth2) / 2 - mCircleWidth2,
            mPaintCircle);
    }
}
