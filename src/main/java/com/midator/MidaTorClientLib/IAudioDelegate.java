package com.midator.MidaTorClientLib;

/**
 * Callbacks for the supported audio functions.
 */
interface IAudioDelegate {

public void onStartRecordingAudio();
public void onStopRecordingAudio();
/**
 * The MidaTor implementation passes this second argument to the recorder as the capture size in
 * 16-bit samples.
 */
public void onPlayAudio(byte[] audioData, int recordSampleCount);
}
