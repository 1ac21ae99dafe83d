/*
 * Request for the feature download call that declares no fields, so only its type and inherited
 * state are sent.
 */
package com.norriria.bkmcode.request;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.util.ToString;

public class ArDownloadFeatureRequest extends ToString {
    public ArDownloadFeatureRequest() {
        Class<Hack> hackClass = Hack.class;
    }
}
