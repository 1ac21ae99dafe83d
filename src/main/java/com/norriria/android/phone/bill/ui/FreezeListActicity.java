/*
 * Lists frozen amounts fetched in one unpaged QueryAmountFreezeService.freezeAmountQuery call.
 * onHandleData clears the list, and parseResult turns each returned info string into a map of
 * reason, startDate and amount while keeping the raw string. Tapping a row opens
 * FreezeDetailActivity with that raw string under "info".
 */
package com.norriria.android.phone.bill.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.FreeListItem;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.bkdepbuss.biz.service.mobile.QueryAmountFreezeService;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.FreezeAmountQueryCommand;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreezeListActicity extends BaseListActivity<FreeListItem> {

	private List<FreeListItem> mResultList;

	@Override
	protected void onInit() {
		super.onInit();
		this.initTitleBar();
		this.enablePickView(false);
		this.enableLockAccount(false);

		this.mResultList = new ArrayList<FreeListItem>();

	}

	private void parseResult(MobileTemplateResult result) {
		// A null result or info list leaves the list empty, because onHandleData has already
		// cleared it.
		if (result == null || result.infos == null) {
			return;
		}
		for (String info : result.infos) {
			HashMap<String, String> item = new HashMap<String, String>();
			// A malformed info string is logged and skipped; the other entries are still listed.
			try {
				JSONObject info1 = new JSONObject(info);

				JSONArray array = new JSONArray(info1.optString("content"));

				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject item1 = array.getJSONObject(i);
					String right = item1.optString("right");
					String name = item1.optString("name");

					// Only these three names are kept, and a later entry with the same name
					// overwrites an earlier one.
					if ("reason".equals(name)) {
						item.put("reason", right);
					}
					if ("startDate".equals(name)) {
						item.put("startDate", right);
					}
					if ("amount".equals(name)) {
						item.put("amount", right);
					}
				}
				FreeListItem temp = new FreeListItem();
				temp.listInfo = item;
				temp.orgInfo = info;
				this.mResultList.add(temp);
			} catch (JSONException ex) {
				BillLog.d("-----error----" + ex.getMessage());
			}
		}
	}

	private void initTitleBar() {
		mTitleBar.setTitleText(this.getResources().getString(
				R.string.freeze_wealth));
	}

	@Override
	protected List<FreeListItem> onGetDataList() {
		return this.mResultList;
	}

	@Override
	protected void onLoadData(boolean isLoadMore) {
		// The same command is sent on every call, so load-more and refresh request the same data.
		requestData(10,
				QueryAmountFreezeService.class, "freezeAmountQuery",
				new FreezeAmountQueryCommand());
	}

	@Override
	protected void onHandleData(Object data) {
		MobileTemplateResult mobileTemplateResult = (MobileTemplateResult) data;
		// Cleared before parsing so a reload replaces the rows instead of appending.
		this.mResultList.clear();
		this.parseResult(mobileTemplateResult);
	}

	@Override
	protected void onClickItem(FreeListItem listItem) {

	}

	@Override
	protected String onGetErrorText(int errorCode) {
		switch (errorCode) {
		case 16:
			return "";
		case 17:
			return this.getResources().getString(
					R.string.freezelist_no_related_data);
		case 18:
			return this.getResources().getString(
					R.string.freezelist_no_related_data);
		default:
			return this.getResources().getString(
					R.string.bill_common_text_request_result_null_error);
		}
	}

	class ViewHolder {
		MYMultiTextTableView mMultiText;
		boolean mLastStyled;

		public ViewHolder(View view) {
			this.mMultiText = (MYMultiTextTableView) view
					.findViewById(R.id.item_freeze_multitext);
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		boolean isLast = position == this.mResultList.size() - 1;
		// A recycled view styled as the bottom row is not reused for any other position, because
		// the bottom style is never undone. It is replaced by a freshly inflated view. In a 3-row
		// list, the view from position 2 is discarded when rebound to position 0.
		if (convertView == null
				|| (!isLast && ((ViewHolder) convertView.getTag()).mLastStyled)) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.layout_freeze_list_item, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FreeListItem item = this.mResultList.get(position);

		// The listener is set again on every bind so it refers to this position's item, not the
		// one the recycled view last showed.
		holder.mMultiText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("info", item.orgInfo);

				FreezeListActicity.this.startActivity(bundle,
						FreezeDetailActivity.class);
			}
		});

		HashMap<String, String> info = item.listInfo;
		holder.mMultiText.setLeftText(info.get("reason"));
		holder.mMultiText.setLeftText2(info.get("startDate"));
		holder.mMultiText.setRightText(info.get("amount"));

		if (isLast) {
			holder.mMultiText.setTypeAndStyle(MYAbsTableView.BOTTOM, 17);
			// The flag lets the recycling check above recognise this view later.
			holder.mLastStyled = true;
		}
		return convertView;
	}
}
