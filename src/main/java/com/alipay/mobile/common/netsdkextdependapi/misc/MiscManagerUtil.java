/*
 * Gives callers high-availability URLs from the factory's default MiscManager without exposing its
 * failures.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;

import java.util.ArrayList;
import java.util.logging.Level;

public class MiscManagerUtil {

    public static ArrayList<String> getHighAvailUrl(String abnormalUrl, String bizId) {
        try {
            return MiscManagerFactory.getInstance().getDefaultBean().getHighAvailUrl(abnormalUrl, bizId);
        } catch (Throwable e) {
            InnerMiscUtil.logger.log(Level.WARNING, "getHighAvailUrl failed, " + e.toString());
        }

        return null;
    }
}
