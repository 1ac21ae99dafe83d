/*
 * Plays raw sound resources through one MediaPlayer, feeding each resource to it from an
 * AssetFileDescriptor that is kept in a field until playback completes, the next play, or destroy.
 * A play call resets the player, sets the descriptor as data source, prepares synchronously,
 * starts, and returns the duration in milliseconds, firing the optional callback when playback
 * ends. While muted, play returns 0 and fires the callback at once. stop only halts and resets the
 * player for reuse, while destroy releases the player and descriptor.
 */
package com.alipay.mobile.security.q.faceauth.model.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.io.IOException;

public class MediaOperator implements MediaService {
    boolean isMute = false;
    Context mContext;
    private MediaPlayer mMediaPlayer;

    public MediaOperator(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * At most one descriptor is open: each play closes the old one before opening the next.
     */
    private AssetFileDescriptor mlocalAssetFileDescriptor;

    @Override
    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            if (mlocalAssetFileDescriptor != null) {
                mlocalAssetFileDescriptor.close();
            }
        } catch (IOException e) {
            FaceLog.e(e.toString());
        }
        mlocalAssetFileDescriptor = null;
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            // Pause and stop run only while playing; reset then returns the player to idle so play
            // can set a new source.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
    }

    @Override
    public int play(int soundResId) {
        return play(soundResId, null);
    }

    @Override
    public int play(int soundResId, final MediaCallBack mediaCallBack) {
        int t = 0;
        if (isMute) {
            if (mediaCallBack != null) {
                mediaCallBack.onComplete();
            }
            return t;
        }
        // On KitKat and newer the old player is released and replaced; create returns null on
        // failure, so play then skips everything and returns 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            destroy();
            mMediaPlayer = MediaPlayer.create(mContext, soundResId);
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            // Reset is needed before setDataSource, even for a player that create has just
            // prepared.
            mMediaPlayer.reset();
            try {
                if (mlocalAssetFileDescriptor != null) {
                    mlocalAssetFileDescriptor.close();
                }
                mlocalAssetFileDescriptor = mContext.getResources().openRawResourceFd(soundResId);
                mMediaPlayer.setDataSource(mlocalAssetFileDescriptor.getFileDescriptor(),
                        mlocalAssetFileDescriptor.getStartOffset(), mlocalAssetFileDescriptor.getLength());
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mlocalAssetFileDescriptor != null) {
                                mlocalAssetFileDescriptor.close();
                            }
                            mlocalAssetFileDescriptor = null;
                        } catch (IOException e) {
                            FaceLog.e(e.toString());
                        }
                        if (mediaCallBack != null) {
                            mediaCallBack.onComplete();
                        }
                    }
                });
                // Prepare blocks until the resource is ready; getDuration is only meaningful after
                // it.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // Stays 0 if any step above threw; the error is logged.
                t = mMediaPlayer.getDuration();
                try {
                    FaceLog.i("media time t:" + t);
                } catch (Throwable e) {
                }

            } catch (Throwable e) {
                FaceLog.e(e.toString());
            }
        }

        return t;
    }


    @Override
    public void setMute(boolean mute) {
        isMute = mute;
        // Muting halts the current sound; unmuting does not resume it.
        if (isMute) {
            stop();
        }
    }

    @Override
    public boolean isMute() {
        return isMute;
    }
}
