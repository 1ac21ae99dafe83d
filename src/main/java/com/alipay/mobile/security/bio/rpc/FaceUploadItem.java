/*
 * Holds one face frame for upload as raw YUV bytes, with their width and height, an angle and an
 * index for the image.
 */
package com.alipay.mobile.security.bio.rpc;

import com.norriria.android.hotspot.Hack;

public class FaceUploadItem {
    public int index; // 用于图片索引
    public byte[] yuvData;
    public int angle;
    public int yuvWidth;
    public int yuvHeight;

    public FaceUploadItem(){
        Class<Hack> hackClass = Hack.class;
    }
    
}
