/*
 * Extends ProtocolConfig with the eye settings, a scene environment, an ev string and a boolean
 * flag, each with a getter and setter.
 */
package com.alipay.mobile.security.faceeye.workspace;

import com.alipay.mobile.security.bio.workspace.ProtocolConfig;

public class EyeRemoteConfig extends ProtocolConfig
{
	String ev = "";
	/**
	 * Null until setEye runs. TaskManager.start and UIController.showDetectingUI call
	 * getEye().getMaxSteps() without checking for null, so it must be set before either runs.
	 */
	EyeDRMConfig eye;
	SceneEnv sceneEnv;
	public boolean isUseApliyPublic = false;

	public String getEv() {
		return ev;
	}

	public void setEv(String ev) {
		this.ev = ev;
	}

	public EyeDRMConfig getEye() {
		return eye;
	}

	public void setEye(EyeDRMConfig eye) {
		this.eye = eye;
	}

	public SceneEnv getSceneEnv() {
		return sceneEnv;
	}

	public void setSceneEnv(SceneEnv sceneEnv) {
		this.sceneEnv = sceneEnv;
	}

	public boolean isUseApliyPublic() {
		return isUseApliyPublic;
	}

	public void setUseApliyPublic(boolean isUseApliyPublic) {
		this.isUseApliyPublic = isUseApliyPublic;
	}
}
