package com.alipay.mobile.security.bio.common.statistics;

/**
 * Actions recorded by RecordExtService. Constants named START and END come in pairs around one
 * step. Adding or reordering constants changes their ordinal() values, so append new ones where
 * possible.
 */
public enum RecordExtAction {
	RECORD_FC_ENTRY_SDK,
	RECORD_FC_GET_PARAM,
	RECORD_FC_ENTRY_CERT_SDK,
	RECORD_FC_ENTER_H5_PAGE, //记录业务方传入入口
	RECORD_FC_EXIT_H5_PAGE, //记录业务方传入出口
	RECORD_FC_CLICK_START_CAPTURE, //记录用户点击“开始识别”按钮事件
	RECORD_FC_DEVICE_CHECK_START, //记录设备参数调用开始时间
	RECORD_FC_DEVICE_CHECK_END, //记录设备参数判定结果及调用结束时间
	RECORD_FC_ALERT_APPEAR, //记录拒绝使用是否弹框事件
	RECORD_FC_ALERT_CHOOSE, //记录拒绝时用户选择
	RECORD_FC_ENTER_DETECTION_START, //记录活体识别流程调用开始时间
	RECORD_FC_ENTER_DETECTION_END, //记录活体识别结果及调用结束时间
	RECORD_FC_CERT_CHECK_START, //记录证件照质量检测开始时间
	RECORD_FC_CERT_CHECK_END, //记录证件照质量检测结果及结束时间
	RECORD_FC_CLICK_BUTTON,//记录用户点击返回按钮，重新拍摄按钮事件
	RECORD_FC_CERT_QUALITY_ALERT_APPEAR,//记录图片质量问题是否弹框事件
	RECORD_FC_CERT_QUALITY_ALERT_CHOOSE,//记录图片质量问题时用户所作选择
	RECORD_FC_UPLOAD_CERT_AVARRIABLE,//记录离线包上传监测网络状态及结果
	RECORD_FC_UPLOAD_CERT_START,//记录离线包上传开始时间
	RECORD_FC_UPLOAD_CERT_END,//记录离线包上传结束时间
	RECORD_FC_CERT_GET_SERVER_RESULT,//记录服务端返回比对结果
	RECORD_FC_ENTER_CERT_BACK_FILL,//记录进入信息回填页面
	RECORD_FC_EXIT_CERT_BACK_FILL_ERROR,//记录信息回填时用户操作
	RECORD_FC_EXIT_CERT_BACK_FILL_NORMAL,//记录信息回填时系统操作
	RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM,//记录传递评估结果
	RECORD_FC_EXIT_CERT_SDK,//记录离开身份证识别SDK
	RECORD_FC_FACE_GET_SERVER_RESULT,//记录人脸比对-服务端返回比对结果
	RECORD_FC_FACE_CMPR_CERT_START,
	RECORD_FC_FACE_CMPR_CERT_END,
	RECORD_FC_FACE_CALL_BACK_BIS_SYSTEM,//记录传递评估结果
	
	
	RECORD_FC_CALL_BACK_VERITY_SYSTEM,//record callBackVerifySystem
	RECORD_FC_EXIT_SDK,
	

}
