/*
 * Holds a version string plus login and sample network settings, each read and replaced through
 * plain getters and setters.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class FaceNetConfig {
	/**
	 * Stays "3.0" unless setVersion overwrites it.
	 */
	private String version = "3.0";
	/**
	 * Starts null, as does sample, until its setter runs.
	 */
	private LoginNetConfig login;
	private SampleNetConfig sample;
	public LoginNetConfig getLogin() {
		return login;
	}
	public void setLogin(LoginNetConfig login) {
		this.login = login;
	}
	public SampleNetConfig getSample() {
		return sample;
	}
	public void setSample(SampleNetConfig sample) {
		this.sample = sample;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
