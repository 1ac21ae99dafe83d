/*
 * Shared constants: a log tag, a debug switch fixed on, and an MD5 signing salt.
 */
package com.alipay.android.phone.falcon.idcard.detector.config;

public class Contacts {
	public final static String 	TAG 		   				       = "idcardDetect";
	public final static boolean DEBUG      			               = true;
	//SDK md5 签名使用的盐
	public final static String DETECT_FACE_MD5_SALT = "YOUR_MD5_SALT";
}
