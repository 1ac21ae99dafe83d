package com.norriria.android.phone.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.home.R;

/**
 * Home-page dialog of the bank-statement credit raise: it counts down the time given by
 * setCountDownTime (milliseconds) and offers cancel and ensure buttons, reported to the callback.
 */
public class ExpansionQuotaCommonDialog extends DialogFragment implements View.OnClickListener {

    private Callback callback;
    private long countDownTime;
    private CountDownTimer timer;
    private TextView timeView;

    public static ExpansionQuotaCommonDialog newInstance() {
        return new ExpansionQuotaCommonDialog();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_dialog_expansion_quota, container, false);
        timeView = (TextView) view.findViewById(R.id.expansion_countdown);
        view.findViewById(R.id.expansion_cancel).setOnClickListener(this);
        view.findViewById(R.id.expansion_ensure).setOnClickListener(this);
        showTime(countDownTime);
        timer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        };
        timer.start();
        return view;
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        timeView.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (callback == null) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.expansion_ensure) {
            callback.callEnsureBnt();
        } else {
            callback.callCancelBnt();
        }
    }

    /**
     * Empty defaults, so callers override only the buttons they care about.
     */
    public static abstract class Callback {

        public void callEnsureBnt() {
        }

        public void callCancelBnt() {
        }
    }
}
