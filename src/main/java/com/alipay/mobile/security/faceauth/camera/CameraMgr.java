/*
 * Wraps the legacy android.hardware.Camera API as a process-wide singleton that opens one camera,
 * sets up and starts its preview on a SurfaceHolder, and releases it. Callers use getInstance,
 * optionally setListener, then openCamera(DeviceSetting), startPreview and setPreviewCallback, and
 * finally stopCamera. The open Camera, its Parameters, the chosen preview size and the previewing
 * flag are shared state across these calls. Camera failures are caught and reported to the
 * registered listener as error code 1014 rather than thrown. The DeviceSetting decides which
 * camera ID is opened and whether the display rotation is computed from the device or taken as a
 * fixed angle.
 */
package com.alipay.mobile.security.faceauth.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.CamParaUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

import java.util.List;

@SuppressLint("InlinedApi")
public class CameraMgr implements AndroidCamera {

    private Camera                   mCamera;
    private Camera.Parameters        mParams;
    /**
     * Preview size chosen in setPreviewSize. It stays null until startPreview sizes the camera,
     * and while it is null getPreviewWidght and getPreviewHeight return 0.
     */
    private Camera.Size              mPropertyPreviewSize;
    private int                      mCameraID;
    private AndroidCameraListener    mAndroidCameraListener;
    /**
     * Set only after startPreview finishes all of its camera calls, and cleared by stopCamera.
     * While it is true, further startPreview calls return at once.
     */
    private boolean                  isPreviewing                  = false;
    private static CameraMgr         mCameraInterface;
    /**
     * Filled by openCamera(DeviceSetting) from Camera.getNumberOfCameras, and 0 before that.
     */
    private int                      mCamreraNumber;
    private int                      mCameraViewRotationAngle = 0;
    /**
     * Monitor held while stopCamera detaches callbacks and releases the camera.
     */
    private Object                   lockRelease                   = new Object();
    /**
     * Default that is kept when openCamera receives null, so later reads of mDeviceSetting see a
     * non-null object.
     */
    private DeviceSetting            mDeviceSetting = new DeviceSetting();
    private Context                  mContext                      = null;

    private CameraMgr(Context context) {
    	if (context == null) {
    		throw new IllegalArgumentException("Context can't be null");
    	}
        mContext = context;
    }


    /**
     * Synchronized lazy singleton. Every call, including the first, replaces the stored Context
     * with the one passed, so display rotation uses the latest caller's Context. Null is rejected
     * only when the instance is first created, because initContext does no check.
     */
    public static synchronized CameraMgr getInstance(Context context) {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraMgr(context);
        }

