package com.alipay.zoloz.toyger.util;

/**
 * ENV_ERROR_INVALID is declared first, so its ordinal is zero.
 */
public enum EnvErrorType {

    ENV_ERROR_INVALID,                  // invalid
    ENV_ERROR_LOW_OS,                   // lower version of android
    ENV_ERROR_UNSUPPORTED_CPU,          // unsupported cpu type
    ENV_ERROR_NO_PERMISSION_OF_CAMERA,  // no permission of camera
    ENV_ERROR_NO_FRONT_CAMERA,          // no front camera
}
