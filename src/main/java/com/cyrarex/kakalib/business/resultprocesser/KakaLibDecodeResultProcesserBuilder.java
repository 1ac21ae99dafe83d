/*
 * Static factories that return the concrete decode-result processors typed as
 * KakaLibAbsDecodeResultProcesser. Each call builds a new processor bound to the given controller
 * and activity, so callers choose behaviour by picking a method.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;

public class KakaLibDecodeResultProcesserBuilder {
	/**
	 * 通过mtop接口，返回服务端结果
	 */
	public static KakaLibAbsDecodeResultProcesser builderAccessMtopProcesser(KakaLibScanController controller,
			FragmentActivity fragmentActivity) {
		return new KakaLibDecodeResultAccessMtopProcesser(controller, fragmentActivity);
	}

	/**
	 * taobao搜索结果处理，只是返回淘宝的结果
	 */
	public static KakaLibAbsDecodeResultProcesser builderTaobaoProductProcesser(KakaLibScanController controller,
			FragmentActivity fragmentActivity) {
		return new KakaLibDecodeResultOnlyTaobaoProductProcesser(controller, fragmentActivity);
	}

	/**
	 * Returns the default processor, which the album variant below also extends.
	 */
	public static KakaLibAbsDecodeResultProcesser builderRawProcesser(KakaLibScanController controller, FragmentActivity fragmentActivity) {
		return new KakaLibDecodeResultDefaultProcesser(controller, fragmentActivity);
	}
	
	/**
	 * For QR codes decoded from album images, where a failed decode shows a dialog.
	 */
	public static KakaLibAbsDecodeResultProcesser builderQrFromAlbumRawProcesser(KakaLibScanController controller, FragmentActivity fragmentActivity) {
		return new KakaLibDecodeResultQrFromAlbumRawProcesser(controller, fragmentActivity);
	}
	
}
