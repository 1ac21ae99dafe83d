/*
 * Camera error listener that passes each error code to the CameraSurfaceView's listener as a
 * surface error.
 */
package com.alipay.mobile.security.faceauth.widget;

import com.alipay.mobile.security.faceauth.camera.AndroidCameraListener;
import com.norriria.android.hotspot.Hack;

final class SurfaceErrorRelay implements AndroidCameraListener{

	final CameraSurfaceView surfaceView;
	
	SurfaceErrorRelay(CameraSurfaceView parent){
		surfaceView = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onError(final int errorCode) {
		// With no listener set, the error is ignored.
		if ( surfaceView.mSurfaceViewListener != null){
			surfaceView.mSurfaceViewListener.onSurfaceError(errorCode);
		}
	}
	
}
