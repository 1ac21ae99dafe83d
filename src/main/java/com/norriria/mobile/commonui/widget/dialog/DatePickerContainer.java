/*
 * A FrameLayout that reports every touch event passing through it to an optional listener before
 * normal dispatch. This lets an owner react to touches anywhere inside it without consuming them.
 */
package com.norriria.mobile.commonui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DatePickerContainer extends FrameLayout
{

    /**
     * Null until set; dispatchTouchEvent skips the callback while it is null.
     */
    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public interface OnDispatchTouchEventListener
    {
        public void onDispatchTouchEvent(MotionEvent motionEvent);
    }


    public DatePickerContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public DatePickerContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DatePickerContainer(Context context)
    {
        super(context);
    }


    /**
     * The listener is only notified, and the result still comes from normal dispatch, so children
     * receive and handle the event unchanged, even when they are disabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (onDispatchTouchEventListener != null)
            onDispatchTouchEventListener.onDispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener)
    {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }
}
