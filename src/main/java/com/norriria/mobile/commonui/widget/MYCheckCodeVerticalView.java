/*
 * Check-code sender with the same click, callback and 60-second Timer-to-Handler countdown as the
 * horizontal view, but its own layout and texts and no colour or style changes on the button. It
 * pauses a running countdown when detached from the window and resumes from the remaining seconds
 * on reattach. A failed send only re-enables the button and leaves any countdown alone. setTimeStr
 * lets callers replace the countdown text template.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norriria.android.phone.common.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class MYCheckCodeVerticalView extends RelativeLayout {
    private SendResultCallback mResultCallback;
    private MYInputBox mCheckCodeInputBox;
    private Button mSendButton;
    /**
     * Read and written only inside synchronized methods or blocks, since the timer thread
     * decrements it.
     */
    private int currentSecond;
    private Timer mScheduleTimer;
    private String timeStr;
    private static final int UPDATEMESSAGE = 0x01;
    private static final int STOPMESSAGE = 0x02;
    private boolean showInputBox = true;
    private boolean sendButtonInnerCheckEnable = true;
    /**
     * Set on detach when a countdown was midway; the next attach clears it and restarts the timer.
     */
    private boolean mCountdownPaused;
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
                    String oldStr = second < 10 ? "  " + second : "" + second;
                    // Only the text changes per tick; enablement stays as set when the countdown
                    // started.
                    mSendButton.setText(timeStr.replace("$s$", oldStr));
                    break;
                case STOPMESSAGE:
                    sendButtonInnerCheckEnable = true;
                    updateSendButtonEnableStatus();
                    mSendButton.setText(getContext().getText(R.string.mobile_input_resent_checkCode));
                    // Resets to 60 so a later scheduleTimer starts a full countdown.
                    resetTime();
                    break;
            }
        }
    }

    public MYCheckCodeVerticalView(Context pContext) {
        super(pContext);
    }

    public MYCheckCodeVerticalView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(R.layout.my_checkcode_sender_vertical_view, this,true);
        TypedArray typedArray = pContext.obtainStyledAttributes(pAttrs, R.styleable.checkcode_sender);
        showInputBox = typedArray.getBoolean(R.styleable.checkcode_sender_showInputBox, true);
        typedArray.recycle();
        resetTime();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckCodeInputBox = (MYInputBox) findViewById(R.id.checkCodeSendInputBox);
        mSendButton = (Button) findViewById(R.id.checkCodeSendButton);
        // Default template with a $s$ placeholder; setTimeStr may replace it.
        timeStr = getContext().getText(R.string.timeAfter_type2) + "";
        mResultCallback = new CheckCodeSendResultCallback();

        setInputboxVisiable(showInputBox);

        mSendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
    private synchronized void resetTime() {
        currentSecond = 60;
    }
    
    /**
     * 设置倒计时结束
     */
    public synchronized void currentSecond2Zero(){
        currentSecond = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCountdownPaused) {
            mCountdownPaused = false;
            // Continues from the saved currentSecond instead of 60, e.g. 42 left at detach shows
            // 41 at once.
            scheduleTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
            synchronized (this) {
                // Only a count strictly between 0 and 60 counts as paused; once the stop message
                // has reset it to 60, the timer field is still set but this gives false.
                mCountdownPaused = currentSecond >= 1 && currentSecond < 60;
            }
        }
        super.onDetachedFromWindow();
    }

    public Button getSendCodeButton() {
        return mSendButton;
    }

    public void scheduleTimer() {
        sendButtonInnerCheckEnable = false;
        updateSendButtonEnableStatus();
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
        mScheduleTimer = new Timer();
        // Counts down from whatever currentSecond holds: 60 after a reset, or the remaining
        // seconds when resuming.
        mScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int second;
                synchronized (MYCheckCodeVerticalView.this) {
                    currentSecond--;
                    second = currentSecond;
                }
                Message msg = mTimerHanlder.obtainMessage();
                if (second >= 1) {
                    msg.what = UPDATEMESSAGE;
                    msg.obj = second;
                }else {
                    msg.what = STOPMESSAGE;
                    // Ends only this task; mScheduleTimer keeps the Timer object, which
                    // onDetachedFromWindow then finds non-null.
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
            // Re-enables the button without the stop message, so the text and any running
            // countdown stay unchanged.
            sendButtonInnerCheckEnable = true;
            updateSendButtonEnableStatus();
        }
    }

    public void setTimeStr(String pTimeStr) {
        // Null or empty input keeps the current template; a template without $s$ shows no seconds.
        if (!TextUtils.isEmpty(pTimeStr)) {
            timeStr = pTimeStr;
        }
    }

}
