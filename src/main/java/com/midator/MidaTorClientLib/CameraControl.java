/*
 * Wraps an android.hardware.Camera opened by index. startCamera opens it, sets edge and contrast
 * through reflection, and then sets scene mode, FPS range, preview size and picture size in one
 * parameters write. Each size comes from EVSettings when usable, otherwise from findOptimumSize.
 * Focus and metering rects stored by setFocusArea and setMeteringArea are written to the camera
 * only when runFocus or runExposure is called. Methods that touch mCamera assume startCamera has
 * opened it, and releaseCamera clears it again; static helpers choose a camera by facing and probe
 * its best size.
 */
package com.midator.MidaTorClientLib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class CameraControl
{
    private static final String TAG = "CameraControl";

    /**
     * Chooses which continuous focus mode enableAutoFocus falls back to when auto focus is not
     * listed: video when true, picture when false.
     */
    public boolean isVideo;
    /**
     * Set true only by enableAutoFocus when the camera lists auto focus; nothing here sets it back
     * to false.
     */
    public boolean hasAutoFocus;
    /**
     * After setFocusArea or setMeteringArea each list holds one area, because those setters clear
     * it before adding; an empty list means no area is applied.
     */
    private List<Camera.Area> focus_areas = new LinkedList<Camera.Area>();
    private List<Camera.Area> metering_areas = new LinkedList<Camera.Area>();

    private Camera mCamera = null;
    /**
     * Receives the result of each autoFocus call made by runFocus; it stays null when the
     * size-only constructor is used.
     */
    private Camera.AutoFocusCallback autofocus_callback = null;

    /**
     * Starts as auto; enableAutoFocus may change it, and runFocus reads it to decide whether to
     * call autoFocus.
     */
    private String focus_mode = Camera.Parameters.FOCUS_MODE_AUTO;
    /**
     * These defaults are replaced from EVSettings by the main constructor and kept by the
     * size-only constructor.
     */
    public int preview_buffer_count = 2;
    public float acceleration_threshold = 0.7f;
    public float acceleration_steady_delay = 0.7f;
    public int capture_delay_millis = 1000;
    /**
     * Reset to false by releaseCamera.
     */
    public boolean preview_started = false;
    
    /**
     * Preview size chosen by startCamera, either from settings when the device lists it or from
     * findOptimumPreviewSize; previewWidth and previewHeight copy it and are what setPreviewSize
     * receives.
     */
    int capturePreviewWidth;
	int capturePreviewHeight;
	int previewWidth;
	int previewHeight;
	
    /**
     * Weight given to the single stored area; 1000 is the largest weight Camera.Area accepts.
     */
    private static int EXPOSURE_AREA_WEIGHT = 1000;
    private static int FOCUS_AREA_WEIGHT = 1000;

    // 0 - 24
    public static final int EXPOSURE_COMPENSATION_RANGE = 24;

    /**
     * findOptimumSize uses only the ratio of these: 4 and 3 give a target of 1.33.
     */
    int desiredWidth;
    int desiredHeight;

    /**
     * Index passed to Camera.open; it stays 0 unless the main constructor sets it.
     */
    int mCameraIndex = 0;

    /**
     * Told of start failures by startCamera; it may be null, which is checked before use.
     */
    IAuthSessionDelegate _sessionDelegate;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CameraControl(
        Context context, int cameraIndex, Camera.AutoFocusCallback cb, IAuthSessionDelegate sessionDelegate)
    {
        mCameraIndex = cameraIndex;
        autofocus_callback = cb;
        _sessionDelegate = sessionDelegate;

        // Overwrites the field defaults with configured values before any camera is opened.
        capture_delay_millis = EVSettings.getInt(EVSettings.capture_delay_millis);
        preview_buffer_count = EVSettings.getInt(EVSettings.preview_buffer_count);
        acceleration_threshold = EVSettings.getFloat(EVSettings.acceleration_threshold);
        acceleration_steady_delay = EVSettings.getFloat(EVSettings.acceleration_steady_delay);

        try
        {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Throws where getRealSize is unavailable, leaving the desired size unset
            Point realSize = new Point();
            display.getRealSize(realSize);

            // Reached only when getRealSize did not throw; it sets a 4:3 target ratio for size
            // selection.
            desiredWidth = 4;
            desiredHeight = 3;
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Failed to get desired camera preview width and height: " +
                (t.getMessage() != null ? t.getMessage() : t.getClass().getName()));
        }
    }

    public boolean canAdjustExposure(){
        return true;
    }

    /**
     * True when the open camera lists any focus modes at all; it needs startCamera to have opened
     * mCamera first.
     */
    public boolean canAdjustFocus(){
        Camera.Parameters cameraParameters = mCamera.getParameters();
        return (cameraParameters != null && cameraParameters.getSupportedFocusModes() != null);

    }

	/**
	 * Camera.open throws when the camera is missing or held elsewhere, so callers wrap it.
	 */
	private static Camera openCamera(int cameraIndex)
    {
		return Camera.open(cameraIndex);
	}

    /**
     * Does nothing when a camera is already open. A throw at any step is caught and reported to
     * the session delegate as failed_to_start_camera. The parameters copy built here reaches the
     * camera only through the final setParameters, so it is not written when an earlier step
     * throws.
     */
    public boolean startCamera()
    {
        if (mCamera == null)
        {
            try
            {
                mCamera = openCamera(mCameraIndex);
                if (mCamera == null)
                    return false;

                // Each find method reads the camera's parameters itself, so the camera must be
                // open before these calls. Edge and contrast modes are written to the camera
                // directly, so they come before the parameters below are read.
                String mode = findOptimumEdgeMode();
                Log.d(TAG, "Optimum edge_mode=" + mode);
                if (mode != null)
                    setEdgeMode(mode);

                mode = findOptimumContrastMode();
                Log.d(TAG, "Optimum contrast_mode=" + mode);
                if (mode != null)
                    setContrastMode(mode);

                Camera.Parameters parameters = mCamera.getParameters();

                mode = findOptimumSceneMode();
                Log.d(TAG, "Optimum scene_mode=" + mode);
                if (mode != null)
                    parameters.setSceneMode(mode);

                // The range with the highest maximum and then the widest span; it is {0, 0} when
                // the device lists none.
                int fpsrange[] = findMaximumPreviewFPSRange();
                parameters.setPreviewFpsRange(fpsrange[0], fpsrange[1]);

				capturePreviewWidth = EVSettings.getInt(EVSettings.camera_width);
				capturePreviewHeight = EVSettings.getInt(EVSettings.camera_height);
				// The configured size is used only when both sides are nonzero and the device
				// lists that exact size. Example: a configured 1280x720 on a device listing only
				// 1280x960 falls back to findOptimumPreviewSize.
				if (capturePreviewWidth == 0 || capturePreviewHeight == 0 ||
						!previewSizeExists(capturePreviewWidth, capturePreviewHeight)) {
					Camera.Size previewSize = findOptimumPreviewSize();
					capturePreviewWidth = previewSize.width;
					capturePreviewHeight = previewSize.height;
				}

				previewWidth = capturePreviewWidth;
				previewHeight = capturePreviewHeight;

				// Picture mode applies unless use_video is set.
				boolean isPictureMode = !EVSettings.getBoolean(EVSettings.use_video);

				int pictureWidth = EVSettings.getInt(EVSettings.photo_width);
				int pictureHeight = EVSettings.getInt(EVSettings.photo_height);

				// In video mode the picture size is only set when both dimensions are configured
				if (isPictureMode || pictureWidth > 0 && pictureHeight > 0) {
					// A zero side means unconfigured, so the tallest listed picture size near the
					// target ratio is taken instead.
					if (pictureWidth == 0 || pictureHeight == 0) {
						Camera.Size pictureSize = findOptimumPictureSize();
						pictureWidth = pictureSize.width;
						pictureHeight = pictureSize.height;
					}

					if (capturePreviewWidth > 0 && capturePreviewHeight > 0) {
						Log.d(TAG, "Picture Size set to " + pictureWidth + "x" + pictureHeight);

						parameters.setPictureSize(pictureWidth, pictureHeight);
					}
				}

				parameters.setPreviewSize(previewWidth, previewHeight);

                // One write for scene mode, FPS range, picture size and preview size; a device
                // rejecting any of them throws into the catch below.
                mCamera.setParameters(parameters);
            }
            catch (Throwable t)
            {
                if (_sessionDelegate != null) {
                    _sessionDelegate.onError(MidaTorStatusMessage.failed_to_start_camera);
                }
            }
        }

        return true;
    }

    public int getPreviewWidth()
    {
        return previewWidth;
    }

    public int getPreviewHeight()
    {
        return previewHeight;
    }

    /**
     * Maps adjust from the 0 to 24 scale onto the device's exposure span. Example: a device
     * allowing -3 to 3 has a span of 6, so adjust 12 gives -3 + round(12 * 6 / 24) = 0. Failures are
     * only logged.
     */
    public void setExposureCompensation(int adjust)
    {
        try
        {
            Camera.Parameters parameters = mCamera.getParameters();

            int minCompensation = parameters.getMinExposureCompensation();
            int maxCompensation = parameters.getMaxExposureCompensation();
            int compensationRange = maxCompensation - minCompensation;

            Log.d(TAG, "Exposure Compensation Allows Values: " + minCompensation + " to " + maxCompensation);
            // The float cast keeps the fraction before rounding. Example: with adjust 3 and span
            // 6, 3 * 6 / 24 = 0.75 rounds to 1, giving -3 + 1 = -2, whereas integer division would
            // give 0.
            int scaled = minCompensation + Math.round((float) adjust * compensationRange / EXPOSURE_COMPENSATION_RANGE);

            // The span as a percentage of 24, used only in the log; 100 means values are only
            // shifted by the minimum. For the span of 6 above it is 25.
            int rangePercent = (int)(100 * (double) compensationRange / EXPOSURE_COMPENSATION_RANGE);
            if (rangePercent != 100)
            {
                Log.d(TAG, "Exposure Compensation Set to: " + scaled +
                        " scaled by " + rangePercent + "% from " + adjust);
            }
            else
            {
                Log.d(TAG, "Exposure Compensation Set to: " + scaled);
            }

            parameters.setExposureCompensation(scaled);
            mCamera.setParameters(parameters);
        }
        catch (Throwable t)
        {
            Log.d(TAG, "Cannot set exposure compensation: " +
                "error=" + (t.getMessage() != null ? t.getMessage() : t.getClass().getName()));
        }
    }

    /**
     * False for a null list, since supported-list getters such as getSupportedSceneModes return
     * null when the feature is absent; otherwise membership is tested with equals.
     */
    private static boolean isSupported(Object key, List<?> list)
    {
        if (list == null)
        {
            return false;
        }

        return (list.indexOf(key) >= 0);
    }

    /**
     * The method is found by reflection on the runtime Parameters class. getDeclaredMethod only
     * sees methods declared on that exact class, so a device without it lands in the catch and the
     * camera is left unchanged.
     */
    private void setContrastMode(String value)
    {
        Method m;
        try
        {
            Camera.Parameters p = mCamera.getParameters();
            m = p.getClass().getDeclaredMethod("setContrastMode", String.class);
            m.invoke(p, value);
            mCamera.setParameters(p);
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Cannot find find setContrastMode method, ignoring setContrastMode");
        }
    }


    /**
     * Returns "high" when the device lists it, otherwise the current contrast mode, or an empty
     * string when the reflective methods are absent.
     */
    private String findOptimumContrastMode()
    {
        String result = "";

        try
        {
            Camera.Parameters parameters = mCamera.getParameters();
            Method m = parameters.getClass().getDeclaredMethod("getContrastMode");
            Method getSupportedModes = parameters.getClass().getDeclaredMethod("getSupportedContrastMode");

            result = (String)m.invoke(parameters);
            if (isSupported("high", (List<String>)getSupportedModes.invoke(parameters)))
            {
                result = "high";
            }
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Cannot find find getContrastMode method, ignoring findOptimumContrastMode");
        }

        return result;
    }

    /**
     * Same lookup as findOptimumContrastMode but for edge mode; here getParameters runs outside
     * the try, so a throw from it reaches startCamera's catch.
     */
    private String findOptimumEdgeMode()
    {
        Camera.Parameters parameters = mCamera.getParameters();
        String result = "";

        // Prefer the "high" edge mode when the device supports it.
        Method m;
        try
        {
            m = parameters.getClass().getDeclaredMethod("getEdgeMode");
            Method getSupportedModes = parameters.getClass().getDeclaredMethod("getSupportedEdgeMode");
            result = (String)m.invoke(parameters);
            if (isSupported("high", (List<String>)getSupportedModes.invoke(parameters)))
            {
                result = "high";
            }
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Cannot find find getEdgeMode method, ignoring findOptimumEdgeMode");
        }

        return result;
    }

    
    private void setEdgeMode(String mode)
    {
        Camera.Parameters parameters = mCamera.getParameters();

        Method m;
        try
        {
            m =  parameters.getClass().getDeclaredMethod("setEdgeMode", String.class);
            m.invoke(parameters, mode);
            mCamera.setParameters(parameters);
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Cannot find find setEdgeMode method, ignoring setEdgeMode");
        }
    }


    /**
     * Picks the barcode scene mode when it is listed, otherwise keeps the current scene mode,
     * which getSceneMode reports as null when scene modes are unsupported.
     */
    private String findOptimumSceneMode()
    {
        Camera.Parameters parameters = mCamera.getParameters();
        String result = parameters.getSceneMode();

        if (isSupported(Camera.Parameters.SCENE_MODE_BARCODE, parameters.getSupportedSceneModes()))
        {
            result = Camera.Parameters.SCENE_MODE_BARCODE;
        }

        return result;
    }


    /**
     * desiredWidth and desiredHeight act only as a target ratio; the result is null when no
     * preview sizes are listed.
     */
    private Camera.Size findOptimumPreviewSize()
    {
        List<Camera.Size> sizes = mCamera.getParameters().getSupportedPreviewSizes();
        return findOptimumSize(sizes, desiredWidth, desiredHeight);
    }

	/**
	 * Exact match only: the float arguments are compared against int sides, so 1280.0 matches
	 * 1280.
	 */
	private boolean previewSizeExists(float w, float h)
	{
		boolean result = false;
		List<Camera.Size> sizes = mCamera.getParameters().getSupportedPreviewSizes();
		for (Camera.Size size : sizes) {
			if (size.width == w && size.height == h) {
                result = true;
                break;
			}
		}
		return result;
	}


    private Camera.Size findOptimumPictureSize()
    {
        List<Camera.Size> sizes = mCamera.getParameters().getSupportedPictureSizes();

		// Non-positive photo settings fall back to the constructor's desired size, which matters
		// here only for its ratio.
		int desired_width = EVSettings.getInt(EVSettings.photo_width);
		if (desired_width <= 0)
		    desired_width = desiredWidth;
		int desired_height = EVSettings.getInt(EVSettings.photo_height);
		if (desired_height <= 0)
		    desired_height = desiredHeight;

        return findOptimumSize(sizes,  desired_width, desired_height);
    }


    // Each range is an array of end-points of a closed set: the first end-point is the
    // minimum and the second is the maximum.  A range is taken when its maximum is not
    // lower and it is either longer or has a higher maximum than the current choice.

    private int[] findMaximumPreviewFPSRange()
    {
        // Example with ranges in the camera's thousandths: [15000,30000] is taken first;
        // [30000,30000] is skipped because its span is 0 and its maximum is not higher;
        // [7000,30000] is taken because its span 23000 beats 15000. The result is [7000,30000].
        List<int[]> fps_range = mCamera.getParameters().getSupportedPreviewFpsRange();
        int[] maximum_preview_fps_range = { 0, 0 };
        int maximum_preview_length = 0;

        Iterator<int[]> it = fps_range.iterator();

        while (it.hasNext())
        {
            int[] r = it.next();
            int candidate_preview_length = r[1] - r[0];
            if (r[1] >= maximum_preview_fps_range[1] && (candidate_preview_length > maximum_preview_length || r[1] > maximum_preview_fps_range[1]))
            {
                maximum_preview_fps_range = r;
                maximum_preview_length = candidate_preview_length;
            }
        }

        return maximum_preview_fps_range;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void tryDisableShutterSound()
    {
        try
        {
            // enableShutterSound exists only from API 17 and returns false when the device does
            // not allow the sound to be turned off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !mCamera.enableShutterSound(false))
            {
                // The shutter cannot be turned off
                Log.d(TAG, "Shutter cannot be disabled on this device");
            }
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Failed to disable the shutter.", t);
        }
    }


    /**
     * Builds an instance with only a target size: camera index 0, no callback, no delegate and no
     * settings loaded, so the field defaults apply.
     */
    public CameraControl(int width, int height)
    {
        desiredWidth = width;
        desiredHeight = height;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Stops the preview and detaches the callback and texture before releasing the camera.
     */
    public void releaseCamera()
    {
        if (mCamera != null)
        {
            try
            {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewTexture(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A separate try, so release still runs when stopping the preview throws.
            try
            {
                mCamera.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Clearing mCamera lets a later startCamera open the camera again.
            preview_started = false;
            mCamera = null;
        }
    }

    /**
     * With useAutoFocus, prefers auto focus, then the continuous mode matching isVideo; only auto
     * sets hasAutoFocus. Without it, fixed focus is used if listed. When no listed mode matches,
     * focus_mode keeps its current value. Parameters are written only when the mode differs from
     * the camera's.
     */
    private void enableAutoFocus(boolean useAutoFocus)
    {
        Camera.Parameters cparams = mCamera.getParameters();
        List<String> auto_focus_modes = cparams.getSupportedFocusModes();
        String saved_focus_mode = cparams.getFocusMode();

        if (useAutoFocus)
        {
            if (auto_focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            {
                hasAutoFocus = true;
                focus_mode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
            else if (isVideo && auto_focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            {
                focus_mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            else if (!isVideo && auto_focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            {
                focus_mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
            // leave focus mode to the default if none are found
        }
        else
        {
            if (auto_focus_modes.contains(Camera.Parameters.FOCUS_MODE_FIXED))
            {
                focus_mode = Camera.Parameters.FOCUS_MODE_FIXED;
            }
            // leave focus mode to the default if none is found
        }

        if (!focus_mode.equals(saved_focus_mode))
        {
            cparams.setFocusMode(focus_mode);

            try
            {
                mCamera.setParameters(cparams);
            }
            catch (RuntimeException e)
            {
                // just in case something has gone wrong
                cparams.setFocusMode(saved_focus_mode);
            }
        }
    }

    /**
     * Writes the stored focus area first so the autoFocus pass uses it. In continuous modes only
     * the area is written; otherwise autoFocus runs and reports to autofocus_callback.
     */
    public void runFocus()
    {
        applyFocusArea();
        
        if (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
            focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
        {
            Log.d(TAG, "Run focus is not applicable to continuous modes");
        }
        else if (mCamera != null)
        {
            Log.d(TAG, "Calling autofocus");
            
            mCamera.autoFocus(autofocus_callback);
        }
    }

    /**
     * Only writes the stored metering area; nothing happens when none was set.
     */
    public void runExposure()
    {
        applyMeteringArea();
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFocusArea(Rect r)
    {
        // On API levels below 14 the call is ignored and the stored list stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            focus_areas.clear();
            focus_areas.add(new Camera.Area(r, FOCUS_AREA_WEIGHT));
        }
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setMeteringArea(Rect r)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            metering_areas.clear();
            metering_areas.add(new Camera.Area(r, EXPOSURE_AREA_WEIGHT));
        }
    }

    /**
     * Returns null when the camera is not open or getParameters throws; a throw also stops the
     * auth session with the camera_exception code.
     */
    public Camera.Parameters getParameters() {
        try {
            if (mCamera != null) {
                return mCamera.getParameters();
            }
        } catch (RuntimeException e) {
            RemoteMatcherSdk.stopAuth(MidaTorAbortReasons.camera_exception.getCode());
            Log.d(TAG, "getParameters failed for the following reason: " + e.toString());
        }
        return null;
    }


    /**
     * Stored areas take priority. When none are stored, the camera's current areas are read and
     * kept in focus_areas, which applyFocusArea will then treat as stored.
     */
    private List<Camera.Area> getFocusAreas()
    {
        if (focus_areas.size() > 0)
            return focus_areas;

        Camera.Parameters cparams = getParameters();
        if (cparams != null)
        {
            focus_areas = cparams.getFocusAreas();
        }
        return focus_areas;
    }

    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyFocusArea()
    {
        // Nothing is written when no area has been set.
        if (!focus_areas.isEmpty())
        {
            Camera.Parameters parameters = mCamera.getParameters();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                Rect r = focus_areas.get(0).rect;
                // Logs only the first area's rect, in top, right, bottom, left order.
                Log.d(TAG, "Setting focus at " + r.top + ", " + r.right + ", " +
                    r.bottom + ", " + r.left);
                if (mCamera != null && parameters != null)
                {
                    try
                    {
                        parameters.setFocusAreas(focus_areas);
                        mCamera.setParameters(parameters);
                        Log.d(TAG, "Set focus at " + r.top + ", " + r.right + ", " +
                            r.bottom + ", " + r.left);
                    }
                    catch (Throwable t)
                    {
                        Log.w(TAG, "Setting focus failed.", t);
                    }
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyMeteringArea()
    {
        if (!metering_areas.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Camera.Parameters parameters = mCamera.getParameters();
            Rect r = metering_areas.get(0).rect;
            Log.d(TAG, "Setting exposure at " + r.top + ", " + r.right + ", " + r.bottom + ", " + r.left);
            if (mCamera != null && parameters != null)
            {
                try
                {
                    parameters.setMeteringAreas(metering_areas);
                    mCamera.setParameters(parameters);
                }
                catch (Throwable t)
                {
                    Log.w(TAG, "Setting exposure failed.", t);
                }
            }
        }
    }


    /**
     * Three tiers, each keeping the tallest size, with ties keeping the first seen: sizes within
     * the optimal tolerance, then sizes within the near tolerance, then all sizes. Example with
     * target 4:3 = 1.33 and tolerance 0.05: from 1920x1080 (1.78), 1280x960 and 640x480 (both
     * 1.33), 1280x960 wins; from only 1920x1080 and 720x576 (delta 0.08), 720x576 wins on the 0.1
     * near tolerance.
     */
    private static Camera.Size findOptimumSize(List<Camera.Size> sizes, int w, int h)
    {
        double target_ratio = (double) w / h;
        
        Log.d(TAG, "Finding optimum camera preview size: targetRatio=" + 
            String.format("%.2f", target_ratio));


        if (sizes == null || sizes.size() == 0)
        {
            Log.e(TAG, "");
            return null;
        }

        Camera.Size best_size = null;
        Camera.Size near_optimal_size = null;
        Camera.Size best_size_regard_to_delta = null;

        double optimal_tolerance = EVSettings.getFloat(EVSettings.preview_aspect_ratio_tolerance);
        // The near tolerance is twice the setting when that is above 0.05, else 0.1: a setting of
        // 0.08 gives 0.16 and 0.03 gives 0.1.
        double near_optimal_tolerance = optimal_tolerance > 0.05 ? 2 * optimal_tolerance : 0.1;


        for (Camera.Size size : sizes)
        {
            double ratio = (double) size.width / size.height;
            double delta = Math.abs(ratio - target_ratio);
            Log.d(TAG, "Camera preview size: " + size.width + "x" + size.height +
                    "; ratio=" + String.format("%.2f", ratio));     

            // use the maximum size if no optimum or near optimal size is found
            if (best_size == null || best_size.height < size.height)
            {
                best_size = size;
            }
            
            // Written as not-greater-than so that a delta equal to the tolerance counts as inside
            // it.
            if (!(delta > near_optimal_tolerance))
            {
                if (near_optimal_size == null || near_optimal_size.height < size.height)
                    near_optimal_size = size;
                
                // Has minimum delta
                if (!(delta > optimal_tolerance))
                {
                    if (best_size_regard_to_delta == null ||
                            best_size_regard_to_delta.height < size.height)
                    {
                        best_size_regard_to_delta = size;
                    }
                }   
            }
        }

        if (best_size_regard_to_delta != null)
        {
            best_size = best_size_regard_to_delta;
            Log.d(TAG, "Found camera preview size with optimal tolerance: " +
                best_size.width + "x" + best_size.height);
        }
        else
        {
            Log.w(TAG, "Failed to find optimal camera preview size with min tolerance.");
            
            if (near_optimal_size != null)
            {
                best_size = near_optimal_size;
                Log.d(TAG, "Found camera preview size with double tolerance: " +
                    near_optimal_size.width + "x" + near_optimal_size.height);
            }
            else
            {
                Log.w(TAG, "Failed to find optimal camera preview size with double tolerance. " +
                        "Will use max preview size.");
                // best_size is set here because the list was checked to be nonempty and the first
                // size is always taken.
                Log.w(TAG, "Found camera preview size with max size: " + best_size.width +
                        "x" + best_size.height);    
            }
            
        }

        return best_size;
    }

    /**
     * Returns the first camera index facing the requested way, or 0 when none does.
     */
    public static int getCameraID(boolean frontCamera) {
        int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        if (frontCamera) {
            cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens the camera only to read its sizes and then releases it, so it fails while another
     * client, including an open CameraControl, holds that camera. Returns null when the camera
     * lists no sizes of the chosen kind.
     */
    public static Camera.Size getCameraResolution(boolean frontCamera) {
        int cameraId = getCameraID(frontCamera);
        Camera camera = openCamera(cameraId);
        boolean isPictureMode = !EVSettings.getBoolean(EVSettings.use_video);

        // Picture mode targets the photo settings and video mode the camera settings;
        // findOptimumSize uses only their ratio.
        int desired_width = EVSettings.getInt(isPictureMode ? EVSettings.photo_width : EVSettings.camera_width);
        int desired_height = EVSettings.getInt(isPictureMode ? EVSettings.photo_height : EVSettings.camera_height);

        Camera.Size selectedCameraSize = null;
        if (camera != null) {
            Camera.Parameters cameraParameters = camera.getParameters();

            if (isPictureMode) {
                selectedCameraSize = findOptimumSize(cameraParameters.getSupportedPictureSizes(), desired_width, desired_height);
            } else {
               selectedCameraSize = findOptimumSize(cameraParameters.getSupportedPreviewSizes(), desired_width, desired_height);
            }
            camera.release();
        }
        return selectedCameraSize;
    }
}
