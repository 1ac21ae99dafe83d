/*
 * Detection thresholds for one action, each keeping its default when the server JSON omits its
 * key. getDefaultLogin lowers time from 30 to 20 for the login section.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class DetectNetConfig extends NetConfig {
	private float minlight = 40.0f;
	/**
	 * minangle and maxangle default to a range symmetric about zero, from -0.2 to 0.2.
	 */
	private float minangle = -0.2f;
	private float maxangle = 0.2f;
	private float targetratio = 0.72f;
	private int time = 30;
	private int retry = 5;
	/**
	 * near defaults to 0.5 and far to 0.0.
	 */
	private float near = 0.5f;
	private float far = 0.0f;

	public float getMinlight() {
		return minlight;
	}

	public void setMinlight(float minlight) {
		this.minlight = minlight;
	}

	public float getMinangle() {
		return minangle;
	}

	public void setMinangle(float minangle) {
		this.minangle = minangle;
	}

	public float getMaxangle() {
		return maxangle;
	}

	public void setMaxangle(float maxangle) {
		this.maxangle = maxangle;
	}

	public float getTargetratio() {
		return targetratio;
	}

	public void setTargetratio(float targetratio) {
		this.targetratio = targetratio;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public float getNear() {
		return near;
	}

	public void setNear(float near) {
		this.near = near;
	}

	public float getFar() {
		return far;
	}

	public void setFar(float far) {
		this.far = far;
	}
}
