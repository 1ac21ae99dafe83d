/*
 * Runs face detection on camera frames by wrapping the liveness library's Detector. initService
 * builds and configures it and loads the face_model asset, detectFace feeds it frames, and the
 * listener turns each analysed frame into an APFDFrameFaceDetail for the delegate. initService
 * must run before detectFace, because detectFace uses the detector without a null check.
 * closeService releases the detector and clears the delegate and context.
 */
package com.alipay.mobile.security.bio.face.api;

import android.content.Context;
import android.util.Log;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * 人脸检测 实现类
 */
public class APFDServiceImpl implements APFDService {

	private Context mContext;
	private APFDServiceDelegate mAPFDServiceDelegate;

	private Detector mDetector;
	/**
	 * Only onFrameDetected forwards anything; success and failure are only logged, and returning
	 * AIMLESS keeps the detector in the non-action mode set in initService.
	 */
	private Detector.DetectionListener mDetectionListener = new Detector.DetectionListener() {
		@Override
		public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrames) {
			Log.i(TAG, "onDetectionSuccess");
			return Detector.DetectionType.AIMLESS;
		}

		@Override
		public void onDetectionFailed(Detector.DetectionFailedType failureType) {
			Log.i(TAG, "onDetectionFailed:" + failureType.toString());
		}

		@Override
		public void onFrameDetected(long uptime, DetectionFrame frame) {
			Log.i(TAG, "onFrameDetected");
			// Frames are dropped while no delegate is set, such as before setDelegate or after
			// closeService.
			if(frame == null || mAPFDServiceDelegate == null) {
				return;
			}

			// get data from detection frame
			APFDFrameFaceDetail frameFaceDetail = new APFDFrameFaceDetail(frame);
			
			mAPFDServiceDelegate.onFrameDetected(frameFaceDetail);
		}

	};

	@Override
	public int initService(Context context) {
		if( context == null ) {
			throw new IllegalArgumentException("context can't be null");
		}
		mContext = context;
		
		// set detect config
		DetectionConfig dconfig = null;
		DetectionConfig.Builder dcfgBuilder = new DetectionConfig.Builder();
        // One-hour timeout in milliseconds, and a minimum face size of 50.
        dcfgBuilder.setDetectionTimeout(3600000);
		dcfgBuilder.setMinFaceSize(50);
		dconfig = dcfgBuilder.build();
		
		// new detector
		mDetector = new Detector(mContext, dconfig);
		
		mDetector.setDetectionListener(mDetectionListener);
		mDetector.changeDetectionType( Detector.DetectionType.AIMLESS );
		mDetector.reset();

		boolean initSucc = false;
		byte[] modelbytes = getAssetsData(mContext, "face_model");
		// A missing asset and a failed or out-of-memory init both end in FAIL, yet the detector
		// stays allocated until closeService.
		if( modelbytes != null ) {
			try {
				initSucc = mDetector.init(mContext, modelbytes, "");
			} catch (OutOfMemoryError e) {
				Log.i(TAG, e.toString());
			}
			
			if( initSucc ) {
				return SUCCESS;
			}
		} else {
			Log.e(TAG, "face detect error: can't find model");
		}
		
		return FAIL;
	}

	@Override
	public void setDelegate(APFDServiceDelegate apbsDetector) {
		mAPFDServiceDelegate = apbsDetector;
	}
	
	@Override
	public void detectFace(byte[] frame, int width, int height, int orientation) {
		if(frame != null) {
			// Results arrive later on the listener, not as a return value.
			mDetector.doDetection(frame, width, height, orientation);
		}
	}

	@Override
	public int closeService() {
		if (mDetector != null) {
			mDetector.release();
			mDetector = null;
		}

		mAPFDServiceDelegate = null;
		mContext = null;
		return SUCCESS;
	}

	/**
	 * Returns null when the asset cannot be opened or read; the stream is closed in every case.
	 */
	public static byte[] getAssetsData(Context c, String file) {
        byte[] bt = null;
        InputStream is = null;
        try {
            is = c.getAssets().open(file);
            bt = input2byte(is);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
        }
        return bt;
    }
	
	public static final byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        byte[] in2b = null;

        try {
            int rc;
            // Reads at most 100 bytes per pass although the buffer holds 1024, and stops when read
            // returns 0 or -1; on OutOfMemoryError the method returns null.
            while((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }

            in2b = swapStream.toByteArray();
            swapStream.close();
        } catch (OutOfMemoryError e) {
            Log.i(TAG, e.toString());
        }

        return in2b;
    }
}
