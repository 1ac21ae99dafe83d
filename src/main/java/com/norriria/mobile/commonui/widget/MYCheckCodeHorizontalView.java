/*
 * Check-code sender row with an optional numeric input box and a send button that runs a 60-second
 * countdown. A click disables the button and hands a result callback to the OnSendCallback;
 * success starts a java.util.Timer whose background task decrements currentSecond each second and
 * posts messages to a Handler. The Handler rewrites the button text each tick and, on the stop
 * message, re-enables the button and resets the count. Failure or detaching from the window
 * cancels the timer and sends the stop message. The button is enabled only when the optional
 * SendButtonEnableChecker allows it and no send or countdown is under way.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norriria.android.phone.common.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class MYCheckCodeHorizontalView extends MYRelativeLayout {
    private SendResultCallback mResultCallback;
    private MYInputBox mCheckCodeInputBox;
    private MYButton mSendButton;
    /**
     * Seconds left; the timer thread and the UI side both write it, so writes lock on this view,
     * and volatile serves the unlocked getter.
     */
    private volatile int currentSecond;
    private Timer mScheduleTimer;
    private String timeStr;
    private static final int UPDATEMESSAGE = 0x01;
    private static final int STOPMESSAGE = 0x02;
    private boolean showInputBox = true;
    /**
     * False from a click until the stop message, keeping the button disabled during a send and its
     * countdown.
     */
    private boolean sendButtonInnerCheckEnable = true;
    /**
     * Created with the view, so it binds to the constructing thread's Looper and handleMessage
     * runs there; the timer task reaches the views only through it.
     */
    private TimerHanlder mTimerHanlder = new TimerHanlder();
    private SendButtonEnableChecker mSendButtonEnableChecker;

    public interface SendButtonEnableChecker {
        /**
         * 
         * @return 返回true则使能点击事件
         */
        boolean checkIsEnabled();
    }

    private class TimerHanlder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATEMESSAGE:
                    int second = (Integer) msg.obj;
                    // Single-digit values get two leading spaces, e.g. 9 becomes "  9", before
                    // replacing the $s$ placeholder in timeStr.
                    String oldStr = second < 10 ? "  " + second : "" + second;
                    mSendButton.setTextColor(getResources().getColor(R.color.color_ccc));  
                    mSendButton.setText(timeStr.replace("$s$", oldStr));
                    break;
                case STOPMESSAGE:
                    // Clears the in-progress flag before recomputing enablement, then puts
                    // currentSecond back to 60 for the next countdown.
                    sendButtonInnerCheckEnable = true;
                    mSendButton.setTextAppearance(getContext(),R.style.check_code_button_style);
                    updateSendButtonEnableStatus();
                    mSendButton.setText(getContext().getText(R.string.resendCheckCode));
                    resetTime();
                    break;
            }
        }
    }

    public MYCheckCodeHorizontalView(Context pContext) {
        super(pContext);
    }

    public MYCheckCodeHorizontalView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(R.layout.my_checkcode_sender_horizontal_view, this,true);
        TypedArray typedArray = pContext.obtainStyledAttributes(pAttrs, R.styleable.checkcode_sender);
        // Defaults to showing the input box when the attribute is absent.
        showInputBox = typedArray.getBoolean(R.styleable.checkcode_sender_showInputBox, true);
        typedArray.recycle();
        resetTime();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckCodeInputBox = (MYInputBox) findViewById(R.id.checkCodeSendInputBox);
        mSendButton = (MYButton) findViewById(R.id.checkCodeSendButton);
        timeStr = getContext().getText(R.string.timeAfter) + "";
        mResultCallback = new CheckCodeSendResultCallback();

        setInputboxVisiable(showInputBox);
        mCheckCodeInputBox.setInputType(InputType.TYPE_CLASS_NUMBER);

        mSendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a send callback a click does nothing and the button stays enabled.
                if (mSendCallback != null) {
                    sendButtonInnerCheckEnable = false;
                    updateSendButtonEnableStatus();
                    mSendCallback.onSend(mResultCallback);
                }
            }
        });
    }

    private void setInputboxVisiable(boolean visiable) {
        mCheckCodeInputBox.setVisibility(visiable ? VISIBLE : GONE);
    }

    private OnSendCallback mSendCallback;

    public void setOnSendCallback(OnSendCallback pSendCallback) {
        // A null argument is ignored, so an existing callback cannot be cleared here.
        if (pSendCallback != null) {
            mSendCallback = pSendCallback;
        }
    }

    public String getText() {
        return mCheckCodeInputBox.getInputedText();
    }

    public MYInputBox getInputBox() {
        return mCheckCodeInputBox;
    }

    // currentSecond是自己定义的一个控制时间
    private void resetTime() {
        synchronized (this) {
            currentSecond = 60;
        }
    }

    /**
     * 设置倒计时结束
     */
    public void currentSecond2Zero() {
        // The next tick decrements this to -1, which is below 1, so the task posts the stop
        // message and ends.
        synchronized (this) {
            currentSecond = 0;
        }
    }

    /**
     * Takes effect on the next tick, which posts the value minus one; e.g. 10 shows 9 next.
     */
    public void setCurrentSecond(int currentSecond) {
        synchronized (this) {
            this.currentSecond = currentSecond;
        }
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    public MYButton getSendCodeButton() {
        return mSendButton;
    }

    /**
     * 定时器
     */
    public void releaseTimer() {
        // Stops only the timer thread; no stop message is sent, so the button keeps its current
        // state until one arrives.
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScheduleTimer != null) {
            cancelCountDown();
        }
        super.onDetachedFromWindow();
    }

    public void scheduleTimer() {
        sendButtonInnerCheckEnable = false;
        updateSendButtonEnableStatus();
        // A STOPMESSAGE still queued from an earlier countdown must not end this one.
        if (mTimerHanlder.hasMessages(STOPMESSAGE)) {
            mTimerHanlder.removeMessages(STOPMESSAGE);
            // The removed message would have reset currentSecond to 60, so that reset happens
            // here.
            resetTime();
        }
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
        mScheduleTimer = new Timer();
        // Delay 0 and period 1000 ms: the first run is immediate, so from 60 the button shows 59
        // at once, and the 60th run, about 59 seconds later, posts the stop message.
        mScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int second;
                synchronized (MYCheckCodeHorizontalView.this) {
                    second = --currentSecond;
                }
                Message msg = mTimerHanlder.obtainMessage();
                if (second >= 1) {
                    msg.what = UPDATEMESSAGE;
                    msg.obj = second;
                }else {
                    msg.what = STOPMESSAGE;
                    // Ends only this task; the Timer object stays in mScheduleTimer until released
                    // or replaced.
                    cancel();
                }
                mTimerHanlder.sendMessage(msg);
            }
        }, 0, 1000);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mCheckCodeInputBox.addTextChangedListener(watcher);
    }

    public void setSendButtonEnableChecker(SendButtonEnableChecker pChecker) {
        mSendButtonEnableChecker = pChecker;
    }

    public void updateSendButtonEnableStatus() {
        // An external veto beats the inner flag; the checker is asked only when this runs, so
        // callers call this again after its condition changes.
        if (mSendButtonEnableChecker != null && !mSendButtonEnableChecker.checkIsEnabled()) {
            mSendButton.setEnabled(false);
            return;
        }
        mSendButton.setEnabled(sendButtonInnerCheckEnable);
    }

    private class CheckCodeSendResultCallback implements SendResultCallback {

        @Override
        public void onSuccess() {
            scheduleTimer();
        }

        @Override
        public void onFail() {
            cancelCountDown();
        }
    }
    
    /**
     * 取消倒计时
     */
    public void cancelCountDown(){
            // Releases the timer before queueing the stop message, so the task posts no new ticks
            // after it.
            Message msg = mTimerHanlder.obtainMessage();
            msg.what = STOPMESSAGE;
            releaseTimer();
            mTimerHanlder.sendMessage(msg);
    }

    public SendResultCallback getSendResultCallback() {
        return mResultCallback;
    }

    
    public MYInputBox getCheckCodeInputBox() {
        return mCheckCodeInputBox;
    }

    public void showTopLine(boolean pBoolean) {
        // INVISIBLE rather than GONE keeps the line's space in the layout.
        findViewById(R.id.checkCodeTopLine).setVisibility(pBoolean ? VISIBLE : INVISIBLE);
        mCheckCodeInputBox.showTopLine(pBoolean);
    }
}
