/*
 * Adapts a JSONArray of condition objects to a GridView. Each cell is a text view whose label
 * comes from "label" and whose colour and background follow the object's "isSelected" flag. Taps
 * on a cell are forwarded to the grid's own item click listener, which changes the flags in the
 * shared JSON. The adapter only reads those objects and redraws them after notifyDataSetChanged.
 */
package com.norriria.mobile.commonui.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionAdapter extends BaseAdapter {
	/**
	 * Shared with the code that built the adapter, which rewrites the objects' "isSelected" fields
	 * in place instead of handing over new data.
	 */
	private JSONArray mConditions;
	private Context mContext;
	private GridView gridView;

	public ConditionAdapter(GridView gridView, Context context, JSONArray conditions) {
		mConditions = conditions;
		mContext = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return mConditions == null ? 0 : mConditions.length();
	}

	@Override
	public Object getItem(int position) {
		int index = 0;
		if (mConditions != null) {
			// Clamps an out-of-range position to the last element: position 5 in a three-item
			// array reads index 2.
			index = Math.min(position, mConditions.length() - 1);
		}
		return mConditions == null ? null : mConditions.opt(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_category_menu_condition_item, null);
			holder = new ViewHolder(convertView);
			// Caching the holder on the view means findViewById runs once per inflated cell, not
			// on every rebind of a recycled view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject condition = (JSONObject) getItem(position);
		if (condition != null) {
			// A condition without "label" shows an empty string; a missing "isSelected" is treated
			// as not selected.
			holder.mTitleText.setText(condition.optString("label"));
			if (condition.optBoolean("isSelected", false)) {
				holder.mTitleText.setSelected(true);
				holder.mTitleText.setTextColor(Color.parseColor("#3199FC"));
                ViewHelper.setBackground(holder.mTitleText, mContext.getResources()
					.getDrawable(R.drawable.condition_btn_bg_selected));
			} else {
				holder.mTitleText.setSelected(false);
				holder.mTitleText.setTextColor(Color.parseColor("#afb9be"));
                ViewHelper.setBackground(holder.mTitleText, mContext.getResources()
					.getDrawable(R.drawable.condition_btn_bg_normal));
			}
		}
		// The listener is replaced on every bind, so a recycled cell reports its current position.
		// That position is passed as both position and id, matching getItemId.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridView.getOnItemClickListener().onItemClick(gridView, v, position, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		MYTextView mTitleText;

		public ViewHolder(View view) {
			mTitleText = (MYTextView) view.findViewById(R.id.condition_text);
		}
	}

}
