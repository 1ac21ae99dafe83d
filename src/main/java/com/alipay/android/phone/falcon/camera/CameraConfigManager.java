/*
 * Chooses camera preview and picture sizes that match the screen's aspect ratio, and works out how
 * a captured picture is sampled when it is read. initFromCameraParameters must run before
 * getImageSize or getInSampleSize, because it fills the resolution fields those methods read. Both
 * size searches get candidates from findBestPointSize, sort them by area from largest down, and
 * take the first one under a long-side cap.
 */
package com.alipay.android.phone.falcon.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraConfigManager {
    // picture 尺寸长边的上下限
    private static final int MAX_SIZE = 3500;
    /**
     * Only picture sizes whose longer side lies between MIN_SIZE and MAX_SIZE inclusive go on to
     * aspect-ratio matching; preview sizes are not filtered this way.
     */
    private static final int MIN_SIZE = 960;

    /** 最小的 aspect ratio 差距 */
    private static final float MIN_DIFF = 0.2f;

    /** Context for which we're configuring. */
    private final Context context;

    /** Dimensions of the device screen, in landscape orientation. */
    public Point screenResolution;

    /** Dimensions of camera preview image. */
    public Point cameraPreviewPointResolution;

    /** Dimensions of the camera picture. */
    public Point cameraPicturePointResolution;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Reads, one time, values from the camera that are needed by the app.
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Swapping makes x the longer side, so the ratio compared against camera sizes is a
        // landscape ratio in either device orientation.
        if (width < height) {
            int temp = width;
            width = height;
            height = temp;
        }
        screenResolution = new Point(width, height);

        // preview的图片尺寸
        cameraPreviewPointResolution = findBestPreviewSizeValue(parameters, screenResolution);

        // picture的图片尺寸
        cameraPicturePointResolution = findBestPictureSizeValue(parameters, screenResolution);
    }

    /**
     * 找到最合适的 preview 尺寸
     */
    private Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Point> previewPointResolutions = findBestPointSize(parameters.getSupportedPreviewSizes(), screenResolution);

        if (previewPointResolutions != null && !previewPointResolutions.isEmpty()) {
            // 从大到小排列
            Collections.sort(previewPointResolutions, new Comparator<Point>() {
                @Override
                public int compare(Point point, Point point2) {
                    // A positive result when point2 has the larger area puts larger sizes first.
                    return point2.x * point2.y - point.x * point.y;
                }
            });

            for (Point previewPointResolution : previewPointResolutions) {
                // The first size in descending order whose long side is at most 2500 is the
                // largest one that fits; if none fits, the last and smallest is returned.
                if (Math.max(previewPointResolution.x, previewPointResolution.y) <= 2500) {
                    return previewPointResolution;
                }
            }

            return previewPointResolutions.get(previewPointResolutions.size() - 1); // choose
            // the
            // smallest
        } else {
            // Reached when the camera reports no supported preview sizes, either null or an empty
            // list.
            return new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        }
    }

    private List<Point> findBestPointSize(List<Camera.Size> sizeList, Point screenResolution) {
        if (sizeList == null) {
            return null;
        }
        float screenAspectRatio = (float) screenResolution.x / (float) screenResolution.y;

        float diff = 100.0f;
        Point bestPoint = new Point(0, 0);
        List<Point> pointResolutions = new ArrayList<Point>();
        for (Camera.Size size : sizeList) {
            // The deviation is measured for both orientations of the size and the smaller is kept;
            // e.g. a 1920x1080 screen (1.778) against 640x480 gives min(0.444, 1.028) = 0.444,
            // which is not under MIN_DIFF, while 1280x720 gives 0 and is kept.
            float realAspectRatio = Math.min(Math.abs((float) size.width / (float) size.height - screenAspectRatio),
                    Math.abs((float) size.height / (float) size.width - screenAspectRatio));
            if (realAspectRatio < MIN_DIFF) {
                pointResolutions.add(new Point(size.width, size.height));
            }
            if (realAspectRatio < diff) {
                diff = realAspectRatio;
                bestPoint.x = size.width;
                bestPoint.y = size.height;
            }
        }
        // The closest size is appended, even if already added; for an empty sizeList nothing is
        // added, so the result is empty.
        if (!sizeList.isEmpty()) {
            pointResolutions.add(bestPoint);
        }
        return pointResolutions;
    }

    private List<Camera.Size> filterSupportSize(List<Camera.Size> sizeList) {
        List<Camera.Size> ret = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizeList) {
            if (Math.max(size.height, size.width) <= MAX_SIZE && Math.max(size.height, size.width) >= MIN_SIZE) {
                ret.add(size);
            }
        }
        return ret;
    }

    private Point findBestPictureSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Point> pictureSizeList = findBestPointSize(filterSupportSize(parameters.getSupportedPictureSizes()), screenResolution);

        if (pictureSizeList != null && pictureSizeList.size() != 0) {
            // 从大到小排列
            Collections.sort(pictureSizeList, new Comparator<Point>() {
                @Override
                public int compare(Point point, Point point2) {
                    return point2.x * point2.y - point.x * point.y;
                }
            });

            for (Point size : pictureSizeList) {
                // Pictures are capped at 2000 on the long side, below the 2500 preview cap.
                if (Math.max(size.x, size.y) <= 2000) {
                    return size;
                }
            }

            // 全都不行，选一个最小的
            return pictureSizeList.get(pictureSizeList.size() - 1);
        } else {
            // Used when no supported picture size has a long side between MIN_SIZE and MAX_SIZE.
            return new Point(parameters.getPictureSize().width, parameters.getPictureSize().height);
        }
    }

    /**
     * 读取后的picture的大小
     */
    public Point getImageSize() {
        int sampleSize = getInSampleSize();
        // Width is the picture width divided by the sample factor, and height follows the
        // preview's aspect ratio, not the picture's; e.g. picture width 3264 with preview
        // 1920x1080 gives factor 2, x = 1632 and y = 1632*1080/1920 = 918.
        int x = (int) ((float) cameraPicturePointResolution.x / sampleSize);
        int y = (int) ((float) x * cameraPreviewPointResolution.y / cameraPreviewPointResolution.x);
        return new Point(x, y);
    }

    /**
     * 读取时的采样倍数
     */
    public int getInSampleSize() {
        // Integer division truncates, so widths below 3000 give 1 and a width of 3264 gives 2.
        int factor = cameraPicturePointResolution.x / 1500;
        if (factor <= 1) {
            return 1;
        }
        return factor;
    }

    public int getJpegQuality() {

        // Fixed at 100, the top of the JPEG quality scale.
        return 100;
    }
}
