/*
 * Provides one shared factory for MiscManager beans, created lazily on first request.
 * newDefaultBean builds the service named by BeanServiceConstants.miscManagerServiceName through
 * InnerMiscUtil, and newBackupBean supplies a MiscManagerAdapter as the alternative bean.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;

public class MiscManagerFactory extends AbstraceExtBeanFactory<MiscManager> {
    private static MiscManagerFactory INSANCE = null;

    private MiscManagerFactory() {
    }

    public static final MiscManagerFactory getInstance() {
        if (INSANCE != null) {
            return INSANCE;
        }
        // The lock is taken only while no instance exists, and the second null check inside keeps
        // two racing threads from each creating a factory.
        synchronized(MiscManagerFactory.class) {
            if (INSANCE != null) {
                return INSANCE;
            }
            INSANCE = new MiscManagerFactory();
            return INSANCE;
        }
    }

    @Override
    protected MiscManager newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return InnerMiscUtil.newDefaultBean(BeanServiceConstants.miscManagerServiceName,
                MiscManager.class);
    }

    @Override
    protected MiscManager newBackupBean() {
        return new MiscManagerAdapter();
    }

}
