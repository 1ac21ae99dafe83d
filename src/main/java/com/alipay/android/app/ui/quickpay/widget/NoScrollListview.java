/*
 * ListView that lays itself out at the full height of its content, so it can sit inside a
 * scrolling parent. onMeasure replaces the height spec with a very large AT_MOST bound, so every
 * row is measured. setListViewHeight is a separate way to fix any list's height from its items.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NoScrollListview extends ListView {

	public NoScrollListview(Context context) {
		super(context);
	}

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
         // bits store the mode.
         super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
     }
	
	/**
	 * 根据每一item的高度设置listview的高度
	 * 
	 * @param listview
	 */
	public void setListViewHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each item is built without a convertView and measured unconstrained, so its natural
			// height is used.
			View listItem = listAdapter.getView(i, null, listview);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		int dividerHeight = listview.getDividerHeight();
		// One divider is counted between each pair of items, and none for an empty list. For
		// example, three 50 px items with a 2 px divider give 150 + 2 * 2 = 154 px.
		params.height = totalHeight + dividerHeight * Math.max(0, listAdapter.getCount() - 1);
		listview.setLayoutParams(params);
	}

}
