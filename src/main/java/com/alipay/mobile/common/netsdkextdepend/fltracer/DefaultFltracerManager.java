/*
 * Forwards a network exception model to the full-link tracker SDK as an FLException, taking a back
 * trace before the report is built and handing it back in a finally block afterwards. A null model
 * is ignored. Failures while looking up the trace, building the exception or logging it are caught
 * and written to the trace logger rather than rethrown.
 */
package com.alipay.mobile.common.netsdkextdepend.fltracer;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.fltracer.FLExceptionModel;
import com.alipay.mobile.common.netsdkextdependapi.fltracer.FltracerManager;

/**
 * default implements
 * @ClassName: DefaultFltracerManager
 *
 */
public class DefaultFltracerManager implements FltracerManager {
    
    @Override
    public void reportException(FLExceptionModel exceptionModel) {
        if (null == exceptionModel) {
            return;
        }

        // Declared outside the try so the finally block can release it; it stays null if
        // findBackTrace itself fails, and that null is still passed to undeployTraceData.
        FLBackTrace backTrace = null;

        try {
            backTrace = FullLinkSdk.getBackTraceApi().findBackTrace();
            //infos
            FLException exception = FLException.newBuilder()
                    .setBiz("FullLinkAutoBizType_6246fe561f4852b76def1821f548ac98")
                    .setSubBiz(exceptionModel.getBizType())
                    .setName(exceptionModel.getSubType())
                    .setCode(exceptionModel.getStatus())
                    .setUserInfo(exceptionModel.getExtParams())
                    .setFlExceptionType(0)
                    .build();
            //post
            FullLinkSdk.getCommonApi().logException(exception);
        } catch (Throwable e) {
            // Only the message is logged; the exception is swallowed so reporting cannot break the
            // caller.
            LoggerFactory.getTraceLogger().error("DefaultFltracerManager", "err: " + e.toString());
        } finally {
            try {
                // Wrapped in its own try so a failure while releasing the trace is silenced and
                // cannot escape from the finally block.
                FullLinkSdk.getBackTraceApi().undeployTraceData(backTrace);
            } catch (Throwable ext) {
            }
        }
    }

}
