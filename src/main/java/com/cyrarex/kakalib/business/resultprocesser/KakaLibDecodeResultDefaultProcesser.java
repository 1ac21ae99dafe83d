/*
 * Shows a decoded result as text in a dialog through the barcode dialog helper; any other result
 * type restarts the preview and requests another frame, and decode failures are ignored.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

public class KakaLibDecodeResultDefaultProcesser extends KakaLibAbsDecodeResultProcesser {
	private KakaLibBarCodeDialogHelper barCodeDialogHelper;
	
	public KakaLibDecodeResultDefaultProcesser(KakaLibScanController scanController,
			FragmentActivity fragmentActivity) {
		super(scanController, fragmentActivity);
		// Created once per processer and bound to the same scan controller the superclass
		// receives.
		barCodeDialogHelper=new KakaLibBarCodeDialogHelper( scanController);
	}

	@Override
	public <T> boolean handleDecodeResult(T codeResult,KakaLibImageWrapper kakaLibImage) {
		if(barCodeDialogHelper!=null){
			if(codeResult instanceof DecodeResult){
				DecodeResult result=(DecodeResult)codeResult;
				barCodeDialogHelper.showQRText(this.getFragmentActivity(), result);
			}else{
				// Keeps scanning going when the value is not a DecodeResult.
				getScanController().restartPreviewModeAndRequestOneFrame();
			}
		}
		// Returns false on every path.
		return false;
	}

	@Override
	public boolean decodeFailed(Throwable decodeResultThrowable) {
		
		// Failures change nothing and also return false.
		return false;
	}
	


}
