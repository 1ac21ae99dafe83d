/*
 * Forwards each GLSurfaceView rendering callback, with its arguments, to the matching static
 * method of flabARFlow.
 */
package com.alipay.flab.flabar;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer{
    private static final String TAG = "Renderer";
    private int markerID = -1 ;
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        flabARFlow.nativeSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        flabARFlow.nativeSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Runs once per frame on the GL thread and passes a fixed 0.
        flabARFlow.nativeDrawFrame(0);
    }
}
