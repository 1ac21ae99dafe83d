/*
 * Draws a bitmap centred inside a table cell rectangle on a Canvas. drawRes decodes a drawable
 * resource, or fetches it from an LRU cache keyed by resource id, and hands it to drawBitmap.
 * drawBitmap shrinks the image to fit the cell with its aspect ratio kept, applies the config
 * zoom, then centres it. The two Rect fields are overwritten on every draw call rather than
 * allocated each time.
 */
package com.bin.david.form.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

import com.bin.david.form.core.TableConfig;

public  class BitmapDrawer {
    private LruCache<Integer,Bitmap> cache;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private Rect imgRect = new Rect();
    private Rect drawRect = new Rect();
    public BitmapDrawer() {
        // The cache is measured in kilobytes, and its capacity is one sixteenth of the maximum
        // heap; for example, a 256 MB heap gives 262144 KB, so the cache holds 16384 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory/16;
        cache = new LruCache<Integer, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                // Reports each bitmap's size in KB so it matches the capacity unit; for example,
                // 400 row bytes times 100 rows divided by 1024 gives 39.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public void drawRes(Context context,Canvas canvas, Rect rect,int id, TableConfig config) {
        Bitmap bitmap = cache.get(id);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    id, options);
            // A failed decode is not cached, so the next call tries again; drawBitmap then simply
            // draws nothing for a null bitmap.
            if(bitmap != null){
                cache.put(id,bitmap);
            }
        }
        drawBitmap(canvas, rect, bitmap, config);

    }


    public  void drawBitmap(Canvas canvas, Rect rect, Bitmap bitmap, TableConfig config) {
        Paint paint = config.getPaint();
        if (bitmap != null) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            imgRect.set(0, 0, width, height);
            float xScale = 0;
            float yScale = 0;
            // A ratio above 1 means the bitmap is larger than the cell on that axis; for example,
            // a 200x100 image in a 100x100 cell gives xScale 2 and yScale 1, so both sides are
            // divided by 2, giving 100x50.
            xScale = width / (float) rect.width();
            yScale = height / (float) rect.height();
            // Shrink to fit the cell while keeping the aspect ratio
            if (xScale > 1 || yScale > 1) {
                if (xScale > yScale) {
                    width = (int) (width / xScale);
                    height = (int) (height / xScale);
                } else {
                    height = (int) (height / yScale);
                    width = (int) (width / yScale);
                }
            }
            // Zoom is applied after fitting, so a zoom above 1 can make the image larger than the
            // cell.
            width = (int) (width * config.getZoom());
            height= (int) (height * config.getZoom());
            // The margin is half the spare space, and the same amount is inset from each edge;
            // continuing the example, top is 25, so the image spans rows 25 to 75 of the cell.
            int left = (rect.right - rect.left - width) /2;
            int top = (rect.bottom - rect.top - height )/ 2;
            drawRect.left = rect.left + left;
            drawRect.top = rect.top + top;
            drawRect.right = rect.right - left;
            drawRect.bottom = rect.bottom - top;
            canvas.drawBitmap(bitmap, imgRect, drawRect, paint);
        }
    }
}
