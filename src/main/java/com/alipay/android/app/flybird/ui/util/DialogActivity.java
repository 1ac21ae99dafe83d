/*
 * An activity that publishes itself through the static mActivity when created, and can build a
 * progress panel in code: a logo, a title text and a row of three round dots, centred on a
 * translucent rounded box. A java.util.Timer drives the dot animation by posting each tick to the
 * UI thread, where only the currentDot index advances. onDestroy cancels the timer so no further
 * ticks are scheduled. All sizes go through toPixel, which turns dp values into pixels.
 */
package com.alipay.android.app.flybird.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.AbsActivity;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogActivity extends AbsActivity {
    public static final String DIALOG_TYPE_TAG = "dialog_type_tag";
    public static final String DIALOG_PROGRESS = "";
    public static final String DIALOG_MASK = "";
    private static final int DRAWABLE_TYPE_WHITE = 0;
    private static final int DRAWABLE_TYPE_GRAY = DRAWABLE_TYPE_WHITE + 1;
    private TextView mMessageView;
    private CharSequence mMessage;
    //进度条
    private Timer timer = new Timer();
    /**
     * Index of the active dot; it is read and written only inside runnables that run on the UI
     * thread.
     */
    private int currentDot = 0;
    /** 弹出ProcessDialog的Activity */
    public static Activity mActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread and drops pending ticks. A tick already posted to the UI thread
        // may still run.
        timer.cancel();
        super.onDestroy();
    }

    private View getProcessDialogView(Context context) {

        /** LOGO */
        ImageView imageView1 = new ImageView(context);
        LinearLayout.LayoutParams imageView1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        imageView1Params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView1Params.setMargins(0, 0, 0, toPixel(context,10));
        imageView1.setLayoutParams(imageView1Params);
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Drawable and string ids are resolved by name through ResUtils at run time.
        imageView1.setImageResource(ResUtils.getDrawableId("alipay_logo"));
        /** 文字标题 */
        TextView messageView = new TextView(context);
        messageView.setText(ResUtils.getStringId("msp_security_monitor"));
        messageView.setTextSize(18f);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        messageView.setLayoutParams(messageViewParams);
        // Kept in a field so the message text can be changed after the view is built.
        mMessageView = messageView;
        /** 进度 */
        LinearLayout.LayoutParams imageViewGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewGroupParams.setMargins(0, toPixel(context,14), 0, 0);
        imageViewGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout imageViewGroup = new LinearLayout(context);
        imageViewGroup.setLayoutParams(imageViewGroupParams);
        imageViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        imageViewGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        imageViewGroup.setLayoutParams(imageViewGroupParams);
        // The same three dots are added to the row and passed to runAnimation, which cycles over
        // this list.
        final List<View> views = new ArrayList<View>();
        ImageView image1 = getImageView(context);
        ImageView image2 = getImageView(context);
        ImageView image3 = getImageView(context);
        views.add(image1);
        views.add(image2);
        views.add(image3);
        imageViewGroup.addView(image1);
        imageViewGroup.addView(image2);
        imageViewGroup.addView(image3);

        /** 窗口布局 */
        LinearLayout dialogView = new LinearLayout(context);
        // 163 dp is the minimum in both directions, for example 326 px at density 2.0.
        dialogView.setMinimumHeight(toPixel(context,163));
        dialogView.setMinimumWidth(toPixel(context,163));
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams dialogViewParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogViewParams.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(dialogViewParams);
        GradientDrawable dialogBackgroundDrawable = new GradientDrawable();
        //背景颜色
        dialogBackgroundDrawable.setColor(0xA7000000);
        dialogBackgroundDrawable.setCornerRadius(toPixel(context,5));
        dialogView.setBackgroundDrawable(dialogBackgroundDrawable);

        dialogView.addView(imageView1);
        dialogView.addView(messageView);
        dialogView.addView(imageViewGroup);

        // Ticks start at once, 333 ms apart, as soon as the view is built, whether or not it is on
        // screen.
        runAnimation(context, views, 333);

        return dialogView;
    }

    private ImageView getImageView(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF888888);
        // An 8 dp square with 4 dp corners draws as a circle.
        drawable.setCornerRadius(toPixel(context,4));

        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(toPixel(context,8), toPixel(context,8));
        // 4 dp on each side leaves 8 dp between neighbouring dots.
        linearLayoutParams1.setMargins(toPixel(context,4), 0, toPixel(context,4), 0);
        ImageView image1 = new ImageView(context);
        image1.setBackgroundDrawable(drawable);
        image1.setLayoutParams(linearLayoutParams1);
        return image1;
    }

    private void runAnimation(final Context context, final List<View> views, final long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the view work is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty or null list cancels the timer and returns, so nothing is
                        // cycled.
                        if (views == null || views.size() == 0) {
                            try {
                                if (timer != null) {
                                    timer.cancel();
                                }
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // Wraps around the list: with three dots the index goes 1, 2, 0, 1 and so
                        // on.
                        currentDot = (currentDot + 1) % views.size();
                        // 只推进当前下标,不改变各个点的样式
                        for (int i = 0; i < views.size(); i++) {
                            int current = currentDot;
                        }
                    }
                });
            }
        };
        try {
            // First tick runs at once (delay 0), then every delay ms at fixed delay.
            timer.schedule(task, 0, delay);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public static int toPixel(Context context,float aDip) {
        Resources resources;
        if (context == null) {
            // A null context falls back to system resources, which still carry the device display
            // density.
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        float dip = dm.density;
        // Truncates toward zero: 5 dp at density 1.5 gives 7 px, and 10 dp at 2.0 gives 20 px.
        return (int) (aDip * dip);
    }
}
