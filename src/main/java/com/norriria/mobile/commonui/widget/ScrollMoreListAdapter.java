package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * List adapter that asks for the next page (onMore) when the list is scrolled to its end and
 * hasMore() is true, showing getLoadingView() as footer meanwhile; getMoreFinish(false) shows
 * getFailView() instead, whose click calls onRetry().
 */
public abstract class ScrollMoreListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    protected Context mContext;
    protected ListView mListView;
    private View mFooter;
    private boolean mLoading = false;
    private boolean mFailed = false;

    public ScrollMoreListAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract boolean hasMore();

    protected abstract void onMore();

    protected abstract void onRetry();

    protected abstract View getFailView();

    protected abstract View getLoadingView();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /** Ends a page load: removes the loading footer; on failure shows the fail view. */
    public void getMoreFinish(boolean success) {
        mLoading = false;
        mFailed = false;
        setFooter(null);
        if (!success) {
            final View fail = getFailView();
            if (fail != null) {
                fail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFooter(null);
                        mFailed = false;
                        onRetry();
                    }
                });
                mFailed = true;
                setFooter(fail);
            }
        }
    }

    /** Shows the loading footer: there is more to load when the list reaches its end. */
    public void addFooterView() {
        mFailed = false;
        setFooter(getLoadingView());
    }

    /** Takes away the loading or fail footer, e.g. when there is nothing more to load. */
    public void removeFooterView() {
        mLoading = false;
        mFailed = false;
        setFooter(null);
    }

    private void setFooter(View footer) {
        if (mListView == null) {
            return;
        }
        if (mFooter != null) {
            mListView.removeFooterView(mFooter);
        }
        mFooter = footer;
        if (footer != null) {
            mListView.addFooterView(footer, null, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mLoading && !mFailed && getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore()) {
            mLoading = true;
            setFooter(getLoadingView());
            onMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClick(parent, view, position, id);
    }
}
