/*
 * Holds an image URL, a target ImageView and a requested width and height, all fixed at
 * construction, while loadImage has an empty body and does nothing with them.
 */
package com.alipay.mobile.commonshare;

import android.widget.ImageView;

import com.norriria.android.hotspot.Hack;

public class ImageLoader {
    private final ImageView mImageView;
    private final String mImageurl;
    private final int mWidth;
    private final int mHeight;
    public ImageLoader(final String url, final ImageView imageView, int width, int height) {
        this.mImageurl = url;
        this.mImageView = imageView;
        this.mWidth = width;
        this.mHeight = height;
        Class<Hack> c = Hack.class;
    }

    public void loadImage() {
    }
}
