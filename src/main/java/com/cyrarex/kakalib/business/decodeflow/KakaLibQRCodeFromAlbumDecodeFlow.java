/*
 * Decodes QR codes from a stored picture instead of a camera frame. It passes either the wrapper's
 * file path or its Bitmap to KakaDecode.codeDecodePictureWithQr and returns that result, or null
 * when neither is set.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.text.TextUtils;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.norriria.android.hotspot.Hack;

/**
 * 相册取二维码流程
 * 用于扫描相册中的图片
 */
public class KakaLibQRCodeFromAlbumDecodeFlow extends KakaLibQRAndBarCodeDecodeFlow {

    public KakaLibQRCodeFromAlbumDecodeFlow() {
        // 引用 Hack 类
        Class<Hack> hackRef = Hack.class;
    }

    public KakaLibQRCodeFromAlbumDecodeFlow(String flowName, KakaLibScanController scanController) {
        super(flowName, scanController);
        Class<Hack> hackRef = Hack.class;
    }

    public KakaLibQRCodeFromAlbumDecodeFlow(String name) {
        super(name);
        Class<Hack> hackRef = Hack.class;
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper kakaLibImageWrapper) {
        DecodeResult result = null;

        // The path wins when both are present. TextUtils.isEmpty treats null and "" alike, so an
        // empty path falls through to the Bitmap.
        if (!TextUtils.isEmpty(kakaLibImageWrapper.getImagePath())) {
            result = KakaDecode.codeDecodePictureWithQr(kakaLibImageWrapper.getImagePath());
        } else if (null != kakaLibImageWrapper.getBitmapData()) {
            result = KakaDecode.codeDecodePictureWithQr(kakaLibImageWrapper.getBitmapData());
        } else {
            // Nothing to decode, so only an error is logged under the inherited TAG and null is
            // returned to the caller.
            KakaLibLog.Loge(TAG, "相册取图界面模式，传入的 图片路径或者bitmap均为空");
        }
        return result;
    }
}
