/*
 * Defines integer event codes for recording steps of the ID-card capture flow, grouped by comment
 * into front side, back side and overall. As static final ints they are compile-time constants
 * that Java copies into each class that uses them, so changing a value means recompiling those
 * classes. All values are distinct, but the groups do not map to clean numeric ranges.
 */
package com.alipay.android.phone.falcon.idcard.detector;

public class CommonCardTextInfo {
	
	  //正面
	  public final static int RECORD_IDCARD_FACE_ENTRY = 1001;
	  /**
	   * The front-side block covers 1001 and 1003..1019 except 1016 and 1017. Code 1002 is defined
	   * further down, with the overall codes.
	   */
	  public final static int RECORD_IDCARD_FACE_AUTO_DETECTION = 1003;
	  public final static int RECORD_IDCARD_FACE_AUTO_ALGORITHM = 1004;
	  public final static int RECORD_IDCARD_FACE_AUTO_CANCEL = 1005;
	  public final static int RECORD_IDCARD_FACE_AUTO_MANUALTIME = 1006;
	  public final static int RECORD_IDCARD_FACE_AUTO_RESULT = 1007;
	  public final static int RECORD_IDCARD_FACE_SUCCESS_CANCEL = 1008;
	  public final static int RECORD_IDCARD_FACE_SUCCESS_REMARK = 1009;
	  public final static int RECORD_IDCARD_FACE_SUCCESS_CONTINUE = 1010;
	  public final static int RECORD_IDCARD_FACE_AUTO_CARDTIME = 1011;
	  public final static int RECORD_IDCARD_FACE_MANUAL_PHOTO = 1012;
	  public final static int RECORD_IDCARD_FACE_MANUAL_CANCEL = 1013;
	  public final static int RECORD_IDCARD_FACE_MANUAL_RESULT = 1014;
	  public final static int RECORD_IDCARD_FACE_TRYTIMES_OVERRUN = 1015;
	  public final static int RECORD_IDCARD_FACE_UPLOAD = 1018;
	  public final static int RECORD_IDCARD_FACE_SERVER_RETURN = 1019;
	//反面
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_DETECTION = 1020;
	  /**
	   * The back-side codes run from 1020 to 1031 in declaration order, apart from the three at
	   * the end of the block.
	   */
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_ALGORITHM = 1021;
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_CANCEL = 1022;
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_MANUALTIME = 1023;
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_RESULT = 1024;
	  public final static int RECORD_IDCARD_EMBLEM_SUCCESS_CANCEL = 1025;
	  public final static int RECORD_IDCARD_EMBLEM_SUCCESS_REMARK = 1026;
	  public final static int RECORD_IDCARD_EMBLEM_SUCCESS_FINISH = 1027;
	  public final static int RECORD_IDCARD_EMBLEM_AUTO_CARDTIME = 1028; 
	  public final static int RECORD_IDCARD_EMBLEM_MANUAL_PHOTO = 1029;
	  public final static int RECORD_IDCARD_EMBLEM_MANUAL_CANCEL = 1030;
	  public final static int RECORD_IDCARD_EMBLEM_MANUAL_RESULT = 1031;
	  /**
	   * Although this code belongs to the back-side group, its value 1016 lies inside the
	   * front-side number range, so a code's value alone does not tell which side it belongs to.
	   */
	  public final static int RECORD_IDCARD_EMBLEM_TRYTIMES_OVERRUN = 1016;
	  public final static int RECORD_IDCARD_EMBLEM_UPLOAD = 1035;
	  public final static int RECORD_IDCARD_EMBLEM_SERVER_RETURN = 1036;
	//总体
	  public final static int RECORD_GENERAL_ENTRY = 1037;
	  /**
	   * The overall block starts at 1037 and runs upward, but it also holds the lower values 1033,
	   * 1002 and 1032.
	   */
	  public final static int RECORD_GENERAL_CAMERA_FAIL = 1038;
	  public final static int RECORD_GENERAL_PHOTO = 1039;
	  public final static int RECORD_GENERAL_CANCEL = 1040;
	  public final static int RECORD_GENERAL_RESULT = 1041;
	  public final static int RECORD_GENERAL_UPLOAD = 1042;
	  public final static int RECORD_GENERAL_SERVER_RETURN = 1043;
	  public final static int RECORD_GENERAL_SUCCESS_CANCEL = 1044;
	  public final static int RECORD_GENERAL_SUCCESS_REMARK = 1045;
	  public final static int RECORD_GENERAL_SUCCESS_CONTINUE = 1046;
	  public final static int RECORD_GENERAL_SECOND_PHOTO = 1047;
	  public final static int RECORD_GENERAL_SECOND_CANCEL = 1048;
	  public final static int RECORD_GENERAL_SECOND_RESULT = 1049;
	  public final static int RECORD_GENERAL_SECOND_UPLOAD = 1050;
	  public final static int RECORD_GENERAL_SECOND_SERVER_RETURN = 1051;
	  public final static int RECORD_GENERAL_SECOND_SUCCESS_CANCEL = 1052;
	  public final static int RECORD_GENERAL_SECOND_SUCCESS_REMARK = 1053;
	  public final static int RECORD_GENERAL_SECOND_SUCCESS_FINISH = 1054;
	  /**
	   * 1033 and 1032 sit just below the back-side upload code 1035. Before adding a code, check
	   * every block for a clash rather than trusting the range.
	   */
	  public final static int RECORD_GENERAL_SECOND_TRYTIMES_OVERRUN = 1033;
	  public final static int RECORD_IDCARD_CAMERA_FAIL = 1002;
	  public final static int RECORD_GENERAL_TRYTIMES_OVERRUN = 1032;
	  /**
	   * 1060 is the highest value in the class, and the codes declared after it go back down to
	   * 1055..1059.
	   */
	  public final static int RECORD_IMAGE_OVERSIZE = 1060;
	  public final static int RECORD_GENERAL_ALBUM_ENTRY = 1055;
	  public final static int RECORD_GENERAL_ALBUM_UPLOAD = 1056;
	  public final static int RECORD_GENERAL_ALBUM_SERVER_RETURN = 1057;
	  public final static int RECORD_GENERAL_SDK_EXIT = 1058;
	  public final static int RECORD_GENERAL_SDK_ENTRY = 1059;
}
