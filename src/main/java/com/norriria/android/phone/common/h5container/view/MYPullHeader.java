/*
 * Supplies the pull-to-refresh header for H5 pages. It inflates its own layout and keeps the
 * title, summary and progress views in public fields. Each state method sets the title text:
 * showOpen for the pull state, showOver for release and showLoading while refreshing. The
 * constructor and showFinish write the current time into the summary.
 */
package com.norriria.android.phone.common.h5container.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MYPullHeader implements H5PullHeaderView {
    public static final String TAG = "MYPullHeader";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public View contentView;
    public TextView tvTitle;
    public TextView tvSummary;
    public ProgressBar pbLoading;
    public Context context;

    public MYPullHeader(Context context, ViewGroup parent) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.my_h5_pull_header, parent, false);
        this.pbLoading = (ProgressBar)this.contentView.findViewById(R.id.pullrefresh_progress);
        String model = Build.MODEL;
        // M040 devices keep the default progress drawable
        if (model == null || !model.equals("M040")) {
            // A null model also gets the animated drawable; only an exact "M040" model string
            // skips it.
            this.pbLoading.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.pull_refresh_anim));
        }

        ContainerLog.i("MYPullHeader over model:" + model);
        this.tvTitle = (TextView)this.contentView.findViewById(R.id.pullrefresh_title);
        this.tvSummary = (TextView)this.contentView.findViewById(R.id.pullrefresh_summary);
        // Fills the summary once at construction, before any refresh has run.
        this.setLastRefresh();
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Progress is only logged; no view changes with it.
        Log.d("MYPullHeader", "" + progress);
    }

    @Override
    public void showOpen() {
        this.pbLoading.setVisibility(View.VISIBLE);
        this.tvTitle.setText(R.string.h5_pull_can_refresh);
    }

    @Override
    public void showLoading() {
        this.tvTitle.setText(R.string.h5_refreshing);
        this.pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFinish() {
        // Only rewrites the time; the title and the progress bar keep what the earlier state
        // methods set.
        this.setLastRefresh();
    }

    @Override
    public void setLastRefresh() {
        long now = System.currentTimeMillis();

        // Builds a new formatter on each call with the same pattern as TIME_FORMAT, in the
        // device's default time zone.
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(now));
        // The formatted time fills the placeholder in the h5_last_refresh string.
        String summary = this.context.getResources().getString(R.string.h5_last_refresh, new Object[]{time});
        this.tvSummary.setText(summary);
    }

    @Override
    public void showOver() {
        this.tvTitle.setText(R.string.h5_release_to_refresh);
    }

    @Override
    public View getContentView() {
        return this.contentView;

    }
}
