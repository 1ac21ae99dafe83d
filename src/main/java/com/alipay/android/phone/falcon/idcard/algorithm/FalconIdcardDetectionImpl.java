/*
 * Connects an ID-card scanning flow to the native text-check engine, which is reached through the
 * IdCardTextCheck singleton. init first corrects the shared algoParams with checkParams, then
 * loads model bytes from an app asset and passes them, with the sharpness and stability
 * thresholds, to algorithmInit. verifyFrame sends each YUV preview frame to the face-side or
 * verso-side check and copies the engine's results into the response; only when the error code is
 * 0 does it attach an RGBA bitmap. Every engine call is gated on ismUseZJBFlag, so init should run
 * before verifyFrame, and release closes the singleton.
 */
package com.alipay.android.phone.falcon.idcard.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.alipay.android.phone.falcon.common.ImageOperate;
import com.alipay.android.phone.falcon.idcard.detector.algorithm.IdCardTextCheck;
import com.alipay.android.phone.falcon.idcard.detector.algorithm.IdCardTextCheckParam;
import com.alipay.android.phone.falcon.idcard.detector.algorithm.IdCardTextCheckResult;
import com.alipay.android.phone.falcon.idcard.util.FalconLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FalconIdcardDetectionImpl extends IFalconDetection {
	/**
	 * Holds the caller's own parameter object, not a copy, so the corrections made by checkParams
	 * are visible to anyone else holding that reference.
	 */
	FalconAlgorithmParams algoParams = null;
	public Context mContext;
	private int tryPreviewTimes;
	private static int maxTryVideoNumOfTimes = 3;

	/**
	 * Native init result; it stays at the default false if init never runs with the flag on.
	 */
	private boolean isInitJniSucess;

	//构造函数
	public FalconIdcardDetectionImpl(Context mContext,FalconAlgorithmParams algoParams) {
		// The context is kept so getModelFile can open the model asset later; nothing is
		// initialised here, so init must be called separately.
		this.mContext = mContext;
		tryPreviewTimes = 0;
		this.algoParams = algoParams;
	}

	public void ResetPreviewTimes() {
		tryPreviewTimes = 0;
	}

	//将参数信息打印到log中，并把越界的参数改为默认值
	@Override
	public boolean checkParams() {
		// Dumps the raw values before correction so they can be compared with the second dump at
		// the end of the method.
		FalconLog.d(":" + algoParams.getDataPath());
		FalconLog.d(":" + algoParams.getmBlur());
		FalconLog.d(":" + algoParams.getmExpose());
		FalconLog.d(":" + algoParams.getmMaxTryVideoTimes());
		FalconLog.d(":" + algoParams.getmMaxTryPhotoTimes());
		FalconLog.d(":" + algoParams.getFacesidealertperiod());
		FalconLog.d(":" + algoParams.getFacesidemanualperiod());
		FalconLog.d(":" + algoParams.getFacesidesharpness());
		FalconLog.d(":" + algoParams.getFacesidestability());
		FalconLog.d(":" + algoParams.getVersosidealertperiod());
		FalconLog.d(":" + algoParams.getVersosidemanualperiod());
		FalconLog.d(":" + algoParams.getVersosidesharpness());
		FalconLog.d(":" + algoParams.getVersosidestability());
		FalconLog.d(":" + algoParams.ismUseZJBFlag());
		FalconLog.d(":" + algoParams.getAutoScanPeriod1());
		FalconLog.d(":" + algoParams.getAutoScanPeriod2());
		FalconLog.d(":" + algoParams.gettcalertperiod());
		FalconLog.d(":" + algoParams.gettcmanualperiod());
		FalconLog.d(":" + algoParams.gettcAutoScanPeriod());
		FalconLog.d(":" + algoParams.getBizConfigParams());
		FalconLog.d("Config getBizConfigParams: " + algoParams.getBizConfigParams());
		
		//锐度应在(0,50)内，否则设为40
		if (algoParams.getFacesidesharpness() >= 50 || algoParams.getFacesidesharpness() <= 0)
			algoParams.setFacesidesharpness(40);
		//稳定性应在(0,1)内，否则设为0.9
		if (algoParams.getFacesidestability() >= 1 || algoParams.getFacesidestability() <= 0)
			algoParams.setFacesidestability(0.9f);
		
		//锐度应在(0,50)内，否则设为40
		if (algoParams.getVersosidesharpness() >= 50 || algoParams.getVersosidesharpness() <= 0)
			algoParams.setVersosidesharpness(40);
		//稳定性应在(0,1)内，否则设为0.9
		if (algoParams.getVersosidestability() >= 1 || algoParams.getVersosidestability() <= 0)
			algoParams.setVersosidestability(0.9f);
		
		//定时提示更改
		if (algoParams.getFacesidealertperiod() > 120 || algoParams.getFacesidealertperiod() < 30)
			algoParams.setFacesidealertperiod(30);
		//定时进入操作页更改
		if (algoParams.getFacesidemanualperiod() > 120 || algoParams.getFacesidemanualperiod() < 30)
			algoParams.setFacesidemanualperiod(30);
		
		//定时提示更改
		if (algoParams.getVersosidealertperiod() > 120 || algoParams.getVersosidealertperiod() < 30)
			algoParams.setVersosidealertperiod(30);
		
		//定时进入操作页更改
		if (algoParams.getVersosidemanualperiod() > 120 || algoParams.getVersosidemanualperiod() < 30)
			algoParams.setVersosidemanualperiod(30);
		
		//自动扫描
		if (algoParams.getAutoScanPeriod1() > 120 || algoParams.getAutoScanPeriod1() < 30)
			algoParams.setAutoScanPeriod1(30);
		//退出自动界面
		if (algoParams.getAutoScanPeriod2() > 120 || algoParams.getAutoScanPeriod2() < 30)
			algoParams.setAutoScanPeriod2(30);
		
		//定时提示更改
		if (algoParams.gettcalertperiod() > 120 || algoParams.gettcalertperiod() < 30)
			algoParams.settcalertperiod(30);
		//定时进入操作页更改
		if (algoParams.gettcmanualperiod() > 120 || algoParams.gettcmanualperiod() < 30)
			algoParams.settcmanualperiod(30);
		//自动扫描
		if (algoParams.gettcAutoScanPeriod() > 120 || algoParams.gettcAutoScanPeriod() < 30)
			algoParams.settcautoscanperiod(30);
		
		//模糊决策
		if (algoParams.getmBlur() < 0 || algoParams.getmBlur() > 9) {
			// Blur is accepted in 0..9 inclusive, so -1 or 10 both become 2.
			algoParams.setmBlur(2);
		}
		//曝光
		if (algoParams.getmExpose() < 0 || algoParams.getmExpose() > 100) {
			// Exposure is accepted in 0..100 inclusive, otherwise it becomes 40.
			algoParams.setmExpose(40);
		}
		//拍照算法次数
		if (algoParams.getmMaxTryPhotoTimes() > 10 || algoParams.getmMaxTryPhotoTimes() < 1) {
			// Photo attempts are accepted in 1..10, so 0 or 11 becomes 2.
			algoParams.setmMaxTryPhotoTimes(2);
		}
		//视频算法次数
		if (algoParams.getmMaxTryVideoTimes() > 10 || algoParams.getmMaxTryVideoTimes() < 1) {
			// Video attempts use the same 1..10 range and the same default of 2.
			algoParams.setmMaxTryVideoTimes(2);
		}
		// Logs the values after correction. Sharpness and stability use exclusive bounds, so a
		// sharpness of exactly 50 logs 40, while the periods use inclusive 30..120, so 20 logs 30
		// and 120 stays 120.
		FalconLog.d(":" + algoParams.getDataPath());
		FalconLog.d(":" + algoParams.getmBlur());
		FalconLog.d(":" + algoParams.getmExpose());
		FalconLog.d(":" + algoParams.getmMaxTryVideoTimes());
		FalconLog.d(":" + algoParams.getmMaxTryPhotoTimes());
		
		FalconLog.d(":" + algoParams.getFacesidealertperiod());
		FalconLog.d(":" + algoParams.getFacesidemanualperiod());
		FalconLog.d(":" + algoParams.getFacesidesharpness());
		FalconLog.d(":" + algoParams.getFacesidestability());
		
		FalconLog.d(":" + algoParams.getVersosidealertperiod());
		FalconLog.d(":" + algoParams.getVersosidemanualperiod());
		FalconLog.d(":" + algoParams.getVersosidesharpness());
		FalconLog.d(":" + algoParams.getVersosidestability());
		
		FalconLog.d(":" + algoParams.ismUseZJBFlag());
		
		FalconLog.d(":" + algoParams.getAutoScanPeriod1());
		FalconLog.d(":" + algoParams.getAutoScanPeriod2());
		
		FalconLog.d(":" + algoParams.gettcalertperiod());
		FalconLog.d(":" + algoParams.gettcmanualperiod());
		FalconLog.d(":" + algoParams.gettcAutoScanPeriod());

		// The result is false whether or not anything was corrected, and init ignores it.
		return false;
	}

	//初始化
	@Override
	public boolean init() {
		// Runs first so the thresholds copied into the check parameters below are already clamped.
		checkParams();
		FalconLog.i("Inner If use ZJB: " + algoParams.ismUseZJBFlag());
		if (algoParams.ismUseZJBFlag() == true) {
			IdCardTextCheckParam mCheckParam = new IdCardTextCheckParam();
			mCheckParam.face_sharpness_threshold = algoParams.getFacesidesharpness();
			mCheckParam.face_stability_threshold = algoParams.getFacesidestability();
			mCheckParam.verso_sharpness_threshold = algoParams.getVersosidesharpness();
			mCheckParam.verso_stability_threshold = algoParams.getVersosidestability();
			mCheckParam.idcard_params = algoParams.getBizConfigParams();
			FalconLog.d("idcrad_config_params: " + mCheckParam.idcard_params);
			// Holds null if the asset could not be opened; it is passed to algorithmInit
			// unchanged.
			byte[] modle_bin = getModelFile();
			IdCardTextCheck mCheck = IdCardTextCheck.getInstance();
			FalconLog.d("algorithm init");
			isInitJniSucess = mCheck.algorithmInit(modle_bin, mCheckParam);
			FalconLog.d("init" + isInitJniSucess);
			return isInitJniSucess;
		}
		// With the flag off, no engine work happens and the stored value (false by default) is
		// returned.
		return isInitJniSucess;
	}

	//判断
	@Override
	public void verifyFrame(YUVFrameRequest request, FalconIdCardDetectResponse response) {
		byte[] data = request.getInputYUVFrame();
		int mPreviewWidth = request.getWidth();
		int mPreviewHeight = request.getHeight();
		if (algoParams.ismUseZJBFlag() == true) {
			IdCardTextCheck mCheck = IdCardTextCheck.getInstance();
			IdCardTextCheckResult mResult;
			// Side 1 selects the face check; any other value, 0 included, takes the verso path.
			// Height is passed before width here, while the bitmap conversion below takes width
			// first.
			if (response.getinPutCardSide() == 1) {
				FalconLog.d("call face algorithm");
				mResult = mCheck.getFaceSideResult(data, mPreviewHeight, mPreviewWidth);
			} else {
				FalconLog.d("call verso algorithm");
				mResult = mCheck.getVersoSideResult(data, mPreviewHeight, mPreviewWidth);
			}
			// Results are copied whatever the error code, so callers read the error code before
			// trusting the other fields.
			response.setErrorCodeZJB(mResult.getErrorCode());
			response.setSharpnessZJB(mResult.getsharpness());
			response.setStabilityZJB(mResult.getStability());
			response.setCardDetectZJB(mResult.getCardDeteced());
			response.setDetailResultsZJB(mResult.getDetailResult());
			// A bitmap is built only for a frame the engine accepted with code 0.
			if (mResult.getErrorCode() == 0) {
				Bitmap bitmap = null;
				Bitmap rawBitmap = null;
				try {
					rawBitmap = ImageOperate.IntCalrawByteArray2RGBABitmaprgba(data, mPreviewWidth, mPreviewHeight);
					String curModel = Build.MODEL;
					// Lowercasing with Locale.US keeps locale-specific case rules from changing
					// the match, and removing spaces lets a model name written with spaces still
					// contain the token checked below.
					curModel = curModel.toLowerCase(Locale.US);
					curModel = curModel.replace(" ", "");
					//Nexus 5X 的预览图像是倒置的
					if (curModel.contains("nexus5x")) {
						bitmap = ImageOperate.rotateBmp(rawBitmap, 180);
					} else {
						bitmap = rawBitmap;
					}
				} catch (Exception e) {
					FalconLog.d("Convter to Bitmap Error");
					if (null != rawBitmap && !rawBitmap.isRecycled()) {
						rawBitmap.recycle();
					} else {
						bitmap = rawBitmap;
					}
				}
				// Either an image goes out or the break-off flag is set, never both.
				if (null != bitmap) {
					response.setBitmap(bitmap);
				} else {
					response.setisBreakOff(true);
				}
			}
		}
	}

	//释放资源
	@Override
	public boolean release() {
		// Closes the engine only under the same flag that opened it in init.
		if (algoParams.ismUseZJBFlag() == true) {
			IdCardTextCheck mCheck = IdCardTextCheck.getInstance();
			mCheck.close();
		}
		return false;
	}

	/**
	 * Reads the whole model asset into one array sized from available(), with a single read call;
	 * if opening fails, the result is null.
	 */
	private byte[] getModelFile() {
		FalconLog.d("before load idcard_model file");
		InputStream is = null;
		byte[] buffer = null;
		try {
			is = mContext.getResources().getAssets().open("idcardmodel.bin");
			int lenght = is.available();
			buffer = new byte[lenght];
			is.read(buffer);
			is.close();
		} catch (FileNotFoundException e) {
			FalconLog.d("load file: FileNotFoundException");
		} catch (IOException e) {
			FalconLog.d("load file: IOException");
		}
		FalconLog.d("after load idcard_model file");
		return buffer;
	}

	/**
	 * This path always returns null; detection results come only through verifyFrame filling the
	 * caller's response.
	 */
	@Override
	public FalconIdCardDetectResponse recogFrame(YUVFrameRequest request) {
		return null;
	}
}
