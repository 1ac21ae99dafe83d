/*
 * Builds a product card from a serialized scan result: it parses the offline and online prices,
 * shows or hides their containers, writes a savings or price-ratio hint, loads a picture and sets
 * the title. Prices are read by dropping the last character and parsing the rest, and any failure
 * counts as 0, which hides that price. A click on the root view is handed to the listener set
 * through setOnClickListener. The picture is fetched only if an ImageBinder was set before the
 * view is built.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

/**
 * 显示扫码得到的商品信息（价格、图片、标题）的对话框。
 */
public class Product4TaobaoDialogFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "ProductDialogFragment";

	private TBBarcodeResult mProductInfo;
	private ImageBinder mImageBinder;
	private View.OnClickListener onClickListener;

	public void setOnClickListener(final View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setImageBinder(final ImageBinder imageBinder) {
		mImageBinder = imageBinder;
	}

	/**
	 * Returns null for a null result, so callers must check before adding the fragment.
	 */
	public static Product4TaobaoDialogFragment newInstance(final TBBarcodeResult productInfo) {
		if (productInfo == null) {
			return null;
		}
		final Product4TaobaoDialogFragment f = new Product4TaobaoDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("product", productInfo);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mProductInfo = (TBBarcodeResult) getArguments().getSerializable("product");
		float offlinePrice = 0;
		try {
			// Strips the final character, so "12.50" plus a trailing unit character parses to
			// 12.5; a null, empty or non-numeric value leaves 0.
			offlinePrice = Float.valueOf(mProductInfo.getOffline().substring(0, mProductInfo.getOffline().length() - 1));
		} catch (Exception e) {
			// ignore
		}
		float onlinePrice = 0;
		try {
			onlinePrice = Float.valueOf(mProductInfo.getOnline().substring(0, mProductInfo.getOnline().length() - 1));
		} catch (Exception e) {
			// ignore
		}

		final View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_4_taobao_info_dialog", R.layout.kakalib_product_4_taobao_info_dialog),
				container, false);
		// 初始化
		View currentView = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "offlinepricecontainer", R.id.offlinepricecontainer));
		if (offlinePrice > 0) {
			((TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price", R.id.product_offline_price))).setText("\uffe5" + offlinePrice);
			currentView.setVisibility(View.VISIBLE);
		} else {
			currentView.setVisibility(View.GONE);
		}

		TextView deltaPriceTextView = ((TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price_hint", R.id.product_online_price_hint)));
		// With both prices positive: online below offline shows the kakalib_save text filled with
		// the difference; online at least twice offline shows the kakalib_pieces text; anything
		// between hides the hint.
		if (onlinePrice > 0 && offlinePrice > 0) {
			deltaPriceTextView.setVisibility(View.VISIBLE);
			if (onlinePrice < offlinePrice) {
				// 某些价格的过长的时候，舍弃后面的小数
				final float deltaPrice = offlinePrice - onlinePrice;
				// Savings above 10 are rounded to whole units: offline 50 and online 12.5 give
				// 37.5, shown as "38", while offline 20 and online 15 give "5.00".
				final String format = deltaPrice > 10 ? "%.0f" : "%.2f";
				deltaPriceTextView.setText(String.format(getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save", R.string.kakalib_save)),
						String.format(format, deltaPrice)));
			} else if (onlinePrice >= offlinePrice * 2) {
				deltaPriceTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces", R.string.kakalib_pieces));
			} else {
				deltaPriceTextView.setVisibility(View.GONE);
			}

		} else {
			deltaPriceTextView.setVisibility(View.GONE);
		}
		TextView textView = ((TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price", R.id.product_online_price)));
		// A zero online price hides its container; otherwise the float is printed as is, so 12.5
		// shows one decimal.
		if (onlinePrice == 0) {
			v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer", R.id.onlinepricecontainer)).setVisibility(View.GONE);
		} else {
			textView.setText("\uffe5" + onlinePrice);
		}

		final ImageView loadingImageView = (ImageView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_loadingImageView", R.id.product_loadingImageView));
		final String pic = mProductInfo.getPic();
		if (pic != null && mImageBinder != null) {
			// Rewrites the 60x60 size suffix to the 170x170 one; URLs without that suffix pass
			// through unchanged.
			final String urlNet = pic.replace("_60x60.jpg", "_170x170.jpg");
			KakaLibLog.Logi(Product4TaobaoDialogFragment.TAG, "pic is =" + urlNet);
			mImageBinder.setImageDrawable(urlNet, loadingImageView);
		} else {
			loadingImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_goods_icon", R.drawable.kakalib_goods_icon));
		}

		// product title
		final TextView textViewProductTitle = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dialog_product_title", R.id.dialog_product_title));
		// String.valueOf turns a null keyword into the text "null".
		textViewProductTitle.setText(String.valueOf(mProductInfo.getKeyword()));
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Clicks anywhere on the card reach onClick, which forwards them only if a listener was
		// set.
		if (view != null) {
			view.setOnClickListener(this);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(final View view) {
		if (onClickListener != null) {
			onClickListener.onClick(view);
		}
	}
}
