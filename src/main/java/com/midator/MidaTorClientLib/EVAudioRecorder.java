/*
 * Captures 44.1 kHz mono 16-bit microphone audio on a dedicated thread that starts as soon as the
 * object is built. While no request is pending, the thread keeps reading into a scratch buffer and
 * calls onRecordingStarted once, after the first read that returns data. record() installs a
 * target buffer that the thread fills over several passes and hands to onRecordedAudio when it is
 * full. That buffer is shared between callers and the thread under _recordBufferLock.
 */
package com.midator.MidaTorClientLib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class EVAudioRecorder
{
    private static final String TAG = "EVAudioRecorder";

    private final Object    _recordBufferLock = new Object();

    private Thread      _audioThread;

    private ByteBuffer  _recordBuffer;
    /**
     * Cleared only by release(); volatile so the audio thread sees the change and leaves its loop.
     */
    private volatile boolean    _running = true;

    private AudioRecord _audioRecorder;

    public EVAudioRecorder(final IEVAudioRecorderDelegate delegate)
    {
        final int minBufferByteSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // The internal buffer is four times the minimum that getMinBufferSize reports for the same
        // format.
        _audioRecorder = new AudioRecord(AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferByteSize * 4);

        Runnable audioRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "Thread running...");

                ByteBuffer buffer = ByteBuffer.allocateDirect(minBufferByteSize);

                boolean notifiedStartRecording = false;

                while(_running)
                {
                    synchronized(_recordBufferLock)
                    {
                        if(_recordBuffer != null)
                        {
                            int bufferLength = _recordBuffer.capacity();
                            int position = _recordBuffer.position();

                            // Asks read() only for the bytes still missing, so one request can be
                            // filled over several loop passes; the returned count advances the
                            // position.
                            position += _audioRecorder.read(_recordBuffer, bufferLength - position);

                            ((Buffer) _recordBuffer).position(position);

                            if(position >= bufferLength)
                            {
                                // Runs on the audio thread while the lock is held, so a record()
                                // call from another thread blocks until the callback returns.
                                delegate.onRecordedAudio(_recordBuffer.array());

                                _recordBuffer = null;
                            }

                            // Skips the draining read below, so the whole pass goes to the pending
                            // request.
                            continue;
                        }
                    }

                    // no recording requested: keep draining the recorder
                    ((Buffer) buffer).position(0);

                    int bytesRead = _audioRecorder.read(buffer, buffer.capacity());

                    if(!notifiedStartRecording && bytesRead > 0)
                    {
                        notifiedStartRecording = true;

                        delegate.onRecordingStarted();
                    }
                }

                Log.d(TAG, "Thread complete.");
            }
        };

        _audioThread = new Thread(audioRunnable, TAG + "-AudioRecord");

        Log.d(TAG, "starting audio recorder...");

        _audioRecorder.startRecording();

        _audioThread.start();
    }

    public void record(int shortByteBufferSize)
    {
        synchronized(_recordBufferLock)
        {
            // The argument counts 16-bit samples, so the byte capacity is doubled: 1024 samples
            // give 2048 bytes. Any partly filled earlier buffer is replaced.
            _recordBuffer = ByteBuffer.allocateDirect(shortByteBufferSize * 2);
        }
    }

    public void release()
    {
        Log.d(TAG, "release started...");

        // stop recording...
        _audioRecorder.stop();

        // join() below waits for the loop to see this flag; the AudioRecord is released only after
        // that, so the thread is done reading before release.
        _running = false;

        try
        {
            // wait for thread to complete...
            _audioThread.join();
        }
        catch(InterruptedException e)
        {
            Log.e(TAG, "release: thread shutdown failed.", e);
        }

        _audioThread = null;

        // release the AudioRecord object...
        _audioRecorder.release();

        _audioRecorder = null;

        Log.d(TAG, "release complete.");
    }
}
