/*
 * Drives a verification-code send button whose enabled state combines its own busy flag with an
 * optional external checker. A click disables the button and calls the send callback. countDown
 * starts a java.util.Timer that lowers a shared second counter once per second and posts messages
 * to a Handler. The Handler shows each remaining second, and on the stop message it re-enables the
 * button, shows the resend label and restores the counter to the timeout.
 */
package com.norriria.android.phone.common.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.norriria.android.phone.common.ui.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码Button
 */
public class CheckCodeButton extends Button {

    private static final int MESSAGE_UPDATE = 1;
    private static final int MESSAGE_STOP = 2;

    private Timer mScheduleTimer;
    private int mCurrentSecond;
    /**
     * Countdown length in seconds; mCurrentSecond is reset to this value after every stop.
     */
    private int mTimeOut = 60;
    private String mTimeStr;

    private SendButtonEnableChecker mSendButtonEnableChecker;
    /**
     * False from a click or countDown until a stop message is handled; the button is enabled only
     * when this and the external checker are both true.
     */
    private boolean sendButtonInnerCheckEnable = true;

    private OnSendCallback mSendCallback;

    public interface SendButtonEnableChecker {
        boolean checkIsEnabled();
    }

    public interface OnSendCallback {
        /**
         * 当点击发送后，该回调触发
         */
        void onSend();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so setText
     * and setEnabled below run there rather than on the Timer thread.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_UPDATE:
                    int second = (Integer) msg.obj;
                    // Single digits get two leading spaces: 9 becomes "  9", while 12 stays "12".
                    String secondStr = second < 10 ? "  " + second : "" + second;
                    // Fills the "$s$" placeholder in the timeAfter text with the padded seconds.
                    setText(mTimeStr.replace("$s$", secondStr));
                    break;
                case MESSAGE_STOP:
                    sendButtonInnerCheckEnable = true;
                    updateSendButtonEnableStatus();
                    setText(getContext().getText(R.string.resendCheckCode));
                    // Restoring the counter here lets the next countDown start from the full
                    // timeout.
                    resetTime();
                    break;
            }
        }
    };

    public CheckCodeButton(Context context) {
        super(context);
        init();
    }

    public CheckCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CheckCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckCodeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setSendButtonEnableChecker(SendButtonEnableChecker checker) {
        this.mSendButtonEnableChecker = checker;
    }

    private void init() {
        mTimeStr = "" + getContext().getText(R.string.timeAfter);
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSendCallback != null) {
                            // Disabled before onSend runs, so later taps do nothing until a
                            // countdown stop re-enables the button; with no callback set, a click
                            // changes nothing.
                            sendButtonInnerCheckEnable = false;
                            updateSendButtonEnableStatus();
                            mSendCallback.onSend();
                        }
                    }
                }
        );
        resetTime();
        setText(R.string.sendCheckCode);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.btn_solid_bg);
        setPadding(0, 0, 0, 0);
    }

    public void updateSendButtonEnableStatus() {
        // A missing checker counts as enabled.
        boolean outterCheckResult = mSendButtonEnableChecker == null || mSendButtonEnableChecker.checkIsEnabled();
        setEnabled(outterCheckResult && sendButtonInnerCheckEnable);
    }

    public void countDown() {
        sendButtonInnerCheckEnable = false;
        updateSendButtonEnableStatus();
        // A STOP still queued from an earlier countdown must not end this one.
        if (mTimerHandler.hasMessages(MESSAGE_STOP)) {
            mTimerHandler.removeMessages(MESSAGE_STOP);
            // The removed STOP would have reset the counter, so it is reset here instead.
            resetTime();
        }
        // Only one task may lower the counter. If a countdown is running and no STOP is queued,
        // the counter is not reset and counting goes on from its current value.
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
        mScheduleTimer = new Timer();
        mScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With a 60 s timeout, the first run at delay 0 shows 59 and the run at about 58 s
                // shows 1. The run at about 59 s reaches 0 and sends the stop.
                mCurrentSecond--;
                Message msg = mTimerHandler.obtainMessage();
                if (mCurrentSecond >= 1) {
                    msg.what = MESSAGE_UPDATE;
                    msg.obj = mCurrentSecond;
                } else {
                    msg.what = MESSAGE_STOP;
                    cancel();
                }
                mTimerHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    private void resetTime() {
        mCurrentSecond = mTimeOut;
    }

    /**
     * Also resets the current count, so calling this during a countdown changes the remaining
     * seconds on the next tick.
     */
    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
        this.mCurrentSecond = this.mTimeOut;
    }

    public void setOnSendCallback(OnSendCallback callback) {
        this.mSendCallback = callback;
    }

    /**
     * Stops ticking without posting a stop, so the button keeps its disabled state and its last
     * number.
     */
    public void releaseTimer() {
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseTimer();
        super.onDetachedFromWindow();
    }

    /**
     * The timer is cancelled first so no tick can follow the stop. The stop is posted, so the
     * reset and re-enable happen on a later pass of the Handler's looper.
     */
    public void cancelCountDown() {
        Message msg = mTimerHandler.obtainMessage();
        msg.what = MESSAGE_STOP;
        releaseTimer();
        mTimerHandler.sendMessage(msg);
    }
}
