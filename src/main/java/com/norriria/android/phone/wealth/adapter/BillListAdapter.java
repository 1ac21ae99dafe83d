/*
 * Feeds a ListView with bill rows built from a list of BillListItem, and plugs into a
 * scroll-to-load-more base adapter. It tells that base adapter whether more pages exist and sends
 * both its more and retry requests to one OnMoreLoadingListener. Rows are built in getView, which
 * reuses MYBillListItemView instances through a holder stored as the view's tag. The loading and
 * failure footers share one inflated view, which is set to show either a spinner with loading text
 * or reload text.
 */
package com.norriria.android.phone.wealth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.BillListItem;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYBillListItemView;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

public class BillListAdapter extends ScrollMoreListAdapter {

    private List<BillListItem> mList;
    private final OnMoreLoadingListener mListener;
    /**
     * Starts false, so hasMore reports no further pages until the caller calls setHasMore(true).
     */
    private boolean mHasMore = false;
    /**
     * Length cap handed to ViewHelper.subString when the transaction name is shown in the row's
     * first left text.
     */
    private static final int MAX_TRANS_NAME_LENGTH = 15;

    /**
     * The caller's list is kept by reference, so rows reflect whatever that list holds when the
     * view is rebuilt.
     */
    public BillListAdapter(Context context, ListView listView, List<BillListItem> list,
                           OnMoreLoadingListener listener) {
        super(context, listView);
        mList = list;
        mListener = listener;
    }

    /**
     * Meant to be updated by the caller after each page arrives; hasMore() returns this value to
     * the base adapter.
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is only asked for positions of a non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean hasMore() {
        return mHasMore;
    }

    @Override
    protected void onMore() {
        if (null != mListener) {
            mListener.loadMore();
        }
    }

    /**
     * Retry after a failure triggers the same loadMore call as a normal scroll-to-more request.
     */
    @Override
    protected void onRetry() {
        if (null != mListener) {
            mListener.loadMore();
        }
    }

    /**
     * One footer view is shared by getFailView and getLoadingView; each call reconfigures it, so
     * it shows only the state that was asked for last.
     */
    private View mRefreshView;

    @Override
    protected View getFailView() {
        if (mRefreshView == null) {
            // Inflated lazily on the first footer request, with no parent view.
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progressBar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView tipsTextView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        // Failure state: the spinner is hidden and the text asks the user to reload.
        progressBar.setVisibility(View.GONE);
        tipsTextView.setText(mContext.getResources().getString(R.string.bill_list_text_footer_view_reload));
        return mRefreshView;
    }

    @Override
    protected View getLoadingView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progressBar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView tipsTextView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        // Loading state: the spinner is shown again, undoing the failure setup on the shared view.
        progressBar.setVisibility(View.VISIBLE);
        tipsTextView.setText(mContext.getResources().getString(R.string.bill_list_text_footer_view_loading));
        return mRefreshView;
    }

    public interface OnMoreLoadingListener {
        void loadMore();
    }

    class ViewHolder {
        MYBillListItemView mBillListItemView;
        View mLastLine;

        public ViewHolder(View itemview) {
            mBillListItemView = (MYBillListItemView) itemview;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if(convertView == null){
            convertView = new MYBillListItemView(mContext);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The position comes from the range given by getCount, so mList is non-null here.
        BillListItem billListItem = mList.get(position);

        //set value to views.
        String transName = billListItem.getTransName();
        // Whitespace is trimmed before truncation; a null name is passed on unchanged.
        if (transName != null) {
            transName = transName.trim();
        }
        holder.mBillListItemView.setLeftText1(ViewHelper.subString(transName, MAX_TRANS_NAME_LENGTH, true));

        // Any status other than the success-flag string, including null, shows amount and status
        // on the right with the status in orange; a success status shows only the amount, centred.
        if(!mContext.getResources().getString(R.string.bill_list_success_flag).equals(billListItem.getStatus())) {
            holder.mBillListItemView.setRightText1(billListItem.getTransAmountStr());
            holder.mBillListItemView.setRightText2(billListItem.getStatus());
            holder.mBillListItemView.setRightText2Color(Color.parseColor("#ff942e"));
        } else {
            holder.mBillListItemView.setCenterText(billListItem.getTransAmountStr());
        }
        holder.mBillListItemView.setLeftText2(billListItem.getDate());
        // The footer is cleared first so that a reused row never keeps the previous item's footer;
        // it is added back only for a non-empty map.
        holder.mBillListItemView.removeFootView();
        if(billListItem.getMap() != null && !billListItem.getMap().isEmpty()){
            holder.mBillListItemView.addFootView(billListItem.getMap());
        }

        // Only the last row hides its line; with 5 items, position 4 has no line and positions 0
        // to 3 show one.
        if(position == mList.size()-1){
            holder.mBillListItemView.setShowLine(false);
        }else{
            holder.mBillListItemView.setShowLine(true);
        }

        return convertView;
    }
}
