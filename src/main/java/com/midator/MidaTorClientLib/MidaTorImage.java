package com.midator.MidaTorClientLib;

import java.io.Serializable;

/**
 * Structure containing a captured image.
 */
public class MidaTorImage implements Serializable {
    private MidaTorPixelFormat pixelFormat;
    private short rows;
    private short cols;
    /**
     * Rows and cols are shorts, so each side is at most 32767 pixels. The data is stored and
     * returned without copying.
     */
    private byte[] data;

    /**
     * Private, so no code in this package can construct an image directly.
     */
    private MidaTorImage(MidaTorPixelFormat pixelFormat, short rows, short cols, byte[] data) {
        this.pixelFormat = pixelFormat;
        this.rows = rows;
        this.cols = cols;
        this.data = data;
    }

    /**
     * Pixel format of the image.
     *
     * @return enumeration describing pixel format
     */
    public MidaTorPixelFormat getPixelFormat() {
        return pixelFormat;
    }

    /**
     * Height of the image.
     *
     * @return number of rows in pixels
     */
    public short getRows() {
        return rows;
    }

    /**
     * Width of the image.
     *
     * @return number of cols in pixels
     */
    public short getCols() {
        return cols;
    }

    /**
     * Image data.
     * <p>
     * The format is determined by the <code>pixelFormat</code> field.
     *
     * @return A byte array containing raw image data.
     */
    public byte[] getData() {
        return data;
    }
}
