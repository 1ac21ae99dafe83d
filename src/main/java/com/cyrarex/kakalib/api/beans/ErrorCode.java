/*
 * Collects the string codes used to report processing outcomes. They cover success, null or
 * illegal parameters, and illegal, timed-out, service, unknown and database operation failures.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public final class ErrorCode {

    /**
     * 处理成功
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String PARAM_NULL = "PARAM_NULL";
    public static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";

    public static final String OPERATION_ILLGAL = "OPERATION_ILLGAL";
    public static final String OPERATION_TIMEOUT = "OPERATION_TIMEOUT";
    public static final String OPERATION_SERVICE_ERROR = "OPERATION_SERVICE_ERROR";
    public static final String OPERATION_UNKNOWN_ERROR = "OPERATION_UNKNOWN_ERROR";
    /**
     * 操作数据库失败
     */
    public static final String OPERATION_DATABASE_ERROR = "OPERATION_DATABASE_ERROR";

    /**
     * The class has no instance state; its constants are read statically.
     */
    public ErrorCode() {
        Class<Hack> c = Hack.class;
    }
}
