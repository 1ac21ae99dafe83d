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
    public void log(String level, String arg1, String arg2, String arg3, String arg4) {
        Log.d("H5AppServiceImpl", "Log:" + level);
        if ("H5_AL_JSAPI_CALL".equals(level)) {
            //do not analyze this log, skip it
            return;
        }
        H5Logger.performanceLogger(level, null, arg1, arg2, arg3, arg4);
    }

}
