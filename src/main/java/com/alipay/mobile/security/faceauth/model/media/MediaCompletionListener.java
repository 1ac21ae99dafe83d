/*
 * MediaPlayer completion listener that, when playback ends, closes the MediaOperator's
 * mlocalAssetFileDescriptor and clears that field.
 */
package com.alipay.mobile.security.faceauth.model.media;

import android.media.MediaPlayer;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.norriria.android.hotspot.Hack;

import java.io.IOException;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaOperator operator;

    MediaCompletionListener(MediaOperator operator){
        this.operator=operator;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer m) {
        try {
            if (operator.mlocalAssetFileDescriptor != null)
                operator.mlocalAssetFileDescriptor.close();
            // Runs only after close returns; if close throws, the field keeps its old value and
            // the error is just logged.
            operator.mlocalAssetFileDescriptor = null;
        } catch (IOException e) {
            FaceLog.e(e.toString());
        }
    }
}
