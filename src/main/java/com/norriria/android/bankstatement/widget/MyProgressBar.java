package com.norriria.android.bankstatement.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar that reports each new value as text to a single listener.
 */
public class MyProgressBar extends ProgressBar {
    public ProgressValueListener progressValueListener;

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnValueChangeListenr(ProgressValueListener progressValueListener) {
        this.progressValueListener = progressValueListener;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // The null check also covers progress set before any listener is attached.
        if (progressValueListener != null) {
            progressValueListener.onChange(String.valueOf(progress));
        }
    }


    /**
     * The bar drops the fraction while the listener gets two decimals: 42.678 shows 42 and reports
     * "42.68". String.format uses the default locale, so the separator may be a comma. Calling
     * super skips the int override above, so only one report goes out.
     */
    public void setProgress(double progress) {
        super.setProgress((int) progress);
        if (progressValueListener != null) {
            progressValueListener.onChange(String.format("%.2f", progress));
        }
    }

    public interface ProgressValueListener {
        void onChange(String progress);
    }
}
