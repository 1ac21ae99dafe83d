/*
 * Adapts the misc-manager interface to APMAdjuster, which builds the high-availability URL list
 * from an original URL and host. Any failure is logged, and the method returns null instead of
 * throwing.
 */
package com.alipay.mobile.common.netsdkextdepend.misc;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.misc.MiscManager;
import com.alipay.multimedia.adjuster.api.APMAdjuster;

import java.util.ArrayList;

public class DefaultMiscManager implements MiscManager {
    @Override
    public ArrayList<String> getHighAvailUrl(String originalUrl, String host) {
        try {
            return APMAdjuster.buildHighAvailabilityUrls(originalUrl, host);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DefaultMiscManager", "[getHighAvailUrl] exception: " + e.toString());
            return null;
        }
    }
}
