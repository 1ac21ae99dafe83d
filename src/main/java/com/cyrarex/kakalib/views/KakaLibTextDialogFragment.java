/*
 * Shows one message string in a dialog, with an optional text color and size applied over the
 * layout's styling.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibTextDialogFragment extends KaDialogFragment {

	private int textColor;

	/**
	 * Both setters only store a field that is read in onCreateView, so they take effect only when
	 * called before the view is built. The values are not in the arguments bundle, so a fragment
	 * recreated by the system falls back to the layout styling.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	private int textSize;

	public static KakaLibTextDialogFragment newInstance(final String text) {
		final KakaLibTextDialogFragment f = new KakaLibTextDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("Text", text);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Read from the arguments each time the view is built, so the text survives recreation,
		// unlike color and size.
		final String text = getArguments().getString("Text");
		final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_one_text_msg_dialog", R.layout.kakalib_one_text_msg_dialog), container, false);
		final TextView messageTextView = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "aaa", R.id.aaa));
		// Any nonzero color and only positive sizes are applied, and zero (the default) keeps the layout's own styling.
		// The text size is in sp.
		if (textColor != 0) {
			messageTextView.setTextColor(textColor);
		}
		if (textSize > 0) {
			messageTextView.setTextSize(textSize);
		}
		messageTextView.setText(text);
		return v;
	}

}
