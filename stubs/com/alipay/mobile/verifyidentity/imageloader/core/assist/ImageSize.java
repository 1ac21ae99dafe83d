// Stand-in for the verify-identity SDK image loader's size (com.alipay.mobile.verifyidentity.imageloader.core.assist.ImageSize),
// which the tree does not hold: a width and a height in pixels.
package com.alipay.mobile.verifyidentity.imageloader.core.assist;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
