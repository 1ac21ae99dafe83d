/*
 * Request for setFeatureStatus, pairing an integer reset status with the image feature token it
 * names, both held in public fields.
 */
package com.norriria.bkmcode.request;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class ArFeatureResetRequest extends ToString implements Serializable {
    public int imageFeatureResetStatus;
    public String imageFeatureToken;

    public ArFeatureResetRequest() {
        Class<Hack> hackClass = Hack.class;
    }
}
