package com.alipay.mobile.security.bio.face.api;

import android.content.Context;

/**
 * 负责人脸检测的服务
 */
public interface APFDService {
    /**
     * Result codes. initService returns SUCCESS or a failure code from 101 to 103. closeService
     * returns SUCCESS.
     */
    public static final String TAG = "APFDService";
    public static final int SUCCESS = 100;
    public static final int FAIL_THREADFAIL = 101;
    public static final int FAIL_MODELMISS = 102;
    public static final int FAIL = 103;

	/**
	 * @param context 	Context，做一些初始化工作
	 * @return	SUCCESS-success ，其他-failed
	 */
	public int initService(Context context);
	
	/**
	 * Set this before detectFace, or the results are not delivered.
	 */
	public void setDelegate(APFDServiceDelegate apbsDetector);
	
	/**
	 * 检测结果将通过APFDServiceDelegate回调
	 * @param frame  		YUV格式的图像数据
     * @param width  		图像宽度
     * @param height  		图像高度
     * @param orientation  	图像预览方向
	 */
	public void detectFace(byte[] frame, int width, int height, int orientation);
	
	/**
	 * @return	SUCCESS
	 */
	public int closeService();
	
}
