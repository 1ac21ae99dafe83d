/*
 * Renders AppInfo rows (name, version, appId) for a ScrollMoreListAdapter and supplies the footer
 * views used while loading more or after a failure. getView recycles row views through a
 * ViewHolder stored as the view tag. getFailView and getLoadingView share one lazily inflated
 * footer view and only switch its progress bar and label. Whether more pages exist comes from
 * setHasMore. Load-more and retry both forward to an optional listener.
 */
package com.norriria.android.phone.appcenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norriria.android.phone.appcenter.R;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

public class BaseListAdapter<T> extends ScrollMoreListAdapter {
    private static final int MAX_TRANS_NAME_LENGTH = 10;
    /**
     * The caller's list is held by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged, and onClearData empties the caller's list as well.
     */
    private List<AppCenterService.AppInfo> mList;
    private boolean mHasMore = false;
    private OnMoreLoadingListener mListener;
    /**
     * Shared by the fail and loading footers; each call rewrites the progress bar and label, so
     * whichever method ran last decides what the footer shows.
     */
    private View mRefreshView;


    /**
     * Caches the child view lookups for one row view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView nameView;
        TextView versionView;
        TextView appIdView;
        View lastLine;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name_view);
            versionView = (TextView) convertView.findViewById(R.id.version_view);
            appIdView = (TextView) convertView.findViewById(R.id.appid_view);
            lastLine = convertView.findViewById(R.id.last_line);
        }
    }

    public BaseListAdapter(Context context, ListView lv, List<AppCenterService.AppInfo> data,
                           OnMoreLoadingListener listener) {
        super(context, lv);
        mList = data;
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled view must carry
        // the ViewHolder tag that this method sets.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppCenterService.AppInfo app = mList.get(position);

        holder.nameView.setText(app.appName);
        holder.versionView.setText(app.version);
        holder.appIdView.setText(app.appId);

        // Hides the divider on the last row only. With 3 apps, row 2 hides it and rows 0 and 1
        // show it. It is set on every call because a recycled view may still be GONE.
        holder.lastLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);


        return convertView;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        // Returns no view; rows are built by the getView override above.
        return null;
    }

    @Override
    protected View getFailView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar pbar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView label = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        pbar.setVisibility(View.GONE);
        label.setText(mContext.getResources().getString(R.string.app_center_fail));
        return mRefreshView;
    }

    @Override
    protected View getLoadingView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar pbar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView label = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        pbar.setVisibility(View.VISIBLE);
        label.setText(mContext.getResources().getString(R.string.app_center_loading));
        return mRefreshView;
    }

    @Override
    protected boolean hasMore() {
        return mHasMore;
    }

    public void onClearData() {
        mList.clear();
    }

    public boolean onHasData() {
        return mList.size() > 0;
    }

    public boolean onCanLoadMoreData() {
        return mHasMore;
    }

    /**
     * Does nothing; in AppCenterActivity, taps are handled by the list view's own item click
     * listener.
     */
    @Override
    protected void itemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    protected void onMore() {
        // onMore and onRetry both call loadMore, and both do nothing when no listener was given,
        // as in AppCenterActivity.
        if (mListener != null)
            mListener.loadMore();
    }

    @Override
    protected void onRetry() {
        if (mListener != null)
            mListener.loadMore();
    }

    public interface OnMoreLoadingListener {
        void loadMore();
    }


}
