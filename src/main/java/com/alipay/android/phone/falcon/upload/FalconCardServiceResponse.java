/*
 * String keys under which card-service results are reported, such as recognised fields, image
 * bytes, result code and token ID, plus an enum of the ways the flow can end. The key constants
 * are not final, so any code can reassign them.
 */
package com.alipay.android.phone.falcon.upload;

public class FalconCardServiceResponse {
	public static String ResultName = "ResultName";
	public static String ResultGender = "ResultGender";
	public static String ResultNationality = "ResultNationality";
	public static String ResultBirthday = "ResultBirthday";
	public static String ResultCardNumber = "ResultCardNumber";
	public static String ResultAddress = "ResultAddress";
	public static String ResultValidPeriod = "ResultValidPeriod";
	public static String ResultIssueAuthority = "ResultIssueAuthority";
	public static String ResultCurShootPage = "ResultCurShootPage";
	public static String ResultImgByte = "ResultImgByte";
	public static String ResultQuitFlag = "ResultQuitFlag";
	public static String resultText = "resultText";
	public static String ResultCode = "ResultCode";
	public static String ExtInfo = "ExtInfo";

	public static String ResultTokenID = "ResultTokenID";

	/**
	 * Ordinals run from NotPass at 0 to ServerServerException at 9. The trailing comments mark the
	 * last ordinal of each group and how that group is handled.
	 */
	public enum ExitTypeEnum {
		NotPass, CompleteQuit, UserQuit, AlbumError, ParaError, // 4
																// API调用层面的异常，释放内存,
																// 退出SDK
		DenyCameraAuth, CameraException, // 6 正常内部功能异常，释放内存
		NetworkException, ServerException, ServerServerException// 9 API调用层面的网络异常以及服务异常，释放内存，退出SDK

	}
}
