/*
 * Shows an error message and the scanned code in a dialog with a search button, and reports the
 * dialog's lifetime to the user-tracking wrapper. The start time from onCreate is subtracted in
 * onDestroy. The search button records a click under the same page name, calls the search-list
 * launcher with a null second argument and then dismisses the dialog.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibServerErrorDialogFragment extends KaDialogFragment {

	/**
	 * Page name shared by the lifetime event and the search-button click event.
	 */
	private String pageName = "huoyansdk_barcode_nobarcode";

	private long createTime = 0;

	/**
	 * Both values are shown as given; a null error or code leaves the matching text empty.
	 */
	public static KakaLibServerErrorDialogFragment newInstance(final String error, String productCode) {
		final KakaLibServerErrorDialogFragment f = new KakaLibServerErrorDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("Error", error);
		bundle.putString("productCode", productCode);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lifetime in milliseconds from onCreate, cast to int; created at 2000 and destroyed at
		// 9000 reports 7000.
		int costTime = (int) (System.currentTimeMillis() - createTime);
		UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName, costTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final String error = getArguments().getString("Error");
		final String productCode = getArguments().getString("productCode");
		final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_server_error_dialog", R.layout.kakalib_product_server_error_dialog),
				container, false);
		final TextView errorTitle = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorTitle", R.id.textViewProductErrorTitle));
		errorTitle.setText(error);

		final TextView errorBarcode = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorBarcode", R.id.textViewProductErrorBarcode));
		errorBarcode.setText(productCode);
		// 注册点击事件
		final View searchButton = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonProductError2Search", R.id.buttonProductError2Search));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click is recorded first, and the launcher call runs before dismiss while the
				// fragment still has its activity.
				UserTrackHelper.getUserTrackWrapper().onButtonClick(pageName, "huoyansdk_barcode_nobarcode_search");
				KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(getActivity(), null);
				KakaLibServerErrorDialogFragment.this.dismiss();
			}
		});
		return v;
	}

	/**
	 * No-op; the search button has its own listener.
	 */
	@Override
	public void onClick(View view) {

	}

}
