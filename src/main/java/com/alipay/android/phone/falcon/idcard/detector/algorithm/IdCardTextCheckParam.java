/*
 * Holds plain public settings for an ID-card check: three rectangles, each given as x, y, width
 * and height doubles for the image, face and emblem areas and all starting at zero, plus sharpness
 * and stability thresholds and an OCR parameter string.
 */
package com.alipay.android.phone.falcon.idcard.detector.algorithm;

public class IdCardTextCheckParam {

    /**
	 * 识别时的区域表达
	 */
	public double img_x = 0.0, img_y = 0.0, img_w = 0.0, img_h = 0.0;
	public double face_x = 0.0, face_y = 0.0, face_w = 0.0, face_h = 0.0;
	public double emblem_x = 0.0, emblem_y = 0.0, emblem_w = 0.0, emblem_h = 0.0;
	
	///////////////////////////////////设备评估相关参数//////////////////////////////////////////
	/**
	* 用户的设备评估阈值
	*/
    public double face_sharpness_threshold = 40.0;			//正面清晰度
    public double verso_sharpness_threshold = 40.0;	        //反面清晰度
    public double face_stability_threshold = 0.9;			//正面稳定度
    public double verso_stability_threshold = 0.9;	        //反面稳定度
    
    public double papers_sharpness_threshold = 40.0;		//身份证清晰度
    /**
     * At 0.95, the whole-card stability bar is stricter than the 0.9 used for each side.
     */
    public double papers_stability_threshold = 0.95;		//身份证稳定度

	///////////////////////////////////OCR相关参数//////////////////////////////////////////
    public String idcard_params = "";						//身份证参数
}
