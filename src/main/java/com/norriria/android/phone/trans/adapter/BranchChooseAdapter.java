/*
 * Drives a paging list of BankInfo names through the ScrollMoreListAdapter hooks. It supplies one
 * plain text row per item, a shared loading and failure footer, the more flag, and a load-more
 * callback. updateData swaps in a new list and more flag, then calls notifyDataSetChanged. Rows
 * show the name only, with no logo or highlighting.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

/**
 * @distrbute to choose supported bank for transfer
 */
public class BranchChooseAdapter extends ScrollMoreListAdapter {

    /**
     * May be null; the count, item and id methods then report an empty list.
     */
    private List<BankInfo> mList;
    private boolean mHasMore = false;
    private OnMoreLoadingListener mListener;
    /**
     * One footer view shared by the loading and failure states, each getter reconfigures it, so it
     * reflects the last state asked for.
     */
    private View mRefreshView;
    private String searchWord;

    class ViewHolder {
        MYTextView name;
    }

    public BranchChooseAdapter(Context context, ListView lv, List<BankInfo> list, OnMoreLoadingListener listener) {
        super(context, lv);
        mList = list;
        mListener = listener;
    }

    @Override
    protected View getFailView() {
        if (mRefreshView == null) {
            // Inflated once, without a parent, and kept for later calls.
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progress = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView myTextView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        progress.setVisibility(View.GONE);
        myTextView.setText("重新加载");
        return mRefreshView;
    }

    public void updateData(List<BankInfo> list, boolean hasMore) {
        // The two-argument form clears the stored search word before replacing the data.
        searchWord = "";
        mList = list;
        mHasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * 更新数据，有关键词字段，搜索使用
     *
     * @param list
     * @param hasMore
     * @param word
     */
    public void updateData(List<BankInfo> list, boolean hasMore, String word) {
        // Stores the word with the new page; row views here show the name without any
        // highlighting.
        searchWord = word;
        mList = list;
        mHasMore = hasMore;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        } else {
            // With no list this returns the boxed Integer 0 rather than a BankInfo.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mList != null) {
            return position;
        } else {
            return 0;
        }
    }

    /**
     * Empty, so row taps are not handled inside this adapter.
     */
    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // New rows are inflated once and keep their holder in the tag; recycled rows reuse it and
        // only reset the name.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.simple_txt_item, null);
            holder.name = (MYTextView) view.findViewById(R.id.item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BankInfo item = mList.get(position);
        holder.name.setText(item.name);
        return view;
    }

    @Override
    protected View getLoadingView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progress = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView myTextView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        progress.setVisibility(View.VISIBLE);
        myTextView.setText("加载中");
        return mRefreshView;
    }

    @Override
    protected boolean hasMore() {
        return mHasMore;
    }

    @Override
    protected void onMore() {
        // A null listener means no data is requested.
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    @Override
    protected void onRetry() {
        // Retry requests data the same way as onMore.
        if (mListener != null) {
            mListener.loadMore();
        }
    }


    public interface OnMoreLoadingListener {
        void loadMore();
    }
}
