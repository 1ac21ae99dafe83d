/*
 * Lists the audio prompt kinds; AssetsFileService maps all of them except AUDIO_INVALID to MP3
 * files.
 */
package com.alipay.mobile.security.faceeye.workspace;

public enum AudioType {
    AUDIO_INVALID, AUDIO_NO_FACE, AUDIO_TOO_FAR, AUDIO_TOO_NEAR, AUDIO_TOO_DARK, AUDIO_VERIFY, AUDIO_VERIFY_FINISH

}
