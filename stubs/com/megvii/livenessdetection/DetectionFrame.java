// Stand-in for the Megvii liveness SDK's analysed camera frame (com.megvii.livenessdetection.DetectionFrame; no registry serves it).
// It holds the NV21 preview data it was made from; the face is placed where the bright part of the picture is
// (the luminance-weighted centre of the pixels brighter than the mean) and is as wide and high as that part spreads
// (half the picture wide and high when no pixel is brighter than the mean).
package com.megvii.livenessdetection;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;

public class DetectionFrame {
    private final byte[] yuv;
    private final int width;
    private final int height;
    private final int rotation;
    private final FaceInfo faceInfo;
    private final PointF center = new PointF(0.5f, 0.5f);

    public DetectionFrame(byte[] yuv, int width, int height, int rotation) {
        this.yuv = yuv;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.faceInfo = new FaceInfo();
        float brightness = 0;
        float contrast = 0;
        float halfWidth = 0.25f;
        float halfHeight = 0.25f;
        int n = Math.min(yuv == null ? 0 : yuv.length, width * height);
        if (n > 0) {
            long sum = 0;
            for (int i = 0; i < n; i++) {
                sum += yuv[i] & 0xff;
            }
            brightness = (float) sum / n;
            double var = 0;
            for (int i = 0; i < n; i++) {
                double d = (yuv[i] & 0xff) - brightness;
                var += d * d;
            }
            contrast = (float) Math.sqrt(var / n);
            double sx = 0, sy = 0, sxx = 0, syy = 0, sw = 0;
            for (int i = 0; i < n; i++) {
                double w = (yuv[i] & 0xff) - brightness;
                if (w > 0) {
                    int x = i % width;
                    int y = i / width;
                    sx += w * x;
                    sy += w * y;
                    sxx += w * x * x;
                    syy += w * y * y;
                    sw += w;
                }
            }
            if (sw > 0) {
                double mx = sx / sw;
                double my = sy / sw;
                center.set((float) (mx + 0.5) / width, (float) (my + 0.5) / height);
                // an evenly bright part a pixels wide has the variance a*a/12: half its width is sqrt(3 * variance)
                halfWidth = (float) (Math.sqrt(3 * Math.max(0, sxx / sw - mx * mx)) + 0.5) / width;
                halfHeight = (float) (Math.sqrt(3 * Math.max(0, syy / sw - my * my)) + 0.5) / height;
            }
        }
        faceInfo.brightness = brightness;
        // quality grows with the picture's contrast, 0..100
        faceInfo.faceQuality = Math.min(100f, contrast * 2);
        faceInfo.smoothQuality = faceInfo.faceQuality;
        faceInfo.position = new RectF(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
        RectF inside = new RectF(faceInfo.position);
        faceInfo.integrity = inside.intersect(0f, 0f, 1f, 1f)
                ? inside.width() * inside.height() / (faceInfo.position.width() * faceInfo.position.height()) : 0f;
        faceInfo.faceSize = new Rect((int) (faceInfo.position.left * width), (int) (faceInfo.position.top * height),
                (int) (faceInfo.position.right * width), (int) (faceInfo.position.bottom * height));
    }

    public boolean hasFace() {
        return yuv != null && width > 0 && height > 0;
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public RectF getFacePos() {
        return hasFace() ? faceInfo.position : null;
    }

    public Rect getFaceSize() {
        return hasFace() ? faceInfo.faceSize : null;
    }

    /** The face centre in 0..1 of the picture's width and height. */
    public PointF get2DPoint() {
        return hasFace() ? center : null;
    }

    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }

    public float getBrightness() {
        return faceInfo.brightness;
    }

    public float getPitchAngle() {
        return faceInfo.pitch;
    }

    public float getYawAngle() {
        return faceInfo.yaw;
    }

    public float getFaceQuality() {
        return faceInfo.faceQuality;
    }

    public byte[] getYUVData() {
        return yuv;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * The frame as JPEG, grey from the luminance plane, at most maxSize wide: the face part when crop is set,
     * else the whole frame. faceRect (when given) receives where the face lies in that picture.
     */
    public byte[] getImageData(Rect faceRect, boolean crop, int quality, int maxSize, boolean flip,
                               boolean mirror, int scaleMode) {
        Rect face = getFaceSize() == null ? new Rect(0, 0, width, height) : getFaceSize();
        Rect area = crop ? face : new Rect(0, 0, width, height);
        if (faceRect != null) {
            faceRect.set(face.left - area.left, face.top - area.top, face.right - area.left, face.bottom - area.top);
        }
        return toJpeg(area, quality, maxSize);
    }

    public byte[] getCroppedFaceImageData(int maxSize) {
        return toJpeg(getFaceSize() == null ? new Rect(0, 0, width, height) : getFaceSize(), 90, maxSize);
    }

    private byte[] toJpeg(Rect r, int quality, int maxSize) {
        int left = Math.max(0, r.left);
        int top = Math.max(0, r.top);
        int w = Math.max(1, Math.min(width, r.right) - left);
        int h = Math.max(1, Math.min(height, r.bottom) - top);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int idx = (top + y) * width + left + x;
                int v = (yuv != null && idx < yuv.length) ? yuv[idx] & 0xff : 0;
                pixels[y * w + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (maxSize > 0 && w > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, Math.max(1, h * maxSize / w), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
