/*
 * Runs on service lifecycle events. On each create it triggers an update check, then passes the
 * RSA public key from MspConfig to EditTextPostProcessor. The first-create and destroy hooks do
 * nothing.
 */
package com.alipay.android.app.ui.quickpay;

import android.content.Context;

import com.alipay.android.app.MspInitAssistService;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.ui.quickpay.util.EditTextPostProcessor;
import com.alipay.android.app.util.LogUtils;

public class MspInitAssistServiceImpl extends MspInitAssistService {
	
	@Override
	public void initWhenServiceFirstCreate(Context context) {
	}
	
	@Override
	public void initWhenServiceCreate() {
        //检查更新
        MspAssistUtil.checkUpdate();
        //设置RSA
        try {
            // Any Throwable from reading the config or setting the key is only logged, so service
            // creation still finishes without a key.
            EditTextPostProcessor.setRsaPublicKey(MspConfig.create().getRsaPublicKey());
        }
        catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
	}

	@Override
	public void stopWhenServiceDestroy(Context context) {
		
	}
}
