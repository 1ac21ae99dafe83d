/*
 * Inflates a dialog that shows one title string passed in through newInstance, and reports how
 * long the fragment lived to the user-tracking wrapper under a fixed page name. The start time
 * taken in onCreate is subtracted in onDestroy, so the reported duration runs from creation to
 * destruction, not just the time on screen.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibProductNotInServerErrorDialogFragment extends KaDialogFragment {

	/**
	 * Event key sent with the duration in onDestroy.
	 */
	private String pageName = "huoyansdk_barcode_nosearch";

	private long createTime = 0;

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
		// Lifetime in milliseconds, cast to int; created at 1000 and destroyed at 4500 reports
		// 3500.
		int costTime = (int) (System.currentTimeMillis() - createTime);
		UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName, costTime);
	}

	public static KakaLibProductNotInServerErrorDialogFragment newInstance(final String title, String productCode) {
		final KakaLibProductNotInServerErrorDialogFragment f = new KakaLibProductNotInServerErrorDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("productCode", productCode);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Arguments come only from newInstance; a fragment built another way has null arguments
		// here.
		final String title = getArguments().getString("Title");
		final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_not_in_server_dialog", R.layout.kakalib_product_not_in_server_dialog),
				container, false);
		final TextView textView = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductTitle", R.id.textViewProductTitle));
		textView.setText(title);
		return v;
	}

}
