package com.norriria.android.phone.common.component.process;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture fitted to the view with a centred square frame; the part of the picture inside
 * the frame is what getCropBitmap returns (smaller when not on Wi-Fi). The crop is written as a
 * JPEG to a temp file in the cache.
 */
public class MYCropImageView extends View {
    private static final int CROP_SIZE_WIFI = 640;
    private static final int CROP_SIZE_MOBILE = 320;
    private final Paint framePaint = new Paint();
    private final Paint maskPaint = new Paint();
    private Activity activity;
    private Bitmap bitmap;

    public MYCropImageView(Context context) {
        this(context, null);
    }

    public MYCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0x99000000);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBitmap(String path, boolean keep) {
        setBitmap(path == null ? null : BitmapFactory.decodeFile(path), keep);
    }

    /** keep: the previous picture is not recycled. */
    public void setBitmap(Bitmap newBitmap, boolean keep) {
        if (!keep && bitmap != null && bitmap != newBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = newBitmap;
    }

    public void rotateBitmap(float degrees) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        setBitmap(rotated, false);
        invalidate();
    }

    /** Where the picture is drawn (fitted and centred). */
    private RectF imageRect() {
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /** The centred square frame, as large as the picture's shorter side on screen. */
    private RectF frameRect() {
        RectF img = imageRect();
        float side = Math.min(img.width(), img.height());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new RectF(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect(), null);
        RectF frame = frameRect();
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The picture inside the frame, scaled to 640 px (320 px off Wi-Fi). */
    public Bitmap getCropBitmap(boolean isWifi) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        int out = Math.min(side, isWifi ? CROP_SIZE_WIFI : CROP_SIZE_MOBILE);
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        if (out == side) {
            return square;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(square, out, out, true);
        if (scaled != square) {
            square.recycle();
        }
        return scaled;
    }

    public String getTempStorePath() {
        return new File(getContext().getCacheDir(), "crop_image_tmp.jpg").getAbsolutePath();
    }

    /** Writes the crop to the temp file and returns its path. */
    public String writeBitmap(Bitmap crop) throws IOException {
        String path = getTempStorePath();
        FileOutputStream out = new FileOutputStream(path);
        try {
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return path;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
