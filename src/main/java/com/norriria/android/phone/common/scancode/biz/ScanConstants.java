/*
 * Holds the action method names that RouterUtils compares, ignoring case, to choose how a scanned
 * URI is opened.
 */
package com.norriria.android.phone.common.scancode.biz;

/**
 * 扫码相关常量
 */
public class ScanConstants {

    public final static String METHOD_NATIVE = "native";
    public final static String METHOD_WEBVIEW = "webview";
    public final static String METHOD_WEB = "web";
}
