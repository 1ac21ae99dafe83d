package com.cyrarex.kakalib.demo.bumpcard;

import android.content.Context;
import android.os.Handler;

import com.alipay.smart.eye.nativecpp.BumpcardEngineStandIn;
import com.alipay.smart.eye.nativecpp.CardDetail;
import com.alipay.smart.eye.nativecpp.CardRegion;
import com.alipay.smart.eye.nativecpp.NativeBumpcard;
import com.alipay.smart.eye.nativecpp.ResultImageInfo;

/**
 * The bank-card reader of the card scan screen: hands camera frames to the native card engine
 * and reads back the card region, the card details and the result image. The engine reports a
 * found card region to the handler (what 1102).
 */
public class Bumpcard {
    private final NativeBumpcard engine;

    public Bumpcard(Context context, Handler handler) {
        engine = engineLoaded() ? new NativeBumpcard(handler) : new BumpcardEngineStandIn(handler);
    }

    /** The engine library ships apart from the code; without it the stand-in reads no card. */
    private static boolean engineLoaded() {
        try {
            System.loadLibrary("BumpcardEngine");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public CardRegion processFrame(byte[] data, int width, int height, int orientation, boolean back, boolean top) {
        return engine.processFrame(data, width, height, orientation, back, top);
    }

    public void threadProc() {
        engine.threadProc();
    }

    public void Terminal() {
        engine.Terminal();
    }

    public CardDetail getCardDetail() {
        return engine.getCardDetail();
    }

    public ResultImageInfo getResultImageInfo() {
        return engine.getResultImage();
    }
}
