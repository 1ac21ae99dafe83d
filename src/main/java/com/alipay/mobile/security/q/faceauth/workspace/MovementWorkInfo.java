/*
 * Holds the per-action state shared by MovementTask and MovementController: the detection type, a
 * finished flag that MovementTask.action polls, a shake flag that puts the shaking prompt first,
 * and sound flags. Audio calls delegate to the controller, so only instances built with the
 * two-argument constructor can play sound.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.workspace.model.WorkStatus;
import com.megvii.livenessdetection.Detector;

/**
 * Action中绑定的动作状态信息封装，是动作container数据传递的一部分<br>
 */
public class MovementWorkInfo extends WorkStatus {

	private MovementController mMovementController;
	private boolean isFinished = false;
	private boolean hasFaceFrame = true;
	private boolean enableMove = true;
	public boolean soundUsable = true;


	public boolean shackStatus = false;
	
	public MovementWorkInfo() {
	}

	/**
	 * Both arguments are required; the type is stored in the field inherited from WorkStatus.
	 */
	public MovementWorkInfo(MovementController controller, Detector.DetectionType detectionType) {
		if (controller == null || detectionType == null) {
			throw new IllegalArgumentException("can't create DefaultWorkStatus");
		}
		mMovementController = controller;
		mDetectionType = detectionType;
	}

	public MovementController getMovementController() {
		return mMovementController;
	}

	@Override
	public void detect() {
	}

	@Override
	public int playAudio() {
		// Returns the clip length in ms, or 0; MovementTask uses this value to time its
		// isPlayingAudio flag.
		return mMovementController.playAudio(this);
	}

	@Override
	public int playAudio(int rawId) {
		return mMovementController.playAudio(rawId);
	}
	
	public void stopPlayAudio() {
		mMovementController.stopPlayAudio();
	}

	/**
	 * 播放成功声音
	 */
	public void playSuccessAudio() {
		// Plays the same raw clip as playDing.
		mMovementController.playAudio(R.raw.ding);
	}
	
	/**
	 * 播放 ding 声音, see R.raw.ding
	 */
	public void playDing() {
		mMovementController.playAudio(R.raw.ding);
	}

	/**
	 * Once this is true, MovementTask.action records the live frame and end time on every frame.
	 */
	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean hasFaceFrame() {
		return hasFaceFrame;
	}

	public boolean isEnableMove() {
		return enableMove;
	}

	public void setEnableMove(boolean enableMove) {
		this.enableMove = enableMove;
	}

	public void setHasFaceFrame(boolean hasFaceFrame) {
		this.hasFaceFrame = hasFaceFrame;
	}

	public boolean isSoundUsable() {
		return soundUsable;
	}

	public void setSoundUsable(boolean soundUsable) {
		this.soundUsable = soundUsable;
	}


	public boolean isShack() {
		return shackStatus;
	}


	public void setShack(boolean shackStatus) {
		this.shackStatus = shackStatus;
	}
}
