/*
 * Int error codes: ERROR_OK is zero, and INVAL, FAULT, NOMEM and NOENT take the values one to
 * four.
 */
package com.alipay.mobile.common.transportext.mnet;

public abstract class Mnet
{
    public static final int ERROR_FAULT = 0x00000002;
    public static final int ERROR_INVAL = 0x00000001;
    public static final int ERROR_NOENT = 0x00000004;
    public static final int ERROR_NOMEM = 0x00000003;
    public static final int ERROR_OK = 0x00000000;
}
