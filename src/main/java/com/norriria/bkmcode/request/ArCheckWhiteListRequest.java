/*
 * Request bean for the whitelist check, carrying the device brand, device id and SDK version as
 * public string fields.
 */
package com.norriria.bkmcode.request;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class ArCheckWhiteListRequest extends ToString implements Serializable {
    public String brand;
    public String deviceId;
    public String sdkVersion;

    public ArCheckWhiteListRequest() {
        Class<Hack> hackClass = Hack.class;
    }
}
