/*
 * Holds one eye sample for upload: its index, the raw eye bytes and a float score.
 */
package com.alipay.mobile.security.bio.rpc;

import com.norriria.android.hotspot.Hack;

public class EyeUploadItem {
    public int index;
    public byte[] eyeData;
    public float score;
    
    public EyeUploadItem(){
        Class<Hack> hackClass = Hack.class;
    }
}
