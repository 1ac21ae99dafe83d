package com.alipay.mobile.security.bio.extservice;

/**
 * Actions recorded by FaceRecordService. Renaming or reordering constants changes name(),
 * valueOf() and ordinal() results.
 */
public enum FaceRecordAction {
	RECORD_ACTION_UPLOAD_TOKEN_MD5_BEH,//记录采集行为数据结果
	MICROPHONEERR,//录音示失败
	DECLEARSUC,//录音示成功
	ALERTCHIOCE,//用户选择
	VIDEO_END,//录视频结束
	CLICK,//用户在guide页面点击，sound，权限相关弹框等
	ENTRY_SDK,//点击页面开启功能按钮
	EXIT_SDK,//结束功能
	
	 
	ENTER_GUIDE_PAGE,//进入guide页面
	EXIT_GUIDE_PAGE,//退出guide页面
	CLICK_START_CAPTURE,//guide页面点击，配置，交互等错误
	DEVICE_ERR,//设备不支持
	
	
	MIRROR_SLICE,//镜像识别还是交互中
	MIRROR_PROCESS_END,//得到镜像识别结果
	LOAD_LOCAL_GUIDE_PAGE,//加载guide页面
	ENTER_DETECTION,//进入检测页面
	ENTER_DETECTION_COMPLETE,//检测结束
	FACE_DZKS,//本地比对开始
	LIVE_BODY_SLICE,//活体分片
	FACE_DZCG,//本地比对结果
	 
	SOUND_CLICK,//声音弹框
	CSS, //css配置
	PIC_UPLOAD,//图片等上传
	 
	
	RETRY_ID,//记录retryID
	ALERT_APPEAR,//是否弹框
	
	
	VIDEO_SUC,//成功
	VIDEO_SLICE,//视频上传中状态
	DECLARE_ERR,//录音示失败
	DECLARE_START,//进入准备开始视频
	VIEDO_START,//开始录视频

	CALL_BACK_VERIFY_SYSTEM,//回调
	 
}
