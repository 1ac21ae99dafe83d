/*
 * Request shared by the three upload and reset operations, holding the image as a Base64 string
 * together with a feature token and a security token.
 */
package com.norriria.bkmcode.request;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class ArUploadImageRequest extends ToString implements Serializable {
    public String imageBase64Data;
    public String imageFeatureToken;
    public String securityToken;

    public ArUploadImageRequest() {
        Class<Hack> hackClass = Hack.class;
    }
}
