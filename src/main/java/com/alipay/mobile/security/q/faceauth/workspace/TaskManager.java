/*
 * Contract the workspace drives for per-frame liveness tasks: lifecycle calls, frame scoring,
 * mirror and trust queries, and uploads through a shared Uploader.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import com.alipay.mobile.security.q.faceauth.behavior.Behavior;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.megvii.livenessdetection.DetectionFrame;

import java.util.List;

public interface TaskManager {
	
	boolean hasQualityFrame();
	boolean isTrust(); // 上传的可信任
	void init();
	void destroy();
	void start();
	void pause();
	void restart();
	void setShaked(boolean isShake);
	/**
	 * The workspace treats a return of 1 as ready to upload; any other value keeps detection
	 * running.
	 */
	int detect(DetectionFrame detectionFrame);
	boolean isDoublePrompEnable();
	boolean upload(Uploader uploader,Behavior behavior);
	boolean uploadBehavior(Uploader uploader,Behavior behavior);

	boolean isPassMirror(); //是否翻转个镜头
	void	showPrompt(DetectionFrame detectionFrame);

	List<BehaviorTask> getBehaviorTasks();

	boolean upload(Uploader uploader);

	int getLowQualityScore(); //拿到质量最低分
}
