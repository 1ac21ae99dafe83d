/*
 * Binds to the BumpcardEngine native library: a static initializer loads it and nearly all
 * instance methods are native. processFrame returns CardRegion flags and getCardDetail returns a
 * CardDetail. callBackfromJNI forwards type-1 events to a Handler held in a static field, so the
 * most recently constructed instance's handler receives events from all instances.
 */
package com.alipay.smart.eye.nativecpp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norriria.android.hotspot.Hack;

public class NativeBumpcard {

    private static Handler        mHandler;

    static {
        // A load failure is only logged, so the class still initializes and the native methods
        // throw UnsatisfiedLinkError when called.
        try {
    		System.loadLibrary("BumpcardEngine");
        } catch (Throwable e) {
            Log.e("NativeBumpcard", "Failed to load native library BumpcardEngine", e);
        }
    }

    public NativeBumpcard(Handler handler) {
        mHandler = handler;
        Class<Hack> c = Hack.class;
    }

    public native void Initializer(byte[] dataYUV, int width, int height);
    public native CardRegion processFrame(byte[] dataYUV, int width, int height,
    		int orientation, boolean bBack, boolean bTop);
    public native void Terminal();
    public native boolean serilizeResultImage(byte[] dataYUV, int scale);
    public native ResultImageInfo getResultImage();
    public native CardDetail getCardDetail();
    public native long outputFrame();
    public native byte[] outputFile();
    public native long rawFrame();
    public native void threadProc();
    
    @Override
    public void finalize() {

        
    }

    /**
     * Type 1 becomes message 1102 with the boxed type as obj; other types are dropped. A
     * NativeBumpcard must have been constructed first so mHandler is set.
     */
    private static void callBackfromJNI(int msg_type) {

        switch (msg_type) {
        case 1:
        	Message msg = mHandler.obtainMessage();
            msg.what = 1102 ;
            msg.obj = msg_type ;

            mHandler.sendMessage(msg);
        	break;

        default:
            return;
        }


    }
}
