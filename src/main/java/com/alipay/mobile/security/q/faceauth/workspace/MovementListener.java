/*
 * Callbacks a work listener receives when all actions end, along with the upload response, or when
 * the flow is closed.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.q.faceauth.workspace.model.WorkListener;

/**
 * 动作管理器监听集合
 */
public interface MovementListener extends WorkListener {

	/**
	 * 所有动作执行完毕
	 */
	public void onWorkFinished(final UploadResponse response);

	public void onWorkClose();
}
