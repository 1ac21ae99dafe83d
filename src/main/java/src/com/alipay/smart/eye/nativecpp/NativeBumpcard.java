/*
 * Java side of a native card-detection engine. The static block loads the BumpcardEngine library,
 * the native methods pass frames in and results out, and callBackfromJNI forwards native events to
 * a Handler. The handler is static, so the most recently constructed instance decides where every
 * callback goes.
 */
package com.alipay.smart.eye.nativecpp;

import android.os.Handler;
import android.os.Message;

public class NativeBumpcard {
	
    static{
        try
        {
            System.loadLibrary("BumpcardEngine");
        } catch (Exception e) {
        }
    }
    
    private static Handler mHandler;

    public NativeBumpcard(Handler handler) {
        mHandler = handler;
    }
    
    public native void Initializer(byte[] cascadeFileName, int imageWidth, int imageHeight);
    
    public native CardRegion processFrame(byte[] buff, int imageWidth, int imageHeight,int orientation, boolean bIsFront, boolean needSaveFrame);

    public native byte[] outputFile();
    
    public native boolean serilizeResultImage(byte[] buff, int width);
    
    public native long outputFrame();
    
    public native long rawFrame();

    public native ResultImageInfo getResultImage();
    
    public native CardDetail getCardDetail();
    
    public native void threadProc();
    
	public native void Terminal();   

	@Override
    public void finalize(){
    }
	
	/**
	 * Only index 1 is forwarded, as message 1102 carrying the index; other values are dropped. A
	 * NativeBumpcard must have been constructed first, because mHandler is read without a check.
	 */
	private static void callBackfromJNI(int index) {
		switch (index) {
		case 1:
			Message msg = mHandler.obtainMessage();
	        msg.what = 1102;
	        msg.obj = index;
	        mHandler.sendMessage(msg);
			break;
		
		default:
			return;
		}
    }
}
