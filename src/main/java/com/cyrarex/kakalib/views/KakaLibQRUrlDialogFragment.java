/*
 * Shows a scanned URL in a dialog with a copy button and a safety-status line that moves through
 * checking, result or network-error states. onCreateView fills the view fields and picks the
 * checking state when a network is available, otherwise the network-error state. A caller later
 * passes the lookup result to updateStatusUrlResult, which stops the loading animation and sets
 * the text, color and icons. The url field starts as the argument, may be replaced by content from
 * that result, and is the value both the copy button and onClick use.
 */
package com.cyrarex.kakalib.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.common.NetWork;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment {

	private String url;
	private TextView qrUrlTextView;
	private ImageView qrUrlSafeStatusImageView;
	private TextView qrUrlSafeStatusTextView;

	public static KakaLibQRUrlDialogFragment newInstance(String url) {
		final KakaLibQRUrlDialogFragment f = new KakaLibQRUrlDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("url", url);
		f.setArguments(bundle);
		return f;
	}

	private ImageView qrUrlImg;
	/**
	 * Set in onDestroyView so a late result is dropped instead of touching views that are no
	 * longer shown; reset to false each time the view is built.
	 */
	private boolean destroyView;
	private boolean networkError;
	private ImageView loadingImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		destroyView = false;
		url = getArguments().getString("url");
		// Checked once per view creation; the dialog does not react if connectivity changes later.
		networkError = !NetWork.isNetworkAvailable(getActivity());
		View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_dialog_qr_url_result", R.layout.kakalib_dialog_qr_url_result), container, false);
		qrUrlImg = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon", R.id.qr_url_icon));
		// The text icon is only a starting image: updateStatusChecking replaces it with the web
		// icon, while the network-error path keeps it.
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", R.drawable.kakalib_text_icon));
		qrUrlSafeStatusImageView = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon_safe_status", R.id.qr_url_icon_safe_status));
		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
		loadingImageView = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "loadingImageView", R.id.loadingImageView));
		qrUrlTextView = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", R.id.dailog_qr_content));
		qrUrlTextView.setText(url);
		qrUrlTextView.setTextColor(Color.BLUE);
		qrUrlSafeStatusTextView = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_url_status", R.id.dailog_qr_url_status));

		ImageButton qrTextCopyButton = (ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", R.id.qr_text_copy));
		qrTextCopyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KaKaLibUtils.copyTextToClipboard(getActivity(), url)) {
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed", R.string.kakalib_copyed));
				} else{
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError", R.string.kakalib_copyError));
				}
			}
		});
		if (!networkError) {
			updateStatusChecking();
		} else {
			updateStatusNetworkError();
		}
		return v;

	}

	/**
	 * Marks the view as gone so updateStatusUrlResult stops before touching the view fields, which
	 * still point at the old views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyView = true;
	}

	/**
	 * Puts the status line into the gray checking text, shows and starts the loading animation,
	 * and hides the safety icon until a result arrives. The cast requires the layout's loading
	 * image to be an AnimationDrawable, otherwise a ClassCastException is thrown.
	 */
	@SuppressLint("ResourceAsColor")
	public void updateStatusChecking() {

		qrUrlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking", R.string.kakalib_url_safe_checking));
		qrUrlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray", R.color.kakalib_color_gray));
		loadingImageView.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImageView.getDrawable()).start();
		qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", R.drawable.kakalib_url_web_icon));

		qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Guards come first because the result can arrive after the view is destroyed, the activity is
	 * gone or the fragment is detached; in each of these cases it returns without changes.
	 */
	@SuppressLint("ResourceAsColor")
	public void updateStatusUrlResult(DBarcodeInfoResult status) {
		if (destroyView || getActivity() == null || this == null) {
			return;
		}

		if (isDetached()) {
			return;
		}
		// The animation is stopped before branching, so every outcome, including a null result,
		// leaves no spinner running.
		loadingImageView.setVisibility(View.GONE);
		((AnimationDrawable) loadingImageView.getDrawable()).stop();

		// A null result is shown as the network-error state.
		if (status == null) {
			updateStatusNetworkError();
			return;
		}

		// Empty or null content keeps the previous url and text.
		if (!TextUtils.isEmpty(status.getContent())) {
			qrUrlTextView.setText(status.getContent());
			url = status.getContent();
		}

		// Three outcomes: black shows red text and the black icon with the safety icon hidden;
		// otherwise the web icon and gray text are shown, with the white or unknown text and
		// badge.
		if (status.isUrlBlack()) {
			qrUrlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_black", R.string.kakalib_url_black));
			qrUrlSafeStatusTextView.setTextColor(Color.RED);
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_black_icon", R.drawable.kakalib_url_black_icon));
			qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
		} else {
			qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", R.drawable.kakalib_url_web_icon));
			qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);

			KakaLibLog.Logd("TAG", "getActivity() ==" + getActivity());
			qrUrlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray", R.color.kakalib_color_gray));
			if (status.isUrlWhite()) {
				qrUrlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_white", R.string.kakalib_url_white));
				qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_white", R.drawable.kakalib_url_white));
			} else {
				qrUrlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_unknow", R.string.kakalib_url_unknow));
				qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", R.drawable.kakalib_url_unknown));
			}

		}
	}

	/**
	 * Shows the unknown badge and the network-wrong text; it leaves the text color and the loading
	 * image as they are.
	 */
	private void updateStatusNetworkError() {
		qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
		qrUrlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking_netwrong", R.string.kakalib_url_safe_checking_netwrong));
		qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", R.drawable.kakalib_url_unknown));
	}

	/**
	 * Opens the current url after the base class has handled the click.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		KaKaLibUtils.openAnUrlByBrowser(getActivity(), url);
	}
}
