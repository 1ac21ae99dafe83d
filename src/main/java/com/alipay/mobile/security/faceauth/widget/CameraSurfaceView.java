/*
 * Hosts the camera preview and ties the CameraMgr singleton to the surface lifecycle. Creating the
 * surface opens the camera with the setting chosen in init, a size change starts the preview, and
 * destroying the surface stops the camera. Each camera error, preview frame and lifecycle step is
 * passed on to an optional Listener, which is read at call time and may be null. init has to run
 * before the surface is created, or openCamera receives a null setting.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DisplayUtil;
import com.alipay.mobile.security.faceauth.camera.AndroidCameraListener;
import com.alipay.mobile.security.faceauth.camera.CameraMgr;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * onPreviewFrame also carries the view rotation and camera number, read from CameraMgr again
     * for each frame.
     */
    public interface Listener
    {
        public void onPreviewFrame(byte[] data, Camera camera, int rotation, int cameraNumber);

        public void surfaceCreated();

        public void surfaceChanged(double prewidth, double preheight);

        public void surfaceDestroyed();

        public void onSurfaceError(int error);
    }

    SurfaceHolder mSurfaceHolder;
    Context mContext;
    float mPreviewRate;
    Listener mSurfaceViewListener = null;
    private DeviceSetting mDeviceSetting;

    @SuppressWarnings("deprecation")
    public CameraSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The application context is what every CameraMgr.getInstance call here receives, and it
        // also supplies the screen rate passed to startPreview.
        mContext = context.getApplicationContext();
        mPreviewRate = DisplayUtil.getScreenRate(mContext);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Push-buffer type is the deprecated mode that older Android releases need for a camera
        // preview surface; newer releases ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }

    public void init(DeviceSetting[] ds)
    {
        this.mDeviceSetting = DeviceSettingUtil.getPropertyDeviceSetting(ds);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        BioLog.i("surfaceCreated...");
        // The error listener is set before openCamera so that failures during opening can reach
        // onSurfaceError.
        CameraMgr.getInstance(mContext).setListener(new AndroidCameraListener()
        {
            @Override
            public void onError(int e)
            {
                if (mSurfaceViewListener != null)
                {
                    mSurfaceViewListener.onSurfaceError(e);
                }
            }
        });

        CameraMgr.getInstance(mContext).openCamera(this.mDeviceSetting);

        CameraMgr.getInstance(mContext).setPreviewCallback(new Camera.PreviewCallback()
        {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera)
            {
                if (mSurfaceViewListener != null)
                {
                    mSurfaceViewListener.onPreviewFrame(data, camera,
                            CameraMgr.getInstance(mContext).getCameraViewRotation(),
                            CameraMgr.getInstance(mContext).getCameraNumber());
                }
            }
        });
        if (mSurfaceViewListener != null)
        {
            mSurfaceViewListener.surfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        BioLog.i("surfaceChanged...");
        // The preview starts here, not in surfaceCreated, and the listener is told the preview
        // width and height only after startPreview has run.
        CameraMgr.getInstance(mContext).startPreview(mSurfaceHolder, mPreviewRate);
        if (mSurfaceViewListener != null)
        {
            mSurfaceViewListener.surfaceChanged(
                    CameraMgr.getInstance(mContext).getPreviewWidght(),
                    CameraMgr.getInstance(mContext).getPreviewHeight());
        }
    }

    // Called when the Surface is destroyed
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        BioLog.i("surfaceDestroyed...");
        CameraMgr.getInstance(mContext).stopCamera();
        if (mSurfaceViewListener != null)
        {
            mSurfaceViewListener.surfaceDestroyed();
        }
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return mSurfaceHolder;
    }

    public void setSurfaceViewListener(Listener listener)
    {
        mSurfaceViewListener = listener;
    }
}
