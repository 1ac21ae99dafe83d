/*
 * Backs a ListView whose rows come from a GetItemViewCallback and whose footer supports
 * scroll-to-load-more. The caller owns the data list, which is held by reference, and sets the
 * more-data flag through setHasMore. While that flag is true, onMore and onRetry both call the
 * listener's loadMore. The loading and reload footers are one lazily inflated view, so each getter
 * restyles it before returning it.
 */
package com.norriria.android.phone.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.ui.GetItemViewCallback;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

public class BaseListAdapter<T> extends ScrollMoreListAdapter{
	private static final int MAX_TRANS_NAME_LENGTH = 10;
	private List<T> mList;
	private OnMoreLoadingListener mListener;
	private GetItemViewCallback mGetViewCallback;
	/**
	 * A single footer view is shared by getFailView and getLoadingView, so whichever was called
	 * last decides whether it shows the spinner or the reload text.
	 */
	private View mRefreshView;
	private boolean mHasMore=false;
	public BaseListAdapter(Context context, ListView listView, List<T> list, OnMoreLoadingListener listener, GetItemViewCallback viewCallback){
		super(context, listView);
		this.mList = list;
		this.mListener = listener;
		this.mGetViewCallback=viewCallback;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// getView below does not use this method; rows come only from mGetViewCallback.
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The callback gets only the position and recycling arguments, so it must look up its row
		// data itself, for example through getItem.
		return mGetViewCallback.getItemView(position,convertView,parent);
	}

	public void setHasMore(boolean hasMore){
		this.mHasMore=hasMore;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, not as an error.
		if(mList == null){
			return 0;
		}
		return mList.size();
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if(mList != null && position < mList.size()){
			return mList.get(position);
		}
		return null;
	}
	
	@Override
	protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	protected View getFailView() {
		if(mRefreshView == null){
			mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
		}
		MYProgressBar pb = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
		MYTextView text = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
		// Hiding the spinner makes the footer read as a reload prompt rather than as an active
		// load.
		pb.setVisibility(View.GONE);
		text.setText(mContext.getResources().getString(R.string.bill_list_text_footer_view_reload));
		return mRefreshView;
	}

	@Override
	protected View getLoadingView() {
		if(mRefreshView == null){
			mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
		}
		MYProgressBar pb = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
		MYTextView text = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
		pb.setVisibility(View.VISIBLE);
		text.setText(mContext.getResources().getString(R.string.bill_list_text_footer_view_loading));
		return mRefreshView;
	}

	@Override
	protected boolean hasMore() {
		return mHasMore;
	}

	/**
	 * The caller's own list is emptied, because the adapter holds that list and not a copy.
	 */
	public void onClearData(){
		if(mList!=null){
			mList.clear();
		}
	}

	public boolean onHasData(){
		return (mList!=null&&mList.size()>0);
	}

	/**
	 * Returns the same flag as hasMore, for callers outside the adapter.
	 */
	public boolean onCanLoadMoreData(){
		return mHasMore;
	}

	@Override
	protected void onMore() {
		if(mListener != null){
			mListener.loadMore();
		}
	}

	@Override
	protected void onRetry() {
		// Retry reuses loadMore, so the listener cannot tell a retry from a first request.
		if(mListener != null){
			mListener.loadMore();
		}
	}
	
	public interface OnMoreLoadingListener {
		void loadMore();
	}

}
