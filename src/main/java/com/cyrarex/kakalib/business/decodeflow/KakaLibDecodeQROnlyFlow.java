/*
 * Preview-frame decoder that restricts yuvcodeDecode to KakaDecode.QR. It reads the frame through
 * the wrapper's cached YuvImage and searches the inherited default scan rectangle.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.norriria.android.hotspot.Hack;

/**
 * 二维码扫描流程
 */
public class KakaLibDecodeQROnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {

    public KakaLibDecodeQROnlyFlow() {
        // 引用 Hack 类
        Class<Hack> hackRef = Hack.class;
    }

    public KakaLibDecodeQROnlyFlow(String flowName, KakaLibScanController scanController) {
        super(flowName, scanController);
        Class<Hack> hackRef = Hack.class;
    }

    public KakaLibDecodeQROnlyFlow(String name) {
        super(name);
        Class<Hack> hackRef = Hack.class;
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper kakaLibImageWrapper) {
        // getYuvImageFromByteDatas returns null unless the wrapper holds raw bytes with positive
        // width, height and format, and yuvimg.getWidth() then throws. This flow therefore expects
        // a camera-frame wrapper, not one made from a Bitmap or path.
        YuvImage yuvimg = kakaLibImageWrapper.getYuvImageFromByteDatas();
        // Same scan square as the other preview flows; only the third argument, KakaDecode.QR, differs.
        return KakaDecode.yuvcodeDecode(yuvimg,
                getDefaultRectForPicture(yuvimg.getWidth(), yuvimg.getHeight()),
                KakaDecode.QR);
    }
}
