package com.alipay.android.phone.falcon.behavior;

/**@Description : Define behavior data model type. */
public enum BisBehavInvokeType {

    /** const value means all is ok */
    NORMAL,

    /** const value means network exception */
    NETWORK,

    /** const value means server error */
    SERVER_FAIL

}
