/*
 * Holds the eye detection settings as plain fields with getters and setters. Each field keeps its
 * default until a setter or package code changes it.
 */
package com.alipay.mobile.security.faceeye.workspace;

import com.alipay.mobile.security.faceeye.ui.component.ScaleScreen;

public class EyeDRMConfig {
	/**
	 * These fields are package-private, so classes in this package can read or write them without
	 * going through the accessors.
	 */
	int stepPerSession = 1;
	int timeOut = 60;
	/**
	 * Above 1, TaskManager queues a ScanFaceTask before the eye scan and UIController shows
	 * progress step 0. At 1 or below, the face scan is not queued and the progress step is hidden.
	 */
	int maxSteps = 1;
	int retry = 3;
	int faceQuality = 0;
	int spoofDetection = 2;
	int algorithmAngle = 270;
	private int cameraXOffset = 0;
	/**
	 * Starts at ScaleScreen's default ratio, which is read when each object is created.
	 */
	private float borderScale= ScaleScreen.getDefaultRatio();

	public int getStepPerSession() {
		return stepPerSession;
	}

	public void setStepPerSession(int stepPerSession) {
		this.stepPerSession = stepPerSession;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	
	public int getMaxSteps() {
		return maxSteps;
	}

	public void setMaxSteps(int maxSteps) {
		this.maxSteps = maxSteps;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public int getFaceQuality() {
		return faceQuality;
	}

	public void setFaceQuality(int faceQuality) {
		this.faceQuality = faceQuality;
	}

	public int getSpoofDetection() {
		return spoofDetection;
	}

	public void setSpoofDetection(int spoofDetection) {
		this.spoofDetection = spoofDetection;
	}

	public int getAlgorithmAngle() {
		return algorithmAngle;
	}

	public void setAlgorithmAngle(int algorithmAngle) {
		this.algorithmAngle = algorithmAngle;
	}

	public int getCameraXOffset() {
		return cameraXOffset;
	}

	public void setCameraXOffset(int cameraXOffset) {
		this.cameraXOffset = cameraXOffset;
	}

	public float getBorderScale() {
		return borderScale;
	}

	public void setBorderScale(float borderScale) {
		this.borderScale = borderScale;
	}
	
	
	
	
}
