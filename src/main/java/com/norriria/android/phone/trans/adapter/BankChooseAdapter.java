/*
 * Drives a paging list of BankInfo rows by implementing the ScrollMoreListAdapter hooks: row
 * views, one footer view for loading and failure, the more flag, and a callback that asks for more
 * data. Callers push each result through updateData, which swaps the list and the more flag and
 * calls notifyDataSetChanged. The three-argument form also stores a search word, and each row
 * shows the first match of that word in its bank name in red. Row logos come from the item's
 * logoUrl, or else from BankHelper's icon for the bank code.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

/**
 * @distrbute to choose supported bank for transfer
 */
public class BankChooseAdapter extends ScrollMoreListAdapter {

    /**
     * May be null: getCount, getItem and getItemId treat null as empty. The reference passed in is
     * stored as is, so changes the caller makes to that list show up here.
     */
    private List<BankInfo> mList;
    private boolean mHasMore = false;
    private OnMoreLoadingListener mListener;
    /**
     * Used only for the BankHelper lookup; layout inflation uses the inherited mContext.
     */
    private Context context;
    /**
     * A single footer view shared by getFailView and getLoadingView; each one resets the progress
     * visibility and text, so the view shows whichever state was asked for last.
     */
    private View mRefreshView;
    /**
     * Null or empty means no highlighting in getItemView.
     */
    private String searchWord;  // 关键词匹配

    class ViewHolder {
        MYMultiTextTableView bankview;
    }

    public BankChooseAdapter(Context context, ListView lv, List<BankInfo> list, OnMoreLoadingListener listener) {
        super(context, lv);
        this.context = context;
        mList = list;
        mListener = listener;
    }

    @Override
    protected View getFailView() {
        // Inflated lazily on first use and without a parent, then reused for every later footer
        // request.
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null, false);
        }
        MYProgressBar progress = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView myTextView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        progress.setVisibility(View.GONE);
        myTextView.setText("重新加载");
        return mRefreshView;
    }

    /**
     * 更新数据
     *
     * @param list     数据源
     * @param hasMore  是否可以更多
     */
    public void updateData(List<BankInfo> list, boolean hasMore) {
        // Clearing the word stops highlights from an earlier search from carrying over to plain
        // results.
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
        // A null or empty word behaves like the two-argument form and highlights nothing.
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
            // With no list this returns the boxed Integer 0, not a BankInfo, so callers that cast
            // the item need a non-null list.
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
     * Left empty, so tapping a row does nothing inside this adapter.
     */
    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Holder pattern: the row layout is inflated and its text view set to wrap over at most
        // two lines only once; recycled rows get the same holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.open_bank_choose_item, viewGroup, false);
            holder.bankview = (MYMultiTextTableView) view.findViewById(R.id.bank_list_item);
            holder.bankview.getLeftTextView().setMaxLines(2);
            holder.bankview.getLeftTextView().setSingleLine(false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // row layout type: last row or middle row
        if (position == mList.size() - 1) {
            holder.bankview.setType(MYAbsTableView.BOTTOM);
        } else {
            holder.bankview.setType(MYAbsTableView.CENTER);
        }

        // Every call sets the plain name first, so a recycled row never keeps a highlight from its
        // earlier item.
        BankInfo mBankInfo = mList.get(position);
        holder.bankview.setLeftText(mBankInfo.name);

        // When logoUrl is null or empty the icon comes from BankHelper by bank code; otherwise the
        // URL is used as is.
        if (TextUtils.isEmpty(mBankInfo.logoUrl)) {
            Bank bank = BankHelper.getInstance(context).findBankByCodeforList(mBankInfo.code);
            holder.bankview.setLeftImage(Uri.parse(bank.mIcon));
        } else {
            holder.bankview.setLeftImage(Uri.parse(mBankInfo.logoUrl));
        }

        String bankName = mBankInfo.name;
        // Only the first match is coloured. For example, name "中国工商银行" and word "工商" give index 2
        // and a red span over [2, 4); with no match the plain text from above stays.
        if(!TextUtils.isEmpty(searchWord)) {
            int index = bankName.indexOf(searchWord);
            if (index >= 0) {
                SpannableString spannableString = new SpannableString(bankName);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                // EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text inserted at its
                // edges.
                spannableString.setSpan(colorSpan, index, index + searchWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.bankview.setLeftText(spannableString);
            }
        }

        return view;
    }

    @Override
    protected View getLoadingView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null, false);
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
        // With no listener, a request for more data is dropped.
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    @Override
    protected void onRetry() {
        // Retry calls the same loadMore as onMore, so the listener cannot tell a retry from a
        // first request.
        if (mListener != null) {
            mListener.loadMore();
        }
    }


    public interface OnMoreLoadingListener {
        void loadMore();
    }
}