        mCameraInterface.initContext(context);
        return mCameraInterface;
    }

    public void initContext(Context context) {
        mContext = context;
    }

    /**
     * Does nothing before a camera is open. A RuntimeException from the camera is reported as 1014
     * instead of propagating.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(callback);
            } catch (RuntimeException e) {
                if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
                }
            }
        }
    }

    public int getCameraViewRotation() {
        return mCameraViewRotationAngle;
    }

    public int getPreviewHeight() {
        return mPropertyPreviewSize == null? 0:mPropertyPreviewSize.height;
    }

    public int getPreviewWidght() {
        return mPropertyPreviewSize == null? 0:mPropertyPreviewSize.width;
    }

    
    /**
     * On failure mCamera and mCameraID keep their previous values, and the listener, if set,
     * receives 1014. Catching Throwable absorbs errors as well as exceptions.
     */
    private void openCamera(int cameraID) {
        BioLog.i("openCamera");
        try {
            mCamera = Camera.open(cameraID);
            mCameraID = cameraID;
        } catch (Throwable e) {
            if (mAndroidCameraListener != null) {
                    mAndroidCameraListener.onError(1014);
            }
        }

    }

    public void openCamera(DeviceSetting deviceSetting) {
        if (deviceSetting != null) {
            mDeviceSetting = deviceSetting;
        }
        // In auto mode, a count of 2 opens ID 1 and a count of 1 opens ID 0. Otherwise the
        // setting's own ID is used whatever the count.
        mCamreraNumber = Camera.getNumberOfCameras();
        int cameraID = 0;
        if (mDeviceSetting.isCameraAuto()) {
            if (mCamreraNumber > 1) {
                cameraID = 1; //at first: choose the front camera
            } else {
                cameraID = 0;
            }
        } else {
            cameraID = mDeviceSetting.getCameraID();
        }
        openCamera(cameraID);
    }


    /**
     * Returns at once if already previewing, and does nothing, without an error, when no camera is
     * open. If parameter setup fails, 1014 is reported and nothing else is applied. A rotation
     * failure is only logged. Parameters are written before the surface is attached and preview
     * starts, and isPreviewing stays false if any of those three calls fails.
     */
    public void startPreview(SurfaceHolder surface, float previewRate) {
        BioLog.d("startPreview...");
        if (isPreviewing) {
            return;
        }
        if (mCamera != null) {
            try {
                mParams = mCamera.getParameters();
                //set format
                mParams.setPictureFormat(ImageFormat.JPEG);
                //set PictureSize
                setPictureSize(previewRate);
                //set PreviewSize
                setPreviewSize(previewRate);
            } catch(Exception e) {
                if (null != mAndroidCameraListener) {
                    mAndroidCameraListener.onError(1014);
                }
                return;
            }
         
            
            // The angle is stored even if setDisplayOrientation then throws, so
            // getCameraViewRotation reports the computed value regardless.
            if (null != mDeviceSetting) {
	            //set the camera angle
            	mCameraViewRotationAngle = getCameraAutoAngle(mDeviceSetting);
            	try {
                    mCamera.setDisplayOrientation(mCameraViewRotationAngle);
                } catch (Exception e) {
                	BioLog.e(e.toString());
                }
            }


            //read the focus layers of camera
            List<String> focusModes = mParams.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains("continuous-video")) {
                    mParams.setFocusMode("continuous-video");
                } else if(focusModes.contains("auto")) {
                	;
                }
            }


            try {
                mCamera.setParameters(mParams);
                mCamera.setPreviewDisplay(surface);
                mCamera.startPreview();
            } catch (Exception e) {
                    	BioLog.e(e.toString());
    				    if (null != mAndroidCameraListener) {
                            mAndroidCameraListener.onError(1014);
                        }
                    return;
            }

            isPreviewing = true;
        }
    }

    /**
     * Picks either the rotation derived from the device and camera sensor or the fixed angle taken
     * from the setting.
     */
    @SuppressLint("SuspiciousIndentation")
	private int getCameraAutoAngle(DeviceSetting deviceSetting) {
        if (deviceSetting == null) {
        	throw new IllegalArgumentException("deviceSetting can't be null");
        }
        if (deviceSetting.isDisplayAuto()) {
            return getCameraAutoAngle(mContext, mCameraID);
        } else {
            return deviceSetting.getDisplayAngle();
        }
    }
        

            
    /**
     * Asks CamParaUtil for a supported picture size matching previewRate, passing 600 as the third
     * argument. When it returns null, the camera's current picture size is kept.
     */
    private void setPictureSize(float previewRate) {
        if (null != mParams) {
            // set the picture size 600
            List<Camera.Size> pictureSizes = mParams.getSupportedPictureSizes();
                Camera.Size picSize = CamParaUtil.getInstance().getPropPictureSize(pictureSizes,
                        previewRate, 600);
                if (picSize != null) {
                    mParams.setPictureSize(picSize.width, picSize.height);
                }
        }
    }

    private void setPreviewSize(float previewRate) {
        if (null != mParams) {
            // set preview size
            List<Camera.Size> previewSizes = mParams.getSupportedPreviewSizes();
            Camera.Size picSize =  CamParaUtil.getInstance().getPropPreviewSize(previewSizes,
                    previewRate, 600);
            // Stored before the null check, so a failed lookup also makes the reported preview
            // width and height 0.
            mPropertyPreviewSize = picSize;
            if (picSize != null) {
                mParams.setPreviewSize(picSize.width, picSize.height);
            }
        }
    }

    /**
     * The listener is dropped first, so no error from teardown or from later calls reaches it.
     * Callbacks are detached before stopPreview and release, so no frame is delivered to them
     * during shutdown. isPreviewing and mContext are reset only when a camera was open.
     */
    public void stopCamera() {
        mAndroidCameraListener = null;
        if (null != mCamera) {
            synchronized (lockRelease) {
                try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                } catch (Exception e) {
                	BioLog.e(e.toString());
                }
            }
            isPreviewing = false;
            mContext = null;
        }
    }


    public void setListener(AndroidCameraListener listener) {
        mAndroidCameraListener = listener;
    }

    /**
     * Count read by the most recent openCamera(DeviceSetting) call.
     */
    public int getCameraNumber() {
        return mCamreraNumber;
    }

    
    /**
     * Combines the sensor's mounted orientation with the screen rotation. Front camera:
     * orientation 270 with screen 0 gives (270+0)%360=270, then (360-270)%360=90. Back camera:
     * orientation 90 with screen 90 gives (90-90+360)%360=0. The window service comes from
     * mContext.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    private int getCameraAutoAngle(Context context, int cameraID) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);

        int rotation = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            // Any other value, including ROTATION_0, counts as 0 degrees.
            default:degrees = 0;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            // The front preview is mirrored, so the angle is negated modulo 360.
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

}
