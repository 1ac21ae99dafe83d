package com.midator.MidaTorClientLib;

/**
 * Receives camera results; the two getters deliver values instead of returning them.
 */
public interface CameraThreadDelegate {

	void shutdown(boolean flush);

	void setPreviewFinished();

	void removePreviewFinished();

	void getPreviewHeight(int height);

	void getPreviewWidth(int width);

	void cameraStopped(boolean stopped);

	void cameraStarted(boolean forVideo, double capture_delay_millis, int preview_buffer_count);
}
