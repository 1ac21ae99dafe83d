/*
 * Shows a fixed help layout as a dialog; it takes no arguments and keeps no state.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibScanHelpDialogFragment extends KaDialogFragment {

	/**
	 * No arguments are set, so getArguments() stays null for this fragment.
	 */
	public static KakaLibScanHelpDialogFragment newInstance() {
		return new KakaLibScanHelpDialogFragment();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_scan_help_dialog", R.layout.kakalib_scan_help_dialog), container, false);
	}

	/**
	 * No-op, so clicks reaching this fragment change nothing.
	 */
	@Override
	public void onClick(View view) {
	}
}
