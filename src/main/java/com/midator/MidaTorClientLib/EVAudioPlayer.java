/*
 * Prepares the device for playing sounds through the earpiece during a voice-call-style session
 * and undoes it afterwards. The constructor requests exclusive transient focus on the voice-call
 * stream, switches to communication mode, turns off the speakerphone and raises voice-call volume
 * to the maximum after saving the old value. isOkForAudioLiveness reports whether focus is held
 * and audio still goes to the earpiece. release gives up focus, restores the volume and sets
 * normal mode. play makes one static track per call and frees it when the end marker is reached.
 */
package com.midator.MidaTorClientLib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

class EVAudioPlayer {

    public final static String TAG = EVAudioPlayer.class.getSimpleName();

    private final AudioManager _audioManager;
    private final int _originalMode;
    private boolean _hasAudioFocus = false;
    private final AudioManager.OnAudioFocusChangeListener _audioFocusChangeListener;
    private final int _originalVoiceCallVolume;

    public EVAudioPlayer(Context context) {

        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        _originalMode = _audioManager.getMode();

        _audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Focus counts as held only on a full gain; any loss or transient change clears
                // it.
                _hasAudioFocus = (focusChange == AudioManager.AUDIOFOCUS_GAIN);
            }
        };

        int result = _audioManager.requestAudioFocus(_audioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

        _hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The mode is read back because the change is silently ignored without the right
        // permission.
        if (_audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            Log.e(TAG, "EVAudioPlayer: Cannot set audio mode. Verify app has android.permission.MODIFY_AUDIO_SETTINGS.");
        }

        _audioManager.setSpeakerphoneOn(false);

        _originalVoiceCallVolume = _audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        _audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

    }

    /**
     * True only with audio focus, communication mode and no speakerphone, wired headset or
     * Bluetooth A2DP output.
     */
    public boolean isOkForAudioLiveness() {

        if (_hasAudioFocus) {

            if (_audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                Log.w(TAG, "isOkForAudioLiveness: bad mode: " + _audioManager.getMode());
            } else if (_audioManager.isBluetoothA2dpOn() || _audioManager.isSpeakerphoneOn()
                    || _audioManager.isWiredHeadsetOn()) {

                // This is not a desired condition.
                Log.w(TAG, "isOkForAudioLiveness - Bluetooth: " + _audioManager.isBluetoothA2dpOn() + ", Speakerphone: " + _audioManager.isSpeakerphoneOn() + ", Wired Headset: " + _audioManager.isWiredHeadsetOn());
            } else {
                return true;
            }
        }

        return false;
    }

    public void release() {
        _audioManager.abandonAudioFocus(_audioFocusChangeListener);
        _audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _originalVoiceCallVolume, 0);
        _audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void play(byte[] samples) {

        // An empty array returns early, since a zero-size track cannot be made.
        if (samples.length <= 0) return;

        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                samples.length, AudioTrack.MODE_STATIC);
        audioTrack.write(samples, 0, samples.length);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                track.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
            }
        });
        // Samples are 16-bit mono, so bytes / 2 is the frame count and the marker falls at the
        // last frame; 88200 bytes is 44100 frames, one second. The track is released when the
        // marker is reached.
        audioTrack.setNotificationMarkerPosition(samples.length / 2);
        audioTrack.play();
    }
}
