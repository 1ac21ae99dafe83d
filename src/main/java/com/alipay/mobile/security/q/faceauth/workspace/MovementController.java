/*
 * Holds the detector, record service and media service that one set of actions shares, and turns
 * detection types into audio playback. playAudio(MovementWorkInfo) maps the work's type to a raw
 * resource through AudioInfo and passes it to the media service. MovementTask uses the returned
 * value as a delay in milliseconds. resetDetectionType switches the detector to the next action
 * and can reset it first.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.model.media.MediaService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.workspace.model.AudioInfo;
import com.megvii.livenessdetection.Detector;

/**
 * 动作工作空间 提供动作容器中提供的所有控制功能
 * 
 */
public class MovementController {

	public static final int TYPE_ERROR = 0;
	public static final int TYPE_RUN = 1;
	public static final int TYPE_DONE = 2;

	protected Detector mDetector;
	protected RecordService mRecordService;
	protected MediaService mMediaService;

	public MovementController(Detector detector, RecordService recordService, MediaService mediaService) {

		mDetector = detector;
		mRecordService = recordService;

		mMediaService = mediaService;
	}

	/**
	 * 播放此动作对应的语音提示
	 */
	public int playAudio(MovementWorkInfo current) {
		// Returns 0 and plays nothing for a null work, a type with no mapped clip, or a missing
		// media service; the last two cases also log an error.
		if (current == null) {
			return 0;
		}

		int rawId = this.getDetectionAudio(current.getDetectionType());
		if (mMediaService != null && rawId != 0) {
			return mMediaService.play(rawId);
		}

		FaceLog.e("can't find audio res");
		return 0;
	}

	public int playAudio(int rawId) {
		if (mMediaService != null && rawId != 0) {
			return mMediaService.play(rawId);
		}

		FaceLog.e("can't find audio res");
		return 0;
	}

	/**
	 * 播放报警语音提示
	 */
	public void playAlertAudio() {

	}

	/**
	 * 停止播放语音
	 */
	public void stopPlayAudio() {
		if (mMediaService != null) {
			mMediaService.stop();
		}
	}

	/**
	 * 重置动作
	 */
	public void resetDetectionType(Detector.DetectionType detectionType, boolean resetTime) {
		// With no detector this does nothing; when a reset is requested, it runs before the type
		// change.
		if (mDetector != null) {
			if (resetTime) {
				mDetector.reset();
			}
			mDetector.changeDetectionType(detectionType);
		}
	}

	/**
	 * 各个动作的声音提示
	 */
	protected int getDetectionAudio(Detector.DetectionType detectionType) {
		// Types not covered by this switch, such as the yaw-left, yaw-right and plain pitch types,
		// return 0, which playAudio treats as no clip.
		AudioInfo audioInfo = null;
		switch (detectionType) {
		case BLINK:
			audioInfo = AudioInfo.BLINK;
			break;
		case MOUTH:
			audioInfo = AudioInfo.MOUTH;
			break;
		case POS_PITCH_DOWN:
			audioInfo = AudioInfo.POS_PITCH_DOWN;
			break;
		case POS_PITCH_UP:
			audioInfo = AudioInfo.POS_PITCH_UP;
			break;
		case POS_YAW:
			audioInfo = AudioInfo.POS_YAW;
			break;
		case NONE:
			audioInfo = AudioInfo.POS_NONE;
			break;
		default:
			return 0;
		}
		
		return audioInfo.getRaw();
	}

	public RecordService getRecordService() {
		return mRecordService;
	}
}
