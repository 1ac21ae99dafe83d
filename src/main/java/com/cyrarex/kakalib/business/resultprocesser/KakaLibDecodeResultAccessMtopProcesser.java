/*
 * Handles a successful decode by kind of code and turns it into a network lookup shown through
 * KakaLibBarCodeProductDialogHelper. Barcodes (type 0) and express codes (type 2) need a network
 * connection and start an asynchronous product or mail-trace search. QR codes (type 1) either open
 * a URL that isSafeUrl accepts, start a remote URL check, or show the text. Each request's ApiID
 * goes to a request dialog, and the three callback fields receive the responses, which are routed
 * back through the helper. Results of any other type, and non-DecodeResult objects, restart the
 * preview and request one more frame.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;
import com.norriria.android.phone.common.scancode.R;

import java.util.ArrayList;

public  class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser {

	protected static final String TAG = "AccessMtopProcesser";
	/**
	 * Created in the constructor with the controller, so it is non-null unless replaced through
	 * the setter.
	 */
	protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;
	
	public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController scanController, FragmentActivity fragmentActivity) {
		super(scanController,fragmentActivity);
		barCodeProductDialogHelper = new KakaLibBarCodeProductDialogHelper(scanController);
	}
	

    public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
        return barCodeProductDialogHelper;
    }

    public void setBarCodeProductDialogHelper(KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
        this.barCodeProductDialogHelper = barCodeProductDialogHelper;
    }


    @Override
	public <T> boolean handleDecodeResult(T result, KakaLibImageWrapper preWrapper) {

		// A null result returns at once without restarting the preview, unlike the other unhandled
		// cases below.
		if(result == null)
			return false;
		KakaLibScanController scanController = getScanController();
		if (result instanceof DecodeResult) {
		    DecodeResult decodeResult = (DecodeResult) result;
			switch(decodeResult.type){
			case 0: // barcode
				handleBarCodeDecodeResult(decodeResult);
				break;
			case 1: // QR
				handleQRCodeDecodeResult(decodeResult);
				break;
			case 2: // express
				handleExpressResult(decodeResult);
				break;
			default:
				scanController.restartPreviewModeAndRequestOneFrame();
				break;
			}
		}else{
			scanController.restartPreviewModeAndRequestOneFrame();
		}
		// Every path returns false, including the ones that started a request.
		return false;
	}
	
	protected void handleExpressResult(DecodeResult decodeResult) {
		// With no network no request is made and the preview is not restarted here; only the error
		// dialog is shown.
		if(!NetWork.isNetworkAvailable(getFragmentActivity())){
			barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
			return;
		}
		
		String barCode = decodeResult.strCode;
		// The code is stored on the shared callback before the request starts so the response
		// handler can read it with getBarCode(); a later express scan replaces it.
		expressHttpRequestCallBack.setBarCode(barCode);
		ApiID apiID = KaKaLibApiProcesser.asyncSearchExpress(getFragmentActivity(), barCode, expressHttpRequestCallBack);
		barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);
	}
	
	protected void handleQRCodeDecodeResult(DecodeResult decodeResult) {

		KakaLibLog.Logi(TAG,"result.type == CodeType.QR");
		String url = decodeResult.strCode;

		// A URL accepted by isSafeUrl is opened at once and the preview restarts. Any other http
		// URL is checked remotely, and qrHttpRequestCallBack updates the dialog shown here with
		// the verdict.
		if(KaKaLibUtils.isHttpUrl(url)){

			if(KaKaLibUtils.isSafeUrl(url, getFragmentActivity())){
				KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), url);
				getScanController().restartPreviewMode();
				return;
			}
			
			ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), url, qrHttpRequestCallBack);
			barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID,url);
			
		}else{
			barCodeProductDialogHelper.showQRText(getFragmentActivity(), decodeResult);
		}
	}
	
	protected void handleBarCodeDecodeResult(DecodeResult decodeResult) {
		if(!NetWork.isNetworkAvailable(getFragmentActivity())){
			barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
			return;
		}
		
		// drop a leading zero from 13- or 8-digit codes
		if( (decodeResult.strCode.length() == 13 ||
				decodeResult.strCode.length() == 8) && decodeResult.strCode.indexOf("0") == 0 ){
			// Only the first zero is removed: "0012345678905" becomes "012345678905" and
			// "01234565" becomes "1234565".
			decodeResult.strCode = decodeResult.strCode.substring(1);
		}
		// As with express codes, the code is set on the callback before the search so the product
		// handlers receive it.
		productCallBack.setBarCode(decodeResult.strCode);
		KakaLibLog.Logi(TAG,"prepare createKakaLibTextDialogFragment:");
        ApiID apiID = KaKaLibApiProcesser.asyncSearchBarCode(getFragmentActivity(), decodeResult.type,decodeResult.strCode, productCallBack);
        barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);		
	}


	/**
	 * url security check listener
	 */
	protected KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult> qrHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult>(){
		
		@Override
		public void onHttpLoadingEnded(DBarcodeInfoResult result, String rawJson) {
			// The activity may have been cleared by destroy before the response arrives, and the
			// result is then dropped. A failure is passed on as a null result.
			if(getFragmentActivity() == null)
				return;
			barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), result);
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), null);
		}
	};
		
	/**
	 * mail trace info listener
	 */
	private KakaLibCodeHttpRequestCallBack<MailTraceWrapper> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<MailTraceWrapper>() {

		// Success and failure both end in onMailTraceRequestSuccess. A failure passes null, which
		// still opens the express dialog, with null traces.
		@Override
		public void onHttpLoadingEnded(MailTraceWrapper result, String rawJson) {

			KakaLibLog.Logd(TAG,"result"+result.toString());
			onMailTraceRequestSuccess(result,getBarCode());
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			onMailTraceRequestSuccess(null,getBarCode());
		}
	};
		
	/**
	 * Returns quietly once destroy has cleared the activity. Otherwise the dialog is built inside
	 * runOnUiThread so it runs on the activity's UI thread whichever thread delivered the
	 * response.
	 */
	protected void onMailTraceRequestSuccess(final MailTraceWrapper futures,final String barcode){
		if(getFragmentActivity() == null)
			return ;
		KakaLibLog.Logi(TAG,"KakaLibAsyncExpressListener onDataArrive");
		getFragmentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(futures == null)
					barCodeProductDialogHelper.showExpressDialog(getFragmentActivity(),barcode, null,1);
				else{
					ArrayList traces = futures.getTraces();
					barCodeProductDialogHelper.showExpressDialog(getFragmentActivity(), barcode,traces,1);
				}
			}
		});
	}

	/**
	 * product info listener
	 */
	private KakaLibCodeHttpRequestCallBack<ProductInfo> productCallBack = new KakaLibCodeHttpRequestCallBack<ProductInfo>() {

		@Override
		public void onHttpLoadingEnded(ProductInfo result, String rawJson) {
			onProductMessageRequestSuccess(result,rawJson,getBarCode());
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			onProductMessageRequestFailed(e,getBarCode());
		}
	};
	
	protected void onProductMessageRequestSuccess(final ProductInfo decodeResult,final String rawJson,final String barCode){
		if(getFragmentActivity() == null)
			return;
		getFragmentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
								KakaLibLog.Logi(TAG,"asyncDataListener onDataArrive success" );
				// A result code that is missing or not an integer, including when reading it
				// throws, leaves -1, which matches no case, so nothing is shown; code 1 is also
				// ignored.
				int resultCode = -1; 
				try {
					resultCode = Integer.parseInt(decodeResult.getResultCode());
				}catch (Exception e) {
				}
				  
				switch (resultCode) {
				case 0:
					
					if(decodeResult == null){
						KakaLibLog.Loge(TAG, "decodeResult 竟然空了？");
						barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
						return ;
					}
					// Under code 0, a result with no keyword is reported as an unknown code. With
					// a keyword, any positive price opens the product dialog; otherwise the
					// no-price dialog gets the keyword and barcode.
					if( ! decodeResult.hasKeyWord() ){
						barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(),
								getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_unknow_code", R.string.kakalib_unknow_code)),barCode);
						return;
					}
					if ( decodeResult.hasAnyPrice() ) {
						if(getFragmentActivity() == null)
							return;
						barCodeProductDialogHelper.showProductMsgDialog(getFragmentActivity(), decodeResult,rawJson);
					}else{
						barCodeProductDialogHelper.showHasNoPriceDialog(getFragmentActivity(), decodeResult.getKeyword(),decodeResult.getBarcode());
					}

					break;
				case 1:
					break;
				case 2:
					barCodeProductDialogHelper.showWillUpdateDialog(getFragmentActivity(), barCode);
					break;
				}
				
			}
		});
	}
	
	protected void onProductMessageRequestFailed(Throwable e,String barCode){
		if(getFragmentActivity() == null)
			return;
		// A KakaLibMTopRequestException carries its own error text, which is shown; any other
		// failure shows the server-error string resolved through KakaLibResourceUtil.
		if (e instanceof KakaLibMTopRequestException) {
			KakaLibMTopRequestException mRequestException = (KakaLibMTopRequestException) e;
			barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), mRequestException.getErrorInfo(),barCode);
		}else{
			barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(),
					getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_server_error", R.string.kakalib_server_error)), barCode);
		}
	}
	
}
