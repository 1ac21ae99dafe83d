/*
 * Grades each camera face frame against brightness, size, framing, angle and blur thresholds and
 * returns a status carrying the hint to show the user. The constructor loads numeric thresholds
 * from the remote configuration, keeping the field defaults where a config block is null. It then
 * fills hint texts from app resources and lets non-empty remote texts replace them. checkPose
 * stops at the first failing check, so a frame gets at most one hint, and an instance flag keeps
 * reporting pose ok once a frame passes every check with enough quality.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.res.Resources;
import android.graphics.RectF;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.config.bean.Algorithm;
import com.alipay.mobile.security.bio.config.bean.Coll;
import com.alipay.mobile.security.bio.config.bean.Upload;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;

public class PoseUtil {

	/**
	 * Face quality a pose-ok frame must reach to set quality ok and the sticky flag.
	 */
	private  int minquality = 10;
	/**
	 * Brightness, width and integrity are lower bounds; the blur values and the absolute yaw and
	 * pitch are upper bounds.
	 */
	private  float pose_motion = 0.2f;  
	private  float pose_rectwidth = 0.25f; 
	private  float pose_pitch = 0.2f;   
	private  float pose_yaw = 0.17f;  
	private  float pose_light =  40;  
	private  float pose_integrity = 0.9f;  
	private  float pose_gaussian = 0.15f;
	/**
	 * Texts start empty, so with null resources and no remote override the hint shown is "".
	 */
	private String  topText_noface = "";
	private String  topText_light =""; 
	private String  topText_rectwidth = ""; 
    private String  topText_integrity = ""; 
	private String  topText_angle = "" ;
	private String  topText_blur = "";
	private String  topText_quality = "";
	private String  topText_blink = "";
	
	/**
	 * Set only in checkPose and never cleared, so one good frame marks every later non-null frame
	 * pose ok.
	 */
	private boolean checkPoseOk = false;

	public PoseUtil(FaceRemoteConfig mFaceRemoteConfig,Resources mRes) {
		initValue(mFaceRemoteConfig);
		initText(mFaceRemoteConfig, mRes);
		checkPoseOk = false;
	}
	/**
	 * A null algorithm block returns before the upload block is read, so minquality then keeps its
	 * default even when an upload block exists.
	 */
	private void initValue(FaceRemoteConfig mFaceRemoteConfig){
		if (mFaceRemoteConfig == null)
			return;

		Algorithm algorithm = mFaceRemoteConfig.getAlgorithm();
		if (algorithm == null)
			return;

		pose_motion = algorithm.getPose_motion();
		pose_rectwidth = algorithm.getPose_rectwidth();
		pose_pitch = algorithm.getPose_pitch();
		pose_yaw = algorithm.getPose_yaw();
		pose_light = algorithm.getPose_light();
		pose_integrity = algorithm.getPose_integrity();
		pose_gaussian = algorithm.getPose_gaussian();

		Upload upload = mFaceRemoteConfig.getUpload();
		if (upload == null)
			return;
		
		minquality = upload.getMinquality();
	}
	/**
	 * Null resources leaves all texts empty.
	 */
	private void initLocalText(Resources mRes){
		if(mRes == null){
			return;
		}
		topText_noface = mRes.getString(R.string.topText_noface);
		topText_light = mRes.getString(R.string.topText_light);
		topText_rectwidth = mRes.getString(R.string.topText_rectwidth);
		topText_integrity = mRes.getString(R.string.topText_integrity);
		topText_angle = mRes.getString(R.string.topText_angle);
		topText_blur = mRes.getString(R.string.topText_blur);
		topText_quality = mRes.getString(R.string.topText_quality);
		topText_blink = mRes.getString(R.string.topText_blink);
	}
	/**
	 * Replaces a text only when the remote value is non-null and non-empty, keeping the local one
	 * otherwise.
	 */
	private void initRemoteText(FaceRemoteConfig mFaceRemoteConfig){
		if(mFaceRemoteConfig == null){
			return;
		}
		Coll coll = mFaceRemoteConfig.getColl();
		if(coll == null){
			return;
		} 
		if(!StringUtil.isNullorEmpty(coll.getTopText_noface())){
			topText_noface = coll.getTopText_noface();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_light())){
			topText_light = coll.getTopText_light();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_rectwidth())){
			topText_rectwidth = coll.getTopText_rectwidth();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_integrity())){
			topText_integrity = coll.getTopText_integrity();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_angle())){
			topText_angle = coll.getTopText_angle();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_blur())){
			topText_blur = coll.getTopText_blur();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_quality())){
			topText_quality = coll.getTopText_quality();
		}
		if(!StringUtil.isNullorEmpty(coll.getTopText_blink())){
			topText_blink = coll.getTopText_blink();
		}
	}
	/**
	 * Local texts load first so any remote value overwrites them.
	 */
	private void initText(FaceRemoteConfig mFaceRemoteConfig,Resources mRes){
		initLocalText(mRes);
		initRemoteText(mFaceRemoteConfig);
	}
	/**
	 * The face rectangle must lie inside the unit square; for example left 0.8 with width 0.3
	 * gives 1.1 > 1 and fails. A null frame or rectangle also fails.
	 */
	private boolean isFaceInScreen(FaceFrame faceFrame){
		if (faceFrame != null) {
			RectF facePost = faceFrame.getFacePos();
			if(facePost != null){
				if(facePost.left<0 || facePost.top<0 ||facePost.left+ facePost.width() >1 || facePost.top+ facePost.height() >1)
					return false;
				else 
					return true;
			}else{
				return false;
			}
		}
		return false;
	}

	/**
	 * A null frame returns a fresh status with nothing set.
	 */
	public PoseStatus checkPose(FaceFrame faceFrame) {
		PoseStatus mPoseStatus = new PoseStatus();
		if (faceFrame == null) {
			return mPoseStatus;
		}
		mPoseStatus.setHasFace(faceFrame.hasFace());
		// Reported before any check runs, so even a frame that fails below still says pose ok.
		if(checkPoseOk){
			mPoseStatus.setPoseOk(checkPoseOk);
		}
		
		BioLog.i("checkPose Light:" + faceFrame.getBrightness()
				+ " Integrity:" + faceFrame.getIntegrity() + " pose_yaw:"
				+ faceFrame.getYawAngle() + " pose_pitch:"
				+ faceFrame.getPitchAngle() + " pose_gaussian:"
				+ faceFrame.getGaussianBlur() + " pose_motion:"
				+ faceFrame.getMotionBlur() + " quality:" + faceFrame.getFaceQuality());

		String text = "";
		if (faceFrame.getBrightness() < pose_light) {
			text = topText_light;
		} else {
			float width = 0;
			RectF facePost = faceFrame.getFacePos();
			// A missing rectangle leaves width 0, which fails the width check unless
			// pose_rectwidth is 0 or below.
			if(facePost!=null){
				width = facePost.width();
			}
			BioLog.i("checkPose width:" + width);
			if (width < pose_rectwidth) {
				text = topText_rectwidth;			
			} else if (faceFrame.getIntegrity() < pose_integrity || !isFaceInScreen(faceFrame)) { 
				text = topText_integrity ;
			} else if (Math.abs(faceFrame.getYawAngle()) > pose_yaw
					|| Math.abs(faceFrame.getPitchAngle()) > pose_pitch) {
				// Signs are ignored: yaw -0.2 against the default 0.17 gives 0.2 > 0.17 and fails.
				text = topText_angle;
			} else if (faceFrame.getGaussianBlur() > pose_gaussian
					|| faceFrame.getMotionBlur() > pose_motion) {
				text = topText_blur;
			} else {
				// Pose ok returns with no hint text; quality ok and the sticky flag are set only
				// if quality also meets minquality.
				mPoseStatus.setPoseOk(true);
				if (faceFrame.getFaceQuality() >= minquality){
					checkPoseOk = true;
					mPoseStatus.setQualityOk(true);
				}
				// pose accepted: no hint text is set
				return mPoseStatus;
			}
			
		}
		// Reached only when a check failed, so text holds that check's hint.
		mPoseStatus.setPoseText(text);
		return mPoseStatus;
	}
	/**
	 * checkPose never returns these texts, so callers read them here.
	 */
	public String getTopText_noface(){
		return this.topText_noface;
	}
	public String getTopText_quality(){
		return this.topText_quality;
	}
	public String getTopText_blink(){
		return this.topText_blink;
	}
}
