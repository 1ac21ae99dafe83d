package com.alipay.mobile.security.q.faceauth.component.bank;

import android.graphics.Bitmap;

import com.norriria.android.hotspot.Hack;

import java.lang.reflect.Array;

public class FastBlur {
    public FastBlur() {
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Stack blur. Each pixel becomes a triangle-weighted average of its neighbours within radius,
     * done as a horizontal pass and then a vertical pass. With canReuseInBitmap the input is
     * changed in place; otherwise a mutable copy is blurred. Returns null when radius <= 0.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (!canReuseInBitmap) {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        } else {
            bitmap = sentBitmap;
        }
        if (radius <= 0) {
            bitmap = null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // dv turns a weighted channel sum into its average. The weights run 1..radius+1..1 and
            // add up to (radius+1)^2. For radius 2: div 5, halfDiv 3, divsum 9, so dv[k] = k/9.
            int halfDiv = div + 1 >> 1;
            int divsum = halfDiv * halfDiv;
            int[] dv = new int[divsum * 256];
            for (int k = 0; k < divsum * 256; k++) {
                dv[k] = k / divsum;
            }
            int[] dims = {div, 3};
            // Ring buffer of the div samples now in the window, one RGB triple each.
            int[][] stack = (int[][]) Array.newInstance(int.class, dims);
            int r1 = radius + 1;
            int yw = 0;
            int yi = 0;
            // horizontal pass
            for (int y = 0; y < h; y++) {
                int binsum = 0;
                int rinsum = 0;
                int boutsum = 0;
                int goutsum = 0;
                int routsum = 0;
                int bsum = 0;
                int gsum = 0;
                int rsum = 0;
                int ginsum = 0;
                // Seeds the window for this row; indices past either edge are clamped to the first
                // or last pixel.
                for (int k = -radius; k <= radius; k++) {
                    int p = pix[Math.min(wm, Math.max(k, 0)) + yi];
                    int[] sir = stack[k + radius];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    // Weight is 1 at the window edges and radius+1 at the centre.
                    int rbs = r1 - Math.abs(k);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += rbs * sir[2];
                    // The out sums hold the centre and the left half, the in sums the right half.
                    // Each step subtracts out and adds in.
                    if (k > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    int rsumLeft = rsum - routsum;
                    int gsumLeft = gsum - goutsum;
                    int bsumLeft = bsum - boutsum;
                    // This slot holds the sample leaving on the left. It is reused for the sample
                    // entering on the right.
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    int routLeft = routsum - sir[0];
                    int goutLeft = goutsum - sir[1];
                    int boutLeft = boutsum - sir[2];
                    // Right-edge offsets are the same for every row, so they are computed on the
                    // first row only.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[vmin[x] + yw];
                    sir[0] = (0xff0000 & p) >> 16;
                    sir[1] = (0xff00 & p) >> 8;
                    sir[2] = p & 0xff;
                    int rinNext = rinsum + sir[0];
                    int ginNext = ginsum + sir[1];
                    int binNext = binsum + sir[2];
                    rsum = rsumLeft + rinNext;
                    gsum = gsumLeft + ginNext;
                    bsum = bsumLeft + binNext;
                    stackpointer++;
                    stackpointer %= div;
                    int[] next = stack[stackpointer % div];
                    routsum = routLeft + next[0];
                    goutsum = goutLeft + next[1];
                    boutsum = boutLeft + next[2];
                    rinsum = rinNext - next[0];
                    ginsum = ginNext - next[1];
                    binsum = binNext - next[2];
                    yi++;
                }
                yw += w;
            }
            // vertical pass
            for (int x = 0; x < w; x++) {
                int binsum = 0;
                int rinsum = 0;
                int boutsum = 0;
                int goutsum = 0;
                int routsum = 0;
                int bsum = 0;
                int gsum = 0;
                int rsum = 0;
                int yp = -radius * w;
                int ginsum = 0;
                for (int k = -radius; k <= radius; k++) {
                    int idx = Math.max(0, yp) + x;
                    int[] sir = stack[k + radius];
                    sir[0] = r[idx];
                    sir[1] = g[idx];
                    sir[2] = b[idx];
                    int rbs = r1 - Math.abs(k);
                    rsum = r[idx] * rbs + rsum;
                    gsum = g[idx] * rbs + gsum;
                    bsum = b[idx] * rbs + bsum;
                    if (k > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // yp stops advancing once k reaches the last row index, so short images repeat
                    // the bottom row.
                    if (k < hm) {
                        yp += w;
                    }
                }
                int stackpointer = radius;
                int pixIndex = x;
                for (int y = 0; y < h; y++) {
                    // Keeps the original alpha and writes only the blurred RGB.
                    pix[pixIndex] = ~0xffffff & pix[pixIndex] | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    int rsumLeft = rsum - routsum;
                    int gsumLeft = gsum - goutsum;
                    int bsumLeft = bsum - boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    int routLeft = routsum - sir[0];
                    int goutLeft = goutsum - sir[1];
                    int boutLeft = boutsum - sir[2];
                    if (x == 0) {
                        // Offsets here are row times w, clamped to the last row.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    int rinNext = rinsum + sir[0];
                    int ginNext = ginsum + sir[1];
                    int binNext = binsum + sir[2];
                    rsum = rsumLeft + rinNext;
                    gsum = gsumLeft + ginNext;
                    bsum = bsumLeft + binNext;
                    stackpointer++;
                    stackpointer %= div;
                    int[] next = stack[stackpointer];
                    routsum = routLeft + next[0];
                    goutsum = goutLeft + next[1];
                    boutsum = boutLeft + next[2];
                    rinsum = rinNext - next[0];
                    ginsum = ginNext - next[1];
                    binsum = binNext - next[2];
                    pixIndex += w;
                }
            }
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        }
        return bitmap;
    }
}
