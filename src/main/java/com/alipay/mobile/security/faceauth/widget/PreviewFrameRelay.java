/*
 * Camera preview callback that passes each frame to the CameraSurfaceView's listener, with the
 * current view rotation and camera number, both read from the CameraMgr instance for the view's
 * context.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.hardware.Camera;

import com.alipay.mobile.security.faceauth.camera.CameraMgr;
import com.norriria.android.hotspot.Hack;

final class PreviewFrameRelay implements Camera.PreviewCallback {

	final CameraSurfaceView surfaceView;
	
	PreviewFrameRelay(CameraSurfaceView parent){
		surfaceView = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onPreviewFrame(final byte[] data, final Camera camera) {
		// Frames that arrive before a listener is set are dropped.
		if(surfaceView.mSurfaceViewListener != null){
			surfaceView.mSurfaceViewListener.onPreviewFrame(data, camera, CameraMgr.getInstance(surfaceView.mContext).getCameraViewRotation(), CameraMgr.getInstance(surfaceView.mContext).getCameraNumber());
		}
	}

}
