/*
 * Forwards the H5 container's log events to H5Logger's performance logger, dropping only the
 * H5_AL_JSAPI_CALL seed.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.util.Log;

import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.norriria.android.phone.common.h5container.plugin.log.H5Logger;

/**
 * h5日志上报处理.<br>
 *
 */
public class MYBankLogProvider implements H5LogProvider {

    @Override
    public void log(String seedId, String param1, String param2, String param3, String param4) {
        Log.d("H5AppServiceImpl", "Log:" + seedId);
        if ("H5_AL_JSAPI_CALL".equals(seedId)) {
            //do not analyze this log, skip it
            return;
        }
        // The second argument is always null, and the four parameters pass through unchanged.
        H5Logger.performanceLogger(seedId, null, param1, param2, param3, param4);
    }

}
