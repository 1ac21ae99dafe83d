/*
 * Wraps a liveness Detector behind the FaceService interface. init builds and configures the
 * detector, loads the "face_model" asset and initializes it, retrying once. Camera frames given to
 * faceQualityDetection(YUVFrame, ...) are fed to doDetection. The detector answers through the
 * DetectionListener methods, which wrap each DetectionFrame in a FaceServiceFrame with copied
 * FaceInfo and pass it to the callback stored by the latest frame call. The context must come from
 * the constructor or onCreate before init, and closeService or onDestroy release the detector,
 * after which YUV frame calls return DETECT_FAIL.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.faceauth.FaceDetectType;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.api.FaceInfo;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

public class FaceServiceImplExt extends FaceService implements Detector.DetectionListener {
	/**
	 * Created in init and nulled by closeService and onDestroy; the YUV frame path, setDetectType
	 * and onDetectionFailed check it for null.
	 */
	Detector mDetector;
	Context mContext;
	

	/**
	 * Kept in step with mDetectionType by setDetectType; this one tags ACTION frames, while
	 * mDetectionType is what the detector runs.
	 */
	protected FaceDetectType mFaceDetectType = FaceDetectType.AIMLESS;
	/**
	 * Reapplied after every detector reset and returned from onDetectionSuccess, so the chosen
	 * action survives resets.
	 */
	private Detector.DetectionType mDetectionType = Detector.DetectionType.AIMLESS;

	/**
	 * Replaced on every YUV frame call; the listener methods drop their results while it is null,
	 * as before the first frame or after onDestroy.
	 */
	private FaceCallback mCallBack;
	/**
	 * Only set by init, pause and resume and read by isServicePaused; no frame method here
	 * consults it.
	 */
	private boolean isPaused = false;

	public FaceServiceImplExt() {
	}

	public FaceServiceImplExt(Context context) {
		this.mContext = context;
	}

	@Override
	public RESULT init() {
		isPaused = false;
		DetectionConfig.Builder builder = new DetectionConfig.Builder();
		builder.setDetectionTimeout(3600000);
		builder.setMinFaceSize(50);

		DetectionConfig detectionConfig = builder.build();
		// The detector is created and configured before the model is loaded, so mDetector is
		// non-null even when init returns START_FAIL_MODELMISS.
		mDetector = new Detector(mContext, detectionConfig);
		mDetector.setDetectionListener(this);
		mDetector.changeDetectionType(mDetectionType);
		mDetector.reset();

		byte[] model = FileUtil.getAssetsData(mContext, "face_model");
		if (model == null) {
			BioLog.e("face detect error: can't find model");
			return RESULT.START_FAIL_MODELMISS;
		}
		
		boolean initST = initDetector(model);
		
		BioLog.i("Detector:" + initST);
		// retry once if the first initialization failed
		if(!initST){
			BioLog.e("Detector:" + initST);
			initST = initDetector(model);
		}
		if (!initST) {
			return RESULT.START_FAIL_MODELMISS;
		}

		return RESULT.START_SUCCESS;
	}

	private boolean initDetector(byte[] model) {
		try {
			return mDetector.init(mContext, model, "");
		} catch (OutOfMemoryError e) {
			BioLog.i(e.toString());
		} catch (Exception e) {
			BioLog.i(e.toString());
		}
		return false;
	}

	@Override
	public void closeService() {
		if (mDetector != null) {
			mDetector.release();
			mDetector = null;
		}
	}

	@Override
	public RESULT faceQualityDetection(YUVFrame yuvFrame, FaceCallback callBack) {
		if (callBack == null) {
			// Thrown before mCallBack is touched, so a null callback leaves the previous one in
			// place.
			throw new BioIllegalArgumentException("");
		}
		mCallBack = callBack;
		boolean status = false;
		if (yuvFrame != null && mDetector != null) {
			// The boolean only decides DETECT_SUCCESS or DETECT_FAIL; per-frame results reach the
			// callback through onFrameDetected, onDetectionSuccess and onDetectionFailed.
			boolean faceStatus = mDetector.doDetection(yuvFrame.yuvData, yuvFrame.previewWidth, yuvFrame.previewHeight, yuvFrame.angle);
			if (faceStatus) {
				status = true;
			}
		}
		return status ? RESULT.DETECT_SUCCESS : RESULT.DETECT_FAIL;
	}

	@Override
    public boolean reset() {
        return false;
    }
	
	@Override
	public FaceFrame faceQualityDetection(Bitmap bitmap) {
		// Uses mDetector without a null check, so init must have run; a null DetectionFrame gives
		// a null result.
		DetectionFrame df = mDetector.faceQualityDetection(bitmap);
		FaceServiceFrame sfFrame = null;
		if (df != null) {
			sfFrame = new FaceServiceFrame(df);
			FaceInfo faceInfo = getFaceInfo(df);
			sfFrame.setFaceInfo(faceInfo);
		}
		return sfFrame;
	}

	@Override
	public void setDetectType(FaceDetectType faceDetectType) {
		// Starts at AIMLESS, so a value matching none of the branches, null included, drives the
		// detector in AIMLESS while mFaceDetectType keeps the value passed in.
		Detector.DetectionType detectionType = Detector.DetectionType.AIMLESS;
		mFaceDetectType = faceDetectType;
		if (faceDetectType == FaceDetectType.NONE) {
			detectionType = Detector.DetectionType.NONE;
		} else if (faceDetectType == FaceDetectType.BLINK) {
			detectionType = Detector.DetectionType.BLINK;
		} else if (faceDetectType == FaceDetectType.MOUTH) {
			detectionType = Detector.DetectionType.MOUTH;
		} else if (faceDetectType == FaceDetectType.POS_YAW) {
			detectionType = Detector.DetectionType.POS_YAW;
		} else if (faceDetectType == FaceDetectType.POS_PITCH) {
			detectionType = Detector.DetectionType.POS_PITCH;
		} else if (faceDetectType == FaceDetectType.AIMLESS) {
			detectionType = Detector.DetectionType.AIMLESS;
		}
		mDetectionType = detectionType;
		if (mDetector != null) {
			// Reset comes before changeDetectionType, the same order onDetectionFailed uses, so
			// the new type starts on fresh detector state.
			mDetector.reset();
			mDetector.changeDetectionType(mDetectionType);
		}
	}

	@Override
	public void pause() {
		isPaused = true;
	}

	@Override
	public void resume() {
		isPaused = false;
	}

	@Override
	public boolean isServicePaused() {
		return isPaused;
	}

	private FaceInfo getFaceInfo(DetectionFrame df) {
		// Never returns null: when the frame or its info is missing, every field keeps its
		// default, hasFace included.
		com.alipay.mobile.security.faceauth.api.FaceInfo faceInfo = new com.alipay.mobile.security.faceauth.api.FaceInfo();
		if (null != df && null != df.getFaceInfo()) {
			faceInfo.brightness = df.getFaceInfo().brightness;
			faceInfo.eyeBlink = df.getFaceInfo().eyeBlink;
			faceInfo.eyeLeftDet = df.getFaceInfo().eyeLeftDet;
			faceInfo.eyeRightDet = df.getFaceInfo().eyeRightDet;
			faceInfo.faceQuality = df.getFaceInfo().faceQuality;
			faceInfo.faceSize = df.getFaceInfo().faceSize;
			faceInfo.integrity = df.getFaceInfo().integrity;
			faceInfo.leftEyeHWRatio = df.getFaceInfo().leftEyeHWRatio;
			faceInfo.rightEyeHWRatio = df.getFaceInfo().rightEyeHWRatio;
			faceInfo.motionBlur = df.getFaceInfo().motionBlur;
			faceInfo.position = df.getFaceInfo().position;
			faceInfo.mouthOpen = df.getFaceInfo().mouthOpen;
			faceInfo.mouthDet = df.getFaceInfo().mouthDet;
			faceInfo.yaw = df.getFaceInfo().yaw;
			faceInfo.pitch = df.getFaceInfo().pitch;
			faceInfo.pitch3d = df.getFaceInfo().pitch3d;
			faceInfo.eyeLeftOcclussion = df.getFaceInfo().eyeLeftOcclusion;
			faceInfo.eyeRightOcclussion = df.getFaceInfo().eyeRightOcclusion;
			faceInfo.mouthOcclussion = df.getFaceInfo().mouthOcclusion;
			faceInfo.gaussianBlur = df.getFaceInfo().gaussianBlur;
			faceInfo.notVideo = df.getFaceInfo().notVideo;
			
			faceInfo.wearGlass = df.getFaceInfo().wearGlass;
			faceInfo.mouthHWRatio = df.getFaceInfo().mouthHWRatio;
			
			// smooth values
			faceInfo.smoothYaw = df.getFaceInfo().smoothYaw;
			faceInfo.smoothPitch = df.getFaceInfo().smoothPitch;
			faceInfo.smoothQuality = df.getFaceInfo().smoothQuality;
			
			// Taken from the frame itself rather than from its FaceInfo.
			faceInfo.hasFace = df.hasFace();
		}
		return faceInfo;
	}

	@Override
	public Detector.DetectionType onDetectionSuccess(DetectionFrame df) {
		BioLog.i("Detector:onDetectionSuccess");
		if (df != null && mCallBack != null) {
			FaceServiceFrame sfFrame = new FaceServiceFrame(df);
			FaceInfo faceInfo = getFaceInfo(df);
			sfFrame.setFaceInfo(faceInfo);
			sfFrame.setFaceDetectType(mFaceDetectType);
			// ACTION frames carry the requested detect type; returning mDetectionType as the next
			// type keeps the detector on the same action after each success.
			sfFrame.setFaceFrameType(FaceFrameType.ACTION);
			mCallBack.onDetected(sfFrame);
		}
		return mDetectionType;
	}

	@Override
	public void onDetectionFailed(Detector.DetectionFailedType failedType) {
		BioLog.i("Detector:onDetectionFailed");
		if (mCallBack != null) {
			// A MINE frame wraps no DetectionFrame and carries no face info; the failed type is
			// not passed on, and the reset below restarts the same action.
			FaceServiceFrame sfFrame = new FaceServiceFrame(null);
			sfFrame.setFaceFrameType(FaceFrameType.MINE);
			mCallBack.onDetected(sfFrame);
		}
		if (mDetector != null) {
			mDetector.reset();
			mDetector.changeDetectionType(mDetectionType);
		}
	}

	@Override
	public void onFrameDetected(long time, DetectionFrame df) {
		if (df != null && mCallBack != null) {
			FaceServiceFrame sfFrame = new FaceServiceFrame(df);
			sfFrame.setFaceInfo(getFaceInfo(df));
			// NORMAL frames carry face info but no detect type.
			sfFrame.setFaceFrameType(FaceFrameType.NORMAL);
			mCallBack.onDetected(sfFrame);
		}
	}

	@Override
	public void onCreate(BioServiceManager manager) {
		// Overrides any context given to the constructor; init reads assets through it.
		mContext = manager.getBioApplicationContext();
	}

	@Override
	public void onDestroy() {
		if (mDetector != null) {
			mDetector.release();
			mDetector = null;
		}
		// Clearing the callback makes any late listener call a no-op.
		mCallBack = null;
	}

	public static String getVersion() {
		return Detector.getVersion();
	}

	
}
