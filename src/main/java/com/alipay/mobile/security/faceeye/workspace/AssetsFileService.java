/*
 * Turns an audio prompt type into the full path of its MP3 file. The files sit in a subfolder of
 * the app's private files directory, and that subfolder is named by Config.getDownloadFilename().
 */
package com.alipay.mobile.security.faceeye.workspace;

import android.content.Context;

import com.alipay.mobile.security.bio.eye.Config;

import java.io.File;

public class AssetsFileService {
    private Context context;

    public AssetsFileService(Context context) {
        this.context = context;
    }

    public final String getAudioPath(AudioType audioType) {
        String audioFile = null;
        if (context != null) {
            StringBuilder sb = new StringBuilder();
            String audioDir = context.getFilesDir() + File.separator + Config.getDownloadFilename()
                + File.separator;
            String filename = null;
            switch (audioType) {
                case AUDIO_NO_FACE: {
                    filename = "no_face.mp3";
                    break;
                }
                // AUDIO_TOO_FAR maps to near.mp3 and AUDIO_TOO_NEAR maps to far.mp3.
                case AUDIO_TOO_FAR: {
                    filename = "near.mp3";
                    break;
                }
                case AUDIO_TOO_NEAR: {
                    filename = "far.mp3";
                    break;
                }
                case AUDIO_TOO_DARK: {
                    filename = "light.mp3";
                    break;
                }
                case AUDIO_VERIFY: {
                    filename = "verify_sound.mp3";
                    break;
                }
                case AUDIO_VERIFY_FINISH: {
                    filename = "verify_finish.mp3";
                    break;
                }
            }

            // A null filename means no case matched, so null is returned instead of a bare
            // directory path.
            if (filename != null) {
                sb.append(audioDir).append(filename);
                audioFile = sb.toString();
            }
        }

        return audioFile;
    }
}
