/*
 * Carries one decoder input in one of three forms: a camera frame as raw bytes plus width, height
 * and format, a Bitmap, or a file path. Each constructor fills only its own form and leaves the
 * others null or zero. The album flow reads the path first, then the Bitmap. The preview flows
 * read the bytes through getYuvImageFromByteDatas, which builds a YuvImage once and caches it.
 */
package com.cyrarex.kakalib.business;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

import com.norriria.android.hotspot.Hack;

/**
 * KakaLib 内部图像封装类，外部开发者不关心
 *
 */
public class KakaLibImageWrapper {

    //帧原始byte数据
    private byte[] rawData;

    //帧宽度
    private int width;

    //帧高度
    private int height;

    //图片格式，YUV
    private int imageFormat;

    //yuv 图片
    private YuvImage yuvImageDataFromRawBytes;

    //yuv 图片
    private YuvImage yuvImageData;

    //bitmap对象
    private Bitmap bitmapData;

    //等待解码的图片路径
    private String imagePath;

    /**
     * 从相机预览中送入
     * @param rawData       帧原始数据，目前是YUV
     * @param width         帧原始图片宽度
     * @param height        帧原始图片高度
     * @param imageFormat   帧图片格式
     */
    public KakaLibImageWrapper(byte[] rawData, int width, int height, int imageFormat) {
        // The Bitmap and path constructors leave width, height and format at 0, so
        // getYuvImageFromByteDatas returns null for those wrappers.
        this.rawData = rawData;
        this.width = width;
        this.height = height;
        this.imageFormat = imageFormat;
        // 引用 Hack 类
        Class<Hack> hackRef = Hack.class;
    }

    /**
     * 从相册中送入
     * @param bitmapData bitmap
     */
    public KakaLibImageWrapper(Bitmap bitmapData) {
        this.bitmapData = bitmapData;
        Class<Hack> hackRef = Hack.class;
    }

    /**
     * 从相册中送入
     * @param imagePath 图片路径
     */
    public KakaLibImageWrapper(String imagePath) {
        this.imagePath = imagePath;
        Class<Hack> hackRef = Hack.class;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public YuvImage getYuvImageFromByteDatas() {
        // Once built, the YuvImage is cached, so later calls to setRawData, setWidth, setHeight or
        // setImageFormat no longer change it. If an input is missing, e.g. width 0, nothing is
        // cached and null comes back. The format must be one YuvImage accepts, or its constructor
        // throws.
        if (null == yuvImageDataFromRawBytes) {
            if (rawData != null && imageFormat > 0 && width > 0 && height > 0) {
                yuvImageDataFromRawBytes = new YuvImage(rawData, imageFormat, width,
                        height, null);
            }
        }
        return yuvImageDataFromRawBytes;
    }

    public void setYuvImageData(YuvImage yuvImageData) {
        this.yuvImageData = yuvImageData;
    }

    public YuvImage getYuvImageData() {
        return yuvImageData;
    }

    public Bitmap getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(Bitmap bitmapData) {
        this.bitmapData = bitmapData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
