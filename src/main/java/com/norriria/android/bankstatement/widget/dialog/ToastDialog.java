package com.norriria.android.bankstatement.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norriria.android.bankstatement.R;

/**
 * A borderless dialog placed at a point of the screen; a tap on it goes to mOnClickListener.
 */
public class ToastDialog extends Dialog {

    public View.OnClickListener mOnClickListener;

    private int mX;
    private int mY;

    public ToastDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_toast_dialog);
        findViewById(R.id.layout_inside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setLocation(int x, int y) {
        mX = x;
        mY = y;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = mX;
            params.y = mY;
            window.setAttributes(params);
        }
        super.show();
    }
}
