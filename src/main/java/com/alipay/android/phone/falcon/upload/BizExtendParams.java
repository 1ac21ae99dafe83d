/*
 * Key names for extension entries in the upload content JSON; each constant holds its own name as
 * its value.
 */
package com.alipay.android.phone.falcon.upload;

/**
 * 上传内容 JSON 的扩展字段
 */
public class BizExtendParams {
	public static String producer = "producer"; ///制造商
	public static String deviceInfo = "deviceInfo";// 设备型号
	public static String softWareVersion = "softWareVersion";///操作系统版本
	public static String lastModifiedTime ="lastModifiedTime";
}
