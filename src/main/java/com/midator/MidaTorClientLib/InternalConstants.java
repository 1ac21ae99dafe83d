/*
 * Groups integer constants shared across the library: color-model codes and device compliance
 * limits.
 */
package com.midator.MidaTorClientLib;

public class InternalConstants {

	/// Constants for supported color models
	
	public static final int 	COLOR_MODEL_NV21					= 1		;
	public static final int 	COLOR_MODEL_BGRA					= 2		;
	public static final int 	COLOR_MODEL_JPEG					= 4		;
	public static final int 	COLOR_MODEL_BAYER					= 8		;
	public static final int 	COLOR_MODEL_YUYV					= 16	;

	/// Device support constants

	public static final int		COMPLIANCE_MIN_SDK					= 14	;
	public static final int		COMPLIANCE_MIN_SIZE					= 500	;
	public static final int		COMPLIANCE_MIN_CAMERA_HEIGHT		= 720	;
	public static final int		COMPLIANCE_MAX_SIZE					= 900	;

}
