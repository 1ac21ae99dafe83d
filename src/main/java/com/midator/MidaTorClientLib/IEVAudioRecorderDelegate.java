package com.midator.MidaTorClientLib;

/**
 * Callbacks from the audio recorder.
 */

interface IEVAudioRecorderDelegate {

    /**
     * MidaTor forwards both callbacks directly to RemoteMatcherSdk.
     */
    void onRecordingStarted();

    void onRecordedAudio(byte[] audioBuffer);
}
