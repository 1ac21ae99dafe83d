/*
 * Puts a capture thread (CaptureController) behind IMidaTorCamera: each call becomes a handler
 * message, and the caller blocks until a delegate callback from that thread reports back. Every
 * blocking call holds _lock while it sends the message and waits. The callbacks set a state flag
 * and then call notifyAll on _lock, which wakes the caller. The constructor configures the native
 * side, picks a camera id and waits for the thread to start. Android camera errors go to the
 * session delegate. Shutdown does nothing while the camera is started, so stopCamera has to come
 * before releaseCamera.
 */
package com.midator.MidaTorClientLib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class JavaCamera implements  Camera.ErrorCallback, IMidaTorCamera {

    final private static String TAG = JavaCamera.class.getSimpleName();

//<editor-fold desc="Captuer Controller State:">
//---------------------------------------------------------------------------
private CaptureController _cameraThread;
private boolean _isFront = true;
private boolean _didRelease = false;
/**
 * Either the width callback or the height callback sets this flag, and the getter that waited
 * clears it, so the two getters share one reply flag.
 */
private boolean _didReturn = false;
private boolean _previewSet = false;
private boolean _previewRemoved = false;
private boolean _isStarted = false;
/**
 * Keeps "a start reply arrived" apart from its outcome in _isStarted, so startCamera can wait for
 * a reply that reports failure.
 */
private boolean _didStartReply = false;
private boolean _didShutdown = false;
private boolean _isCapturing = false;
private boolean _isVideo;
/**
 * Monitor for every wait in this class and for the callbacks' notifyAll. Waiting releases it,
 * which lets a callback enter its synchronized block.
 */
private Object _lock = new Object();
/**
 * Zero means the value has not been fetched yet. A positive value is returned without asking the
 * capture thread again.
 */
private int _previewWidth = 0;
private int _previewHeight = 0;
private int _image_rotation = 0;
private double _focal_length = 0f;

//</editor-fold>
private IAuthSessionDelegate _sessionDelegate;

//<editor-fold desc="CAMERA THREAD METHODS:">
//---------------------------------------------------------------------------
/**
 * Creates an instance of the Even CaptureController
 */
public JavaCamera(Context context,IAuthSessionDelegate sessionDelegate){
    _sessionDelegate = sessionDelegate;

    // Native camera setup runs before the capture thread is created.
    RemoteMatcherSdk.cameraSetup(true, true);

    Log.d(TAG,"JAVACAMERA: JavaCamera using local camera");

    // Only a negative camera_id triggers a lookup by facing. A value of 0 or more is used as
    // given.
    int cameraID = EVSettings.getInt(EVSettings.camera_id);

    if(cameraID<0){
        try{
            // front_camera is read here so the chosen id matches the facing passed to the capture
            // thread.
            _isFront = EVSettings.getBoolean(EVSettings.front_camera);
            Log.d(TAG,"Getting "+ ((_isFront) ? "FRONT":"BACK") +" Camera");
            cameraID = CameraControl.getCameraID(_isFront);
        }catch (Throwable t){
            if(_sessionDelegate != null)
                _sessionDelegate.onError(MidaTorStatusMessage.failed_to_start_camera);
        }
    }

    // configure thread delegate for callbacks
    CameraThreadDelegate threadDelegate = new CameraThreadDelegate() {
        // Each callback stores its result before it notifies, so a woken caller's loop condition
        // sees the new value.
        @Override
        public void cameraStarted(boolean result,double focalLength,int image_rotation) {
            // The result feeds both _isStarted and _isCapturing; false here makes startCamera
            // return false.
            _isStarted = result;
            _isCapturing = result;
            _focal_length = focalLength;
            _image_rotation = image_rotation;
            _didStartReply = true;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void cameraStopped(boolean result) {
            // stopCamera keeps waiting until this callback delivers false into _isStarted.
            _isStarted = result;
            _isCapturing = result;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void setPreviewFinished() {
            _previewSet = true;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void removePreviewFinished() {
            _previewRemoved = true;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void getPreviewWidth(int width) {
            _didReturn = true;
            _previewWidth = width;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void getPreviewHeight(int height) {
            _didReturn = true;
            _previewHeight = height;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }

        @Override
        public void shutdown(boolean result) {
            _didShutdown = result;
            synchronized (_lock) {
                _lock.notifyAll();
            }
        }
    };
    CountDownLatch startLatch = new CountDownLatch(1);
    CountDownLatch doneLatch = new CountDownLatch(1);



    if(_cameraThread == null){
        // Facing and video mode are read again here, so when camera_id was 0 or more, these
        // settings alone decide what the controller receives.
        _isFront = EVSettings.getBoolean(EVSettings.front_camera);
        _isVideo = EVSettings.getBoolean(EVSettings.use_video);
        _cameraThread = CaptureController.getInstance(context,cameraID,_isFront,_isVideo,threadDelegate,startLatch,doneLatch, sessionDelegate);
    }

    // The thread is started only if it has never run. Otherwise the latches go unused and the
    // constructor does not wait.
    if (_cameraThread.getState() == Thread.State.NEW) {
    _cameraThread.start();
        try {
            // Nothing in this class counts doneLatch down, so the constructor blocks until the
            // controller it was handed to does. An interrupt is only printed.
            startLatch.countDown();
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}

/**
 * Starts the camera and waits until the camera thread reports it as started.
 *
 * @return boolean
 */
@Override
public boolean startCamera() {
    if (_cameraThread == null) { return false; }
    if (_isStarted) { return true; }
    synchronized (_lock) {
        // Cleared before sending, so a reply from an earlier start cannot end this wait. Because
        // the loop rechecks the flag, a reply that lands before wait is called is still seen.
        _didStartReply = false;
        // The message carries this instance as its object.
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_start.getCode(), this);
        msg.sendToTarget();
        // Returns false if interrupted; otherwise it waits until cameraStarted replies and returns its result.
        while (!_didStartReply) {
            try {
                _lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        } return _isStarted;
    }
}

@Override
public void stopCamera(){
    if(_cameraThread == null) return;
    // Returns at once when the camera is not started, so a second stop is a no-op.
    if(!_isStarted) return;
    synchronized (_lock) {
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_stop.getCode(), null);
        msg.sendToTarget();
        // An interrupt is printed and the loop keeps waiting, unlike startCamera, which gives up.
        while (_isStarted) {
            try {
                _lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } return;
    }
}

@Override
public void setPreviewTexture(SurfaceTexture texture) {
    if (_cameraThread == null) { return; }
    Log.d(TAG, "Setting preview texture...");
    // A null texture sends the same set-preview message with no object and waits for the removal
    // callback, not the set callback.
    if (texture == null) {
        if(_previewRemoved) return;
        synchronized (_lock) {
            Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_setPreviewTexture.getCode(), null);
            msg.sendToTarget();
            while (!_previewRemoved) {
                try {
                    _lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } return;
        }
    } else {
        // One-shot: once a texture has been set, later calls return at once until shutdown clears
        // _previewSet.
        if (_previewSet) { return; }
        synchronized (_lock) {
            Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_setPreviewTexture.getCode(), texture);
            msg.sendToTarget();
            while (!_previewSet) {
                try {
                    _lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }
}

public void removePreviewTexture() {
    if(_cameraThread == null) return;
    // Shares _previewRemoved with the null-texture path of setPreviewTexture, so whichever runs
    // first makes the other a no-op until shutdown.
    if(_previewRemoved) return;
    synchronized(_lock) {
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_removePreviewTexture.getCode(), null);
        msg.sendToTarget();
        while(!_previewRemoved) {
            try {
                _lock.wait();
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }return;
    }
}

@Override
public void releaseCamera() {
    if(_cameraThread == null) return;
    // Release is only a shutdown, so the same started-camera check applies.
    shutdown();
}

/*

  _____  UN-OVERRIDDEN METHODS ________

*/
public void shutdown() {
    if(_cameraThread == null) return;
    // Does nothing while the camera is started, so stopCamera must come first.
    if(_isStarted) return;

    synchronized(_lock) {
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_shutdown.getCode(), null);
        msg.sendToTarget();
        // Waits for a true shutdown reply. On interrupt it returns without the resets below.
        while ( !_didShutdown ) {
            try {
                _lock.wait();
            } catch(InterruptedException e) {
                e.printStackTrace(); return;
            }
        }
        // Clearing the preview flags lets setPreviewTexture and removePreviewTexture send again.
        // Dropping the delegate makes later onError calls do nothing.
        _previewSet     = false;
        _previewRemoved = false;
        _isStarted      = false;
        _sessionDelegate = null;
        return;
    }
}

public int getCameraPreviewWidth() {
    // Example: the first call with _previewWidth at 0 sends a request, waits for
    // getPreviewWidth(1280), clears _didReturn and returns 1280; later calls return 1280 from the
    // cache. A zero reply is not cached, so the next call asks again.
    if (_previewWidth > 0) { return _previewWidth; }
    synchronized(_lock) {
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_getCameraPreviewWidth.getCode(), null);
        msg.sendToTarget();
        while ( !_didReturn ) {
            try {
                _lock.wait();
            } catch(InterruptedException e) {
                // On interrupt this returns 0 without clearing _didReturn.
                e.printStackTrace(); return 0;
            }
        }
        _didReturn = false;
        return _previewWidth;
    }
}

public int getCameraPreviewHeight() {
    // Same cached request-and-wait pattern as the width getter.
    if(_previewHeight > 0) {
        return _previewHeight;
    }

    synchronized(_lock) {
        Message msg = _cameraThread.getCamHandler().obtainMessage(CameraMessages.camera_message_getCameraPreviewHeight.getCode(), null);
        msg.sendToTarget();
        while ( !_didReturn ) {
            try {
                _lock.wait();
            } catch(InterruptedException e) {
                e.printStackTrace();
                return 0;
            }
        }
        _didReturn = false;
        return _previewHeight;
    }
}

@Override
public void onError(int errorCode, Camera camera) {
    // Android camera error codes are converted to status messages. After shutdown the delegate is
    // null and errors are dropped.
    if(_sessionDelegate !=null)
        _sessionDelegate.onError(MidaTorStatusMessage.convertFromAndroidCameraError(errorCode));
}

/**
 * Holds the value from the last cameraStarted reply, and 0 before any start.
 */
public double getFocalLength() {
    return _focal_length;
}

public int getImageRotation() { return _image_rotation; }
//</editor-fold>
}
