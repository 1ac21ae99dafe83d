/*
 * Timeout panel with a hint line whose trailing phrase is colored through an HTML font tag. The
 * view's tag doubles as a record of the scheduled timeout runnable, so startTimeOutCheck and
 * stopTimeOutCheck have to be paired.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ar.R;

public class ARTimeOutView extends FrameLayout {
    public ARTimeOutView(Context context) {
        super(context);
        init();
    }

    public ARTimeOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ARTimeOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ar_timeout_view, this);
        TextView guideText = (TextView) view.findViewById(R.id.ar_time_out_tips);
        guideText.setText(Html.fromHtml("无法识别？建议选择 <font color=\"#19BBFF\">这类物品</font>"));
    }

    public View getToastView() {
        return findViewById(R.id.ar_toast_content);
    }

    public void stopTimeOutCheck(Runnable runnable) {
        removeCallbacks(runnable);
        setTag(null);
    }

    public void startTimeOutCheck(Runnable runnable, long delayMillis) {
        Object object = getTag();
        // Passing the runnable already held in the tag does nothing, so repeated starts do not
        // push the deadline back. The tag is not cleared when the runnable fires, so starting
        // again with the same runnable needs stopTimeOutCheck first.
        if (object != runnable) {
            setTag(runnable);
            removeCallbacks(runnable);
            postDelayed(runnable, delayMillis);
        }
    }

    public void showGuideTips() {
        TextView guideText = (TextView) findViewById(R.id.ar_time_out_tips);
        guideText.setText(Html.fromHtml("无法识别？建议选择 <font color=\"#19BBFF\">这类物品</font>"));
    }

    /**
     * Same text line as the guide hint, but with a different colored suggestion.
     */
    public void showResetKeyTips() {
        TextView guideText = (TextView) findViewById(R.id.ar_time_out_tips);
        guideText.setText(Html.fromHtml("无法识别？试试 <font color=\"#19BBFF\">找回私房钱</font>"));
    }
}
