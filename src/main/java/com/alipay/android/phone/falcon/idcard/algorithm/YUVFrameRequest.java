/*
 * Carries one camera frame as raw YUV bytes plus an optional RGB bitmap; width and height come
 * from FrameBase.
 */
package com.alipay.android.phone.falcon.idcard.algorithm;

import android.graphics.Bitmap;

public class YUVFrameRequest extends FrameBase{

	private byte[] inputYUVFrame;//原数据
	private   Bitmap bitmap; //RGB图像
	
	 public byte[] getInputYUVFrame() {
			return inputYUVFrame;
	}
			
	 public void setInputYUVFrame(byte[] inputYUVFrame) {
			this.inputYUVFrame = inputYUVFrame;
	}

	 public Bitmap getBitmap() {
			return bitmap;
	}

	 public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
	}
	
}
