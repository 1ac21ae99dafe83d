/*
 * Shows a list of ConditionItem values as text cells whose text color and background follow each
 * item's selected state. getView recycles rows through a ViewHolder kept in the view's tag and
 * reads each item through getItem.
 */
package com.norriria.android.phone.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.ConditionItem;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {
	private List<ConditionItem> mConditions;
	private Context mContext;

	public ConditionAdapter(Context context, List<ConditionItem> conditions) {
		mConditions = conditions;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		if(mConditions == null){
			return 0;
		}else{
			return mConditions.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(mConditions != null){
			// Positions past the end are clamped to the last item. For example, with 3 items
			// position 5 returns the item at index 2. On an empty list the index becomes -1, and
			// get throws.
			position = Math.min(position, mConditions.size() - 1);
			return mConditions.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_condition_item, null);
			h = new ViewHolder(convertView);
			// Keeping the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		ConditionItem item = (ConditionItem)getItem(position);
		h.mTitleText.setText(item.getValue());
		// Both branches set the selected flag, the color and the background, because a recycled
		// view still carries the previous row's styling.
		if(item.isSelected()){
			h.mTitleText.setSelected(true);
			h.mTitleText.setTextColor(mContext.getResources().getColor(R.color.blue_00bec2));
			ViewHelper.setBackground(h.mTitleText, mContext.getResources().getDrawable(R.drawable.bill_condition_btn_bg_selected));
		}else{
			h.mTitleText.setSelected(false);
			h.mTitleText.setTextColor(mContext.getResources().getColor(R.color.gray_afb9be));
			ViewHelper.setBackground(h.mTitleText, mContext.getResources().getDrawable(R.drawable.bill_condition_btn_bg_normal));
		}
		return convertView;
	}

	/**
	 * Caches the single text view looked up in the row layout.
	 */
	class ViewHolder {
		MYTextView mTitleText;

		public ViewHolder(View convertView) {
			mTitleText = (MYTextView) convertView.findViewById(R.id.condition_text);
		}
	}
}
