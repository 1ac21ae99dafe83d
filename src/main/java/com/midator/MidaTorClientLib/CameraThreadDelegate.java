/*
 * Declares the callbacks an implementer receives about a camera: start and stop, preview size,
 * preview completion and shutdown.
 */
package com.midator.MidaTorClientLib;

public interface CameraThreadDelegate {

	void shutdown(boolean done);

	void setPreviewFinished();

	void removePreviewFinished();

	void getPreviewHeight(int height);

	void getPreviewWidth(int width);

	void cameraStopped(boolean capturing);

	void cameraStarted(boolean started, double focalLength, int imageRotation);
}
