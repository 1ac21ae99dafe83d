/*
 * Decodes QR and barcodes from a camera frame: the wrapper's byte data becomes a YuvImage, the
 * base class picks the square decode area, and KakaDecode.yuvcodeDecode returns the DecodeResult.
 * A null wrapper yields null without calling the decoder.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * QR and BARCODE flow
 */
public class KakaLibQRAndBarCodeDecodeFlow extends KakaLibAbsDecodeFlow{

    /**
     * None of these constructors takes a result processor; setDecodeResultProcesser is the way to
     * attach one.
     */
    public KakaLibQRAndBarCodeDecodeFlow(String flowName){
        super(flowName);
    }

    public KakaLibQRAndBarCodeDecodeFlow(){
        super();
    }

    public KakaLibQRAndBarCodeDecodeFlow(String flowName, KakaLibScanController scanController){
        super(flowName, scanController);
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper imageWrapper) {

        if(imageWrapper != null){

            YuvImage yuvImage = imageWrapper.getYuvImageFromByteDatas();
            Rect rect = getDefaultRectForPicture(yuvImage.getWidth(), yuvImage.getHeight());
            return KakaDecode.yuvcodeDecode(yuvImage, rect, 639);
        }

        return null;
    }

}
