/*
 * Plays raw sound resources through an Android MediaPlayer and honours a mute flag. On API 19 and
 * later each play() releases the previous player and descriptor through destroy() and creates a
 * new player; below 19 one player made in the constructor is reset and reused. Either way play()
 * opens the resource's file descriptor, keeps it in a field until the next play or destroy closes
 * it, and returns the clip duration. Setting mute stops current playback and makes play() return 0
 * without sounding.
 */
package com.alipay.mobile.security.faceeye.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.alipay.mobile.security.bio.extservice.MediaService;
import com.alipay.mobile.security.bio.service.BioServiceManager;

public class MediaOperator implements MediaService {

    Context context;
    private MediaPlayer mediaPlayer;
    boolean mute = false;
    AssetFileDescriptor fileDescriptor;

    public MediaOperator(Context context) {
        this.context = context;
        // from API 19 on, the player is created for each playback in play()
        if (Build.VERSION.SDK_INT < 19) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void onCreate(BioServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadingResource() {

    }

    @Override
    public boolean isPreparing() {
        return true;
    }

    @Override
    public void destroy() {
        // The null checks let destroy be called repeatedly and before any play; both fields are
        // nulled so the next play starts fresh.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (Throwable e) {
                // nothing more can be done with a descriptor that fails to close
            }
            fileDescriptor = null;
        }
    }


    @Override
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    @Override
    public int play(int resId) {
        if (mute)
            return 0;
        int duration = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            destroy();
            mediaPlayer = MediaPlayer.create(context, resId);
        }
        if (mediaPlayer != null) {
            // The player is reset and given the descriptor opened here even when
            // MediaPlayer.create already loaded the resource, so both API paths go through the
            // same prepare and start sequence.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.reset();
            try {
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
                fileDescriptor = context.getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Duration is in milliseconds as MediaPlayer reports it; an exception from
                // opening, preparing or starting leaves it at 0.
                duration = mediaPlayer.getDuration();
            } catch (Throwable e) {
                // a failed playback reports a duration of 0
            }
        }
        return duration;
    }
    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
        if (mute) {
            stop();
        }
    }

    @Override
    public boolean isMute() {
        return mute;
    }

}
