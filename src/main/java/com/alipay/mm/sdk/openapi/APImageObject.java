package com.alipay.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Image media object: the bitmap is kept as JPEG bytes.
 */
public class APImageObject implements APMediaMessage.IMediaObject {
    public byte[] imageData;

    public APImageObject() {
    }

    public APImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            imageData = out.toByteArray();
        }
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putByteArray("_alipay_sdk_imageobject_data", imageData);
    }

    @Override
    public void unserialize(Bundle bundle) {
        imageData = bundle.getByteArray("_alipay_sdk_imageobject_data");
    }

    @Override
    public int type() {
        return 14;
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0;
    }
}
