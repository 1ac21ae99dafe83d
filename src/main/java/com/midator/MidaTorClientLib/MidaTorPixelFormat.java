package com.midator.MidaTorClientLib;

/**
 * Enumeration of pixel formats provided by the API.
 */
public enum MidaTorPixelFormat {

    /**
     * Grayscale format.
     */
    grayscale,

    /**
     * RGB format.
     */
    rgb,

    /**
     * NV21 format.
     */
    nv21
}
