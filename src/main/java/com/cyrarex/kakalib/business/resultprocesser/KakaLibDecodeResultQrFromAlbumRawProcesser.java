/*
 * Extends the default processor only to answer decode failures, such as an album image with no QR
 * code, with a dedicated dialog.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;

/**
 * 专门针对相册的二维码结果弹窗
 */
public class KakaLibDecodeResultQrFromAlbumRawProcesser extends KakaLibDecodeResultDefaultProcesser{
	
	/**
	 * Built from the controller in the constructor.
	 */
	private KakaLibBarCodeDialogHelper barCodeDialogHelper;
	public KakaLibDecodeResultQrFromAlbumRawProcesser(KakaLibScanController controller, FragmentActivity fragmentActivity) {
		super(controller, fragmentActivity);
		barCodeDialogHelper	=  new KakaLibBarCodeDialogHelper(controller);
	}

	@Override
	public boolean decodeFailed(Throwable throwable) {
		// Returning true reports that the failure was handled by showing the dialog.
		if(barCodeDialogHelper != null){
			barCodeDialogHelper.showNoQRCodeFoundDialog(getFragmentActivity());
			return true;
		}else{
			return false;
		}
	}
}
