/*
 * Loads the FalconIdcardCheck native library once, when the class is initialized, and exposes
 * ID-card detection as native methods on one lazily created shared instance. algorithmInit
 * overwrites the image, face and emblem region fields of the parameter object with fixed
 * fractions, then passes the model bytes and those parameters to native init. The remaining native
 * methods take a YUV frame with its width and height and return an IdCardTextCheckResult.
 */
package com.alipay.android.phone.falcon.idcard.detector.algorithm;

import com.alipay.android.phone.falcon.idcard.util.FalconLog;
import com.alipay.android.phone.falcon.idcard.util.LibraryLoadUtils;

/**
 * Singleton wrapper around the FalconIdcardCheck native library. Every detection call is a native
 * method on the shared instance that getInstance returns; when the library did not load, that
 * instance is IdCardTextCheckStandIn.
 */
public class IdCardTextCheck{

	/**
	 * Created on the first getInstance call and then returned unchanged by every later call.
	 */
	private static IdCardTextCheck algoritm = null;
	/**
	 * Set only by the static block below; class initialization finishes before getInstance can
	 * read it.
	 */
	private static boolean libraryLoaded;
	
	public static IdCardTextCheck getInstance(){
		if(algoritm == null){
			// The instance type is fixed on first use: this class when the library loaded,
			// otherwise the subclass named here.
			algoritm = libraryLoaded ? new IdCardTextCheck() : new IdCardTextCheckStandIn();
		}
		return algoritm;
	}
	
	public boolean algorithmInit(byte[] model, IdCardTextCheckParam idCardTextCheckParam){
		
		// Any values the caller placed in these twelve fields are replaced; native init always
		// receives these fixed fractions.
		idCardTextCheckParam.img_y = 0.1;
		idCardTextCheckParam.img_x = -0.63359375;
		idCardTextCheckParam.img_h = 0.8;
		idCardTextCheckParam.img_w = 1.2671875;
		
	    idCardTextCheckParam.face_y = 0.2125;
		idCardTextCheckParam.face_x = 0.1171875;
		idCardTextCheckParam.face_h = 0.515625;
		idCardTextCheckParam.face_w = 1.2671875;
		
	    idCardTextCheckParam.emblem_y = 0.1609375;
	    idCardTextCheckParam.emblem_x = -0.575;
	    idCardTextCheckParam.emblem_h = 0.3234375;
	    idCardTextCheckParam.emblem_w = 0.2890625;
		
		// Init runs on the shared instance, not necessarily on the object this method was called
		// on.
		IdCardTextCheck algorithm = IdCardTextCheck.getInstance();
		
		FalconLog.d("Algorithm version:" + algorithm.getVersion());  
		FalconLog.d("model length"+model.length);   
		   
		FalconLog.d("before algorithm init");
		IdCardTextCheckResult result = algorithm.init(model, idCardTextCheckParam);
	   
		FalconLog.d("after algorithm init");
		
		// Only error code 0 counts as success.
		return result.getErrorCode() == 0 ? true : false;
	}
	
    static{   
    	FalconLog.d("before load native lib");
    	
    	try{   
    		// The System.loadLibrary fallback runs only when this helper throws an Exception; if
    		// it returns false, libraryLoaded stays false with no retry.
    		libraryLoaded = LibraryLoadUtils.loadLibrary("FalconIdcardCheck");
    	}catch(Exception e){
    		try {
    			// Catching Throwable also covers UnsatisfiedLinkError, so a failed load leaves
    			// libraryLoaded false instead of failing class initialization.
    			System.loadLibrary("FalconIdcardCheck");
    			libraryLoaded = true;
			} catch (Throwable e1) {
				FalconLog.e("loadLibrary FalconIdcardCheck Exception");
			} 
    	}  

    	FalconLog.d("after load native lib"); 
    }  
    public native String getVersion();
    public native IdCardTextCheckResult init(byte[] model, IdCardTextCheckParam idCardTextCheckParam);   
    public native IdCardTextCheckResult getPapersResult(byte[] yuv, int width,   
    		int height);  
    public native IdCardTextCheckResult getFaceSideResult(byte[] yuv, int width, int height); 
    public native IdCardTextCheckResult getVersoSideResult(byte[] yuv, int width, int height);
    public native IdCardTextCheckResult close();  
}
