/*
 * Width and height of a preview size, held in public fields that stay writable after construction.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

public class FacePreviewSize {
    public int w;
    public int h;

    public FacePreviewSize(int w, int h) {
        this.w = w;
        this.h = h;
        Class<Hack> c = Hack.class;
    }
}
