package com.norriria.android.phone.customer.account.gesture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture lock pad: nine points in a 3x3 grid, numbered 1 to 9 row by row. Dragging across points
 * selects them; lifting the finger reports the selected points as a string of their numbers.
 */
public class LockView extends View {

    public interface OnLockInputListener {
        void onLockInput(int selectCount);

        void onLockDone(String path);
    }

    private final StringBuilder mPath = new StringBuilder();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLockInputListener mListener;
    private boolean mIsSetGesture;
    private boolean mIsCheckError;
    private float mTouchX = -1;
    private float mTouchY = -1;

    public LockView(Context context) {
        super(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLockInputListener(OnLockInputListener listener) {
        mListener = listener;
    }

    /**
     * While setting a gesture the trail stays visible after the finger lifts, until clear().
     */
    public void setIsSetGesture(boolean isSetGesture) {
        mIsSetGesture = isSetGesture;
    }

    public void setIsCheckError(boolean isCheckError) {
        mIsCheckError = isCheckError;
    }

    public void clear() {
        mPath.setLength(0);
        mIsCheckError = false;
        mTouchX = mTouchY = -1;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return cell() * (index % 3) + cell() / 2;
    }

    private float centerY(int index) {
        return cell() * (index / 3) + cell() / 2;
    }

    /**
     * Index 0..8 of the point under (x, y), or -1 when the touch is outside every point's circle.
     */
    private int pointAt(float x, float y) {
        float c = cell();
        if (c <= 0) {
            return -1;
        }
        int col = (int) (x / c);
        int row = (int) (y / c);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        int index = row * 3 + col;
        float dx = x - centerX(index);
        float dy = y - centerY(index);
        return dx * dx + dy * dy <= (c / 3) * (c / 3) ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.setLength(0);
                mIsCheckError = false;
                // fall through: the down point may already be on a point
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                int index = pointAt(mTouchX, mTouchY);
                char digit = (char) ('1' + index);
                if (index >= 0 && mPath.indexOf(String.valueOf(digit)) < 0) {
                    mPath.append(digit);
                    if (mListener != null) {
                        mListener.onLockInput(mPath.length());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = mTouchY = -1;
                String path = mPath.toString();
                if (!mIsSetGesture) {
                    invalidate();
                }
                if (mListener != null && path.length() > 0) {
                    mListener.onLockDone(path);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clear();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float c = cell();
        int color = mIsCheckError ? Color.RED : Color.rgb(0x1A, 0x8C, 0xFF);
        for (int i = 0; i < 9; i++) {
            boolean selected = mPath.indexOf(String.valueOf((char) ('1' + i))) >= 0;
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(selected ? color : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), c / 6, mPaint);
        }
        mPaint.setColor(color);
        mPaint.setStrokeWidth(c / 20);
        for (int i = 1; i < mPath.length(); i++) {
            int a = mPath.charAt(i - 1) - '1';
            int b = mPath.charAt(i) - '1';
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
        if (mPath.length() > 0 && mTouchX >= 0) {
            int last = mPath.charAt(mPath.length() - 1) - '1';
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
