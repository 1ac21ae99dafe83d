/*
 * Lists the message kinds, from face position prompts to light and gyro status.
 */
package com.alipay.mobile.security.faceeye.workspace;

public enum MessageType {
	MSG_INVALID, MSG_EYE_OK, MSG_NO_FACE, MSG_TOO_FAR, MSG_TOO_NEAR, MSG_TOO_DARK, MSG_NOT_VERTICAL, MSG_LIGHT_OK,MSG_GYRO_OK
}
