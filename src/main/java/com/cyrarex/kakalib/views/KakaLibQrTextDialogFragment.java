/*
 * Shows a scanned text string in a dialog with a fixed text icon and a copy button. The string is
 * read from the arguments into mText when the view is built. The view's content is set through
 * KaKaLibUtils.setTextViewFilterUrl, and the copy button puts the raw mText on the clipboard and
 * toasts either success or failure.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibQrTextDialogFragment extends KaDialogFragment implements View.OnClickListener {
	public static KakaLibQrTextDialogFragment newInstance(String text) {
		final KakaLibQrTextDialogFragment f = new KakaLibQrTextDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("text", text);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Set in onCreateView, so the copy listener reads it only after the view exists.
	 */
	private String mText;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mText = getArguments().getString("text");
		final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_text_result", R.layout.kakalib_dialog_qr_text_result), container, false);
		final ImageView qrtextImg = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_product_img", R.id.qr_product_img));
		qrtextImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", R.drawable.kakalib_text_icon));
		final TextView qrTextTextView = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", R.id.dailog_qr_content));
		// Content is set through the shared helper rather than setText; copying below still uses
		// the unmodified mText.
		KaKaLibUtils.setTextViewFilterUrl(getActivity(), qrTextTextView, mText);
		ImageButton qrTextCopyButton = (ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", R.id.qr_text_copy));
		qrTextCopyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false return from the clipboard helper gives the error toast instead of the
				// copied one.
				if (KaKaLibUtils.copyTextToClipboard(getActivity(), mText)) {
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed", R.string.kakalib_copyed));
				} else{
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError", R.string.kakalib_copyError));
				}
			}
		});
		return v;

	}

	/**
	 * Clicks routed here do nothing; the copy button has its own listener.
	 */
	@Override
	public void onClick(View view) {

	}
}
