/*
 * Holds the results of EnvCheck.checkEnvironment; ENV_ERROR_INVALID is what it returns when every
 * check passes.
 */
package com.alipay.mobile.security.faceeye.workspace;

public enum EnvErrorType {
	ENV_ERROR_INVALID, 
	ENV_ERROR_LOW_OS, 
	ENV_ERROR_HIGH_OS, 
	ENV_ERROR_UNSUPPORTED_CPU, 
	ENV_ERROR_NO_PERMISSION_OF_CAMERA, 
	ENV_ERROR_NO_FRONT_CAMERA, 
}
