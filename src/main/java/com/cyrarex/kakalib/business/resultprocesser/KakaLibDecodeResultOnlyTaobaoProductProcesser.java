/*
 * Turns decoded scan results into Taobao product lookups and QR link handling. A barcode is
 * checked for network access, shortened if needed, stored on taobaoProductCallBack and sent as an
 * asynchronous search whose ApiID is handed to the request dialog. The server reply comes back
 * through that callback, which picks the unknown-code, product-page or no-price outcome on the UI
 * thread. A QR result that is an HTTP URL is first offered to the Taobao client when it passes the
 * local safety check. Otherwise it goes to a server-side safety check with a URL dialog, and any
 * other QR text is shown as text.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends KakaLibDecodeResultAccessMtopProcesser {
	protected static final String TAG = "OnlyTaobaoProductProcesser";

	public KakaLibDecodeResultOnlyTaobaoProductProcesser(KakaLibScanController controller, FragmentActivity fragmentActivity) {
		super(controller, fragmentActivity);
	}

	@Override
	protected void handleBarCodeDecodeResult(DecodeResult result) {
		// Returning here means no request is sent and no request dialog opens when offline; only
		// the network error dialog shows.
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			getBarCodeProductDialogHelper().showNetWorkErrorDialog(getFragmentActivity());
			return;
		}
		// Drops one leading zero from 13- or 8-character codes, e.g. "0690123456789" becomes
		// "690123456789" and "01234565" becomes "1234565". The field is changed in place, so the
		// DecodeResult carries the shortened code from here on.
		if ((result.strCode.length() == 13 || result.strCode.length() == 8) && result.strCode.indexOf("0") == 0) {
			result.strCode = result.strCode.substring(1);
		}
		// append barCode param to the callback in order to pass to the later code processing.
		taobaoProductCallBack.setBarCode(result.strCode);
		// Now We will display the progress dialog for waiting server result.
		KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
		// The barcode has to be on the callback before this call, because the callback's error
		// paths report it through getBarCode().
		ApiID barCodeRequest = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(), result.type, result.strCode,
				taobaoProductCallBack);
		// The dialog receives this request's ApiID, tying the waiting dialog to the request just
		// sent.
		getBarCodeProductDialogHelper().showRequestDialog(getFragmentActivity(), barCodeRequest);
	}

	@Override
	protected void handleQRCodeDecodeResult(DecodeResult result) {
		KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
		String strCode = result.strCode;
		// 如果qrcode的结果是一个url的地址，去请求淘宝的安全地址，去匹配。
		String url = strCode;
		if (KaKaLibUtils.isHttpUrl(url)) {
			// If the URL passes the local check and the Taobao client opens the item, the method
			// ends after restarting preview. If the client call returns false, flow falls through
			// to the server check below, as it does for URLs that fail the local check.
			if (KaKaLibUtils.isSafeUrl(url, getFragmentActivity())) {
				boolean result2 = KakaLibCallTaoBaoClientUtil.goTaobaoClientItemDetailActivity(getFragmentActivity(), url);
				// Preview is restarted whether or not the client opened the item.
				getScanController().restartPreviewMode();
				if (result2) {
					return;
				}

			}
			ApiID callbackID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), url, qrHttpRequestCallBack);
			barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), callbackID, url);

		} else {
			barCodeProductDialogHelper.showQRText(getFragmentActivity(), result);
		}
	}

	/**
	 * taobao商品的服务端返回的结果回调
	 */
	private KakaLibCodeHttpRequestCallBack<TBBarcodeResult> taobaoProductCallBack = new KakaLibCodeHttpRequestCallBack<TBBarcodeResult>() {

		// Does nothing once the activity is gone. The branching is posted to the UI thread because
		// it shows dialogs and starts an activity, and a result that is not successful takes none
		// of the branches.
		@Override
		public void onHttpLoadingEnded(final TBBarcodeResult result, String apiName) {
			if (getFragmentActivity() == null) {
				return;
			}
			KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive");
			getFragmentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (result.isSuccess()) {
						KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
						// The keyword test comes before the price test, so a result with prices
						// but no keyword still ends in the unknown-code dialog.
						if (!result.hasKeyWord()) {
							getBarCodeProductDialogHelper().showRequestProductMsgError(
									getFragmentActivity(),
									getFragmentActivity().getString(
											KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_unknow_code",
													R.string.kakalib_unknow_code)), getBarCode());
							return;
						} else if (result.hasAnyPrice()) {
							if (getFragmentActivity() == null) {
								return;
							}
							Intent intent;
							try {
								intent = new Intent(getFragmentActivity(), KakaLibProductResultActivity.class);
								// The whole result object travels to the product page under
								// "KEY_OF_PRODUCT", and the request dialog is closed before the
								// new page is started.
								intent.putExtra("KEY_OF_PRODUCT", result);
								// remove request dialog before jump to the
								// product result page.
								getBarCodeProductDialogHelper().dismissRequestDialog(getFragmentActivity());

								if (getFragmentActivity() != null) {
									getFragmentActivity().startActivity(intent);
									getScanController().restartPreviewMode();
								}
							} catch (Exception e) {
								// Any failure while opening the page is logged and rethrown
								// unchecked rather than swallowed; an example is the product
								// activity not being declared in the manifest.
								KakaLibLog.Loge(TAG, "打开结果页面失败，请在AndroidManifest.xml加入KakaLibProductResultActivity的配置"
										+ e.getLocalizedMessage());
								throw new RuntimeException(e);
							}
						} else {
							// kka无价格弹窗
							getBarCodeProductDialogHelper().showHasNoPriceDialog(getFragmentActivity(), result.getKeyword(),
									result.getBarcode());
						}

					}
				}
			});
		}

		@Override
		public void onHttpLoadingFailed(Throwable th) {
			// MTop request failures show the error info carried by the exception, and any other
			// throwable falls back to the generic server error string.
			if (th instanceof KakaLibMTopRequestException) {
				KakaLibMTopRequestException ex = (KakaLibMTopRequestException) th;
				getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity(), ex.getErrorInfo(),
						getBarCode());
			} else {
				getBarCodeProductDialogHelper().showRequestProductMsgError(
						getFragmentActivity(),
						getFragmentActivity().getResources().getString(
								KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_server_error",
										R.string.kakalib_server_error)), getBarCode());
			}
		}
	};
}
