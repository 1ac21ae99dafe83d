// Stand-in for the native bank-card engine (libBumpcardEngine, bound by NativeBumpcard), which cannot be had.
// Bumpcard uses it when that library does not load: it reads no card, so every frame comes back as no card
// region and the engine never reports a found card to the handler.
package com.alipay.smart.eye.nativecpp;

import android.os.Handler;

public class BumpcardEngineStandIn extends NativeBumpcard {

    public BumpcardEngineStandIn(Handler handler) {
        super(handler);
    }

    @Override
    public CardRegion processFrame(byte[] dataYUV, int width, int height, int orientation, boolean bBack, boolean bTop) {
        return null;
    }

    @Override
    public void threadProc() {
    }

    @Override
    public void Terminal() {
    }

    @Override
    public CardDetail getCardDetail() {
        return null;
    }

    @Override
    public ResultImageInfo getResultImage() {
        return null;
    }
}
