/*
 * Adapts output of the Toyger face algorithm to the DetectionFrame type used with the liveness
 * detector. addToygerInfo has to run first: it fills the inherited mFaceInfo from a
 * ToygerFaceAttr, scales the face region into a pixel Rect using the TGFrame found under
 * "toyger_frame" in the extra map, and keeps a copy of that frame's YUV bytes. The size, rotation
 * and YUV getters answer from that frame, giving 0 or null when it was absent. getImageData turns
 * the frame into a rotated, compressed image through getImage and passes the bytes through rc4
 * before returning them.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.zoloz.toyger.ToygerAttr;
import com.alipay.zoloz.toyger.ToygerState;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.bean.FaceInfo;

import java.util.Map;

public class ToygerDetectionFrame extends DetectionFrame {
	
	private static final String TAG = ToygerDetectionFrame.class
			.getSimpleName();
	private static final boolean DEBUGLOG = false;

	private ToygerState mToygerState;
	private ToygerAttr mToygerAttr;
	private Map<String, Object> mExtraInfo;
	private TGFrame mTGFrame;
	private byte[] mYuv;

	/**
	 * attr is dereferenced at once, so it must be non-null; each call replaces the face info,
	 * frame and YUV copy from any earlier call.
	 */
	public void addToygerInfo(ToygerState state, ToygerFaceAttr attr, Map extrainfo) {
		this.mToygerState = state;
		this.mToygerAttr = attr;
		this.mExtraInfo = extrainfo;
		this.mFaceInfo = new FaceInfo();
		this.mFaceInfo.brightness = 255 * attr.brightness();
		mHasface = attr.hasFace;
		mFaceInfo.eyeBlink = attr.eyeBlink;
		mFaceInfo.yaw = attr.yaw;
		mFaceInfo.pitch = attr.pitch;
		mFaceInfo.gaussianBlur = attr.gaussian;
		mFaceInfo.motionBlur = attr.motion;
		mFaceInfo.brightness = 255 * attr.brightness;
		mFaceInfo.faceQuality = attr.quality();
		mFaceInfo.leftEyeHWRatio = attr.leftEyeBlinkRatio();
		mFaceInfo.rightEyeHWRatio = attr.rightEyeBlinkRatio();
		mFaceInfo.integrity = attr.integrity;
		RectF rectF = attr.region();
		mFaceInfo.position = rectF;
		// float left, float top, float right, float bottom
		if(extrainfo != null){
			// A value of another type under this key throws ClassCastException.
			mTGFrame = (TGFrame) extrainfo.get("toyger_frame");

			if(mTGFrame != null && rectF != null) {
				// Horizontal edges are scaled by frame height and vertical ones by width: with
				// left 0.25, top 0.5 and a frame 640 wide and 480 high, left is
				// (int)(0.25*480)=120 and top is (int)(0.5*640)=320.
				mFaceInfo.faceSize = new Rect(
						(int) (rectF.left * mTGFrame.height),
						(int) (rectF.top * mTGFrame.width),
						(int) (rectF.right * mTGFrame.height),
						(int) (rectF.bottom * mTGFrame.width));

				if (mTGFrame.data != null) {
					// getYUVData returns this copy, so later changes to the frame's own array do
					// not show through it.
					mYuv = new byte[mTGFrame.data.length];
					System.arraycopy(mTGFrame.data, 0, mYuv, 0,
							mTGFrame.data.length);
				} else {
					BioLog.i("ToygerDetectionFrame frame is null");
				}
			}else{
				BioLog.i("ToygerDetectionFrame mTGFrame is null");
			}
		} else {
			BioLog.i("ToygerDetectionFrame extraInfo is null");
		}
	}

	/**
	 * Stays false until addToygerInfo sets it from the attribute.
	 */
	private boolean mHasface;

	@Override
	public boolean hasFace() {
		return mHasface;
	}

	@Override
	public int getImageWidth() {

		return mTGFrame != null ? mTGFrame.width : 0;
	}

	@Override
	public int getImageHeight() {
		return mTGFrame != null ? mTGFrame.height : 0;
	}

	@Override
	public byte[] getYUVData() {
		return mYuv;
	}

	@Override
	public int getRotation() {
		return mTGFrame != null ? mTGFrame.rotation : 0;
	}

	@Override
	public byte[] getCroppedFaceImageData() {
		// The cropped and encoded getters all return empty arrays, never null.
		return new byte[0];
	}

	@Override
	public byte[] getCroppedFaceImageData(int i) {
		return new byte[0];
	}

	@Override
	public byte[] getCroppedFaceImageData(Rect rect) {
		return new byte[0];
	}

	@Override
	public byte[] getCroppedFaceImageData(int i, Rect rect) {
		return new byte[0];
	}

	@Override
	public byte[] getEncodedFaceImageData(int i, int i2, Rect rect) {
		return new byte[0];
	}

	@Override
	public byte[] getImageData(Rect faceRect, boolean isCropedAndCAEEnabled,
			int enlargeFactor, int colorJpegQuality,
			boolean fillJpegBufferToTarget, boolean enableIllumination,
			int enlargeFrameMaxSize) {

		// faceRect is an output: the caller must pass a non-null Rect, which receives the face box
		// computed in addToygerInfo.
		if(mFaceInfo != null){
			faceRect.left = mFaceInfo.faceSize.left;
			faceRect.top = mFaceInfo.faceSize.top;
			faceRect.right = mFaceInfo.faceSize.right;
			faceRect.bottom = mFaceInfo.faceSize.bottom;
			BioLog.i("ToygerDetectionFrame left 3 " + faceRect.left + " top " + faceRect.top + " right " + faceRect.right + " bottom " + faceRect.bottom);
		}

		if (mTGFrame != null && mTGFrame.data != null) {
			try {
				// enlargeFactor is used as getImage's compression quality and enlargeFrameMaxSize
				// as the rc4 seed; the other parameters are not read.
				byte[] img = getImage(mTGFrame, enlargeFactor);
				if (img != null) {
					return rc4(img, img.length, enlargeFrameMaxSize);
				}
			} catch (Exception e) {
				// Any exception yields null, the same result as a missing frame or image.
				BioLog.e(TAG, e);
				return null;
			}
		}

		return null;
	}

	/**
	 * 将 TGFrame 里的 YUV 数据转成旋转后的图像字节，按 quality 压缩
	 * 
	 * @param frame
	 * @param quality
	 * @return
	 */
	private byte[] getImage(TGFrame frame, int quality) {

		if(frame == null){
			return null;
		}

		Bitmap tmpBitmap = BitmapHelper.getYUVBitmap(frame.data, frame.width, frame.height, 70);
		if(tmpBitmap == null){
			return null;
		}

		Bitmap rotateBitmap = RotateBitmapHelper.getRotateBitmap(tmpBitmap, frame.rotation);
		// Each intermediate bitmap is recycled once the next one exists, and a null from any step
		// ends the chain with null.
		BitmapHelper.recycle(tmpBitmap);
		// 到此为止 rotateBitmap 为旋转好的彩色图像

		if(rotateBitmap == null){
			return null;
		}

		tmpBitmap = RotateBitmapHelper.getVerticalRotateBitmap(rotateBitmap, 180);
		BitmapHelper.recycle(rotateBitmap);
		if(tmpBitmap == null){
			return null;
		}

		byte[] bitmap = BitmapHelper.bitmap2Bytes(tmpBitmap, quality);
		BitmapHelper.recycle(tmpBitmap);
		if(bitmap == null){
			return null;
		}

		return bitmap;
	}

	/**
	 * 以 seed 的四个字节为密钥，对 data 的前 len 个字节原地做 RC4 加密
	 * 
	 * @param data
	 * @param len
	 * @param seed
	 * @return
	 */
	byte[] rc4(byte[] data, int len, int seed) {

		int key[] = new int[4];
		// The key is the seed's four bytes, lowest first: seed 0x01020304 gives key {4,3,2,1},
		// which t repeats across all 256 entries.
		key[0] = (int) (seed & 0xFF);
		key[1] = (int) ((seed >> 8) & 0xFF);
		key[2] = (int) ((seed >> 16) & 0xFF);
		key[3] = (int) ((seed >> 24) & 0xFF);
		int s[] = new int[256];
		int t[] = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
			t[i] = key[i % 4];
		}
		int j = 0, tmp;
		// Key scheduling: permutes s under the repeated key before any data byte is touched.
		for (int a = 0; a < 256; a++) {
			j = (j + s[a] + t[a]) % 256;
			tmp = s[a];
			s[a] = s[j];
			s[j] = tmp;
		}
		int i = 0, k = 0;
		j = 0;
		// Keystream bytes are XORed into the first len bytes in place and the same array is
		// returned; running rc4 again with the same seed restores the original bytes.
		for (int a = 0; a < len; a++) {
			i = (i + 1) % 256;
			j = (j + s[i]) % 256;
			tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
			k = s[(s[i] + s[j]) % 256];
			data[a] ^= k;
		}
		return data;
	}

}
