package com.midator.MidaTorClientLib;

/**
 * Callbacks for the supported audio functions.
 */
interface IAudioDelegate {

public void onStartRecordingAudio();
public void onStopRecordingAudio();
/**
 * The MidaTor implementation passes this second argument to the recorder as its sampling rate.
 */
public void onPlayAudio(byte[] bytes, int speakerStream);
}
