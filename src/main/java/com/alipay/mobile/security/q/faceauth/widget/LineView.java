/*
 * Draws a chain of MovementLine segments and tracks a moving point along them. setMovementLines
 * stores the list, takes the first line's source as both start and current point and the last
 * line's target as end point. action chooses the first segment to draw by comparing segment source
 * y values with a given point, and onDraw paints every segment from that index to the end with the
 * blue stroke. animation glides the current point toward a target in 100 ms through LineEvaluator,
 * replacing any running animator and requesting a redraw on each frame.
 */
package com.alipay.mobile.security.q.faceauth.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.engine.MovementLine;
import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;
import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View {
    private static int EFECTIVE_DISTANCE_DIP = 45;
    private Paint mPaint;
    private Paint mGreenPaint;
    /**
     * Index of the first segment onDraw paints; segments before it are skipped. Only action sets
     * it.
     */
    private int mIndex = 0;
    private List<MovementLine> mMovementLines;
    private List<MovementLine> mGreenLines;

    private MovementPoint mStartPoint;
    private MovementPoint mEndPoint;

    private MovementPoint mPotPoint = null;
    private int mDetectRadius;

    private MovementPoint mFacePotPoint = null; //现在的位置
    ValueAnimator mValueAnimator;

    private int mDotEfectiveDistance; //点的有效距离

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        // Attributes come from the lineView styleable; the radius falls back to 0 when the layout
        // does not set it, and the TypedArray is recycled right after this single read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lineView);

        mDetectRadius = ta.getDimensionPixelSize(R.styleable.lineView_facesdk_detect_radius, 0);

        ta.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in raw pixels, so the line looks thinner on denser screens.
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.parseColor("#66def0"));
        mPaint.setAntiAlias(true);

        mGreenPaint = new Paint();
        mGreenPaint.setStyle(Paint.Style.STROKE);
        mGreenPaint.setStrokeWidth(5);
        mGreenPaint.setColor(Color.GREEN);
        mGreenPaint.setAntiAlias(true);

        mGreenLines = new ArrayList<MovementLine>();

        mDotEfectiveDistance = DisplayUtil.dip2px(getContext(), EFECTIVE_DISTANCE_DIP);
    }

    /**
     * The list is kept by reference, so later changes by the caller show up on the next draw.
     * mIndex is not reset here: a value left by an earlier action still skips that many leading
     * lines, and if it is past the new size nothing is drawn until action runs again.
     */
    public void setMovementLines(List<MovementLine> lineList) {
        mMovementLines = lineList;
        mGreenLines.clear();

        // With a null or empty list the start, end and current points keep their previous values.
        if (mMovementLines != null && mMovementLines.size() > 0) {
            mFacePotPoint = mMovementLines.get(0).getSourcePoint();
            mStartPoint = mMovementLines.get(0).getSourcePoint();
            mEndPoint = mMovementLines.get(lineList.size() - 1).getTargetPoint();
        }

        // postInvalidate rather than invalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    public MovementPoint getStartPoint() {
        return mStartPoint;
    }

    public MovementPoint getTargetPoint() {
        return mEndPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMovementLines(canvas);
    }

    private void drawMovementLines(Canvas canvas) {
        if (mMovementLines != null && mMovementLines.size() > 0) {
            for (int i = mIndex; i < mMovementLines.size(); i++) {
                MovementLine line = mMovementLines.get(i);
                line.draw(canvas, mPaint);
            }
        }
    }

    public MovementPoint getCurrentPoint() {
        return mFacePotPoint;
    }

    public void action(MovementPoint point) {
        mIndex = 0;
        if (point != null && mMovementLines != null) {
            // The loop stops before index 0, so mIndex ends in 0..size-1.
            for (int i = mMovementLines.size() - 1; i > 0; i--) {
                if (mMovementLines.get(i).getSourcePoint().y <= point.y) {
                    mIndex = i;
                    break;
                }
            }
        }

        postInvalidate();
    }

    /**
     * 将当前位置以动画移动到目标点
     */
    public void animation(MovementPoint point) {
        // Without a current point (no non-empty list set yet) or a target there is nothing to
        // move.
        if (mFacePotPoint == null || point == null) {
            return;
        }

        // Cancelling first keeps two animators from writing mFacePotPoint at once; the new run
        // starts from wherever the cancelled one left the point.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        // The evaluator builds a fresh MovementPoint each frame, so the start and target objects
        // are not changed.
        mValueAnimator = ValueAnimator.ofObject(new LineEvaluator(), mFacePotPoint, point);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mFacePotPoint = (MovementPoint) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        mValueAnimator.setDuration(100);
        mValueAnimator.start();
    }

    /**
     * Linear interpolation between two MovementPoints, with each offset truncated toward zero
     * before adding the start. Example: start (10, 20), end (30, 60), fraction 0.5 gives offset
     * (10, 20) and result (20, 40); fraction 0.33 gives x offset 20 * 0.33 = 6.6, truncated to 6.
     */
    public class LineEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            MovementPoint startPoint = (MovementPoint) startValue;
            MovementPoint endPoint = (MovementPoint) endValue;

            MovementPoint deltaRadius = new MovementPoint();
            deltaRadius.x = (int) ((endPoint.x - startPoint.x) * fraction);
            deltaRadius.y = (int) ((endPoint.y - startPoint.y) * fraction);

            FaceLog.i("deltaRadius:" + deltaRadius);
            FaceLog.i("deltaRadius2:" + startPoint);
            FaceLog.i("deltaRadius3:" + endPoint);

            deltaRadius.x += startPoint.x;
            deltaRadius.y += startPoint.y;

            FaceLog.i("deltaRadius4:" + deltaRadius);
            return deltaRadius;
        }

    }
}
