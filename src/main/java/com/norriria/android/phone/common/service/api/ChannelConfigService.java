/*
 * Abstract key-to-string configuration lookup; subclasses decide where values come from and what a
 * missing key returns.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

public abstract class ChannelConfigService extends CommonService {
    public ChannelConfigService(Context context) {
        super(context);
    }

    public abstract String getConfig(String key);

}
