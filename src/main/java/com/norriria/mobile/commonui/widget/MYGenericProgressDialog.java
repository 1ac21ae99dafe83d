package com.norriria.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's waiting dialog: a spinner (which can be hidden) and a message.
 */
public class MYGenericProgressDialog extends Dialog {
    private CharSequence mMessage;
    private boolean mProgressVisible = true;
    private TextView mMessageView;
    private ProgressBar mProgressBar;

    public MYGenericProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(getContext());
        mMessageView = new TextView(getContext());
        mMessageView.setPadding(pad, 0, 0, 0);
        layout.addView(mProgressBar);
        layout.addView(mMessageView);
        setContentView(layout);
        apply();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        apply();
    }

    public void setProgressVisiable(boolean visible) {
        mProgressVisible = visible;
        apply();
    }

    private void apply() {
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(mProgressVisible ? View.VISIBLE : View.GONE);
        }
    }
}
