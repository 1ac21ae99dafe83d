/*
 * Six named enum constants for environment error kinds, with no fields or behavior.
 */
package com.alipay.mobile.security.faceauth.util;

public enum EnvErrorType {
	ENV_ERROR_INVALID,
	ENV_ERROR_LOW_OS,
	ENV_ERROR_HIGH_OS,
	ENV_ERROR_UNSUPPORTED_CPU,
	ENV_ERROR_NO_PERMISSION_OF_CAMERA,
	ENV_ERROR_NO_FRONT_CAMERA
	
}
