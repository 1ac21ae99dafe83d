// Stand-in for the mPaaS logging SDK's ExceptionID (outside code): monitor points for exceptions.
package com.alipay.mobile.common.logging.api.monitor;

public enum ExceptionID {
    MONITORPOINT_CLIENTSERR,
    MONITORPOINT_BIZ_EXCEPTION,
    MONITORPOINT_CONNECTERR
}
