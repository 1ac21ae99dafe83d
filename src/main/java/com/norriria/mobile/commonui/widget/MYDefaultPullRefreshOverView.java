/*
 * Pull-to-refresh header made of a progress bar and a title whose text follows the refresh steps.
 * onOpen shows both, onOver switches to the release text and onLoad to the loading text. onFinish
 * hides both and puts back the pull text for the next pull. The views are found in
 * onFinishInflate, which throws if this view has no id, so the callbacks need inflation first.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

public class MYDefaultPullRefreshOverView extends MYOverView {

    private ProgressBar mProgressBar;
    private TextView    mTitleView;

    public MYDefaultPullRefreshOverView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(context, attrs, defStyle);
    }

    public MYDefaultPullRefreshOverView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs, 0);
    }

    public MYDefaultPullRefreshOverView(final Context context) {
        super(context);
    }

    private void initAttrs(final Context context, final AttributeSet attrs, final int defStyle) {
    }

    @Override
    public void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int viewId = getId();

        if (viewId == NO_ID) {
            throw new RuntimeException("must set id");
        }

        mProgressBar = (ProgressBar) findViewById(R.id.framework_pullrefresh_progress);
        mTitleView = (TextView) findViewById(R.id.pullrefresh_title);
        mTitleView.setText(R.string.pull_refresh_title_refresh);
    }

    @Override
    public void onOpen() {
        mProgressBar.setVisibility(VISIBLE);
        mTitleView.setVisibility(VISIBLE);
    }

    @Override
    public void onOver() {
        mTitleView.setText(R.string.pull_refresh_title_release);
    }

    @Override
    public void onLoad() {
        mTitleView.setText(R.string.pull_refresh_title_loading);
    }

    @Override
    public void onFinish() {
        // INVISIBLE rather than GONE keeps the space the views take, so the header height does not
        // change between refreshes.
        mProgressBar.setVisibility(INVISIBLE);
        mTitleView.setVisibility(INVISIBLE);
        mTitleView.setText(R.string.pull_refresh_title_refresh);
    }

    @Override
    public int getOverViewHeight() {
        // Uses this view's own height; if it has not been measured, measure(0, 0) gives an
        // UNSPECIFIED spec, so it reports the height its content wants.
        int contentHeight = getMeasuredHeight();
        if (contentHeight <= 0) {
            measure(0, 0);
            contentHeight = getMeasuredHeight();
        }
        return contentHeight;
    }
}
