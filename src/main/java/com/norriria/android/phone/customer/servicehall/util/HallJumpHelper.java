package com.norriria.android.phone.customer.servicehall.util;

import android.os.Bundle;

/**
 * 跳转工具类
 *
 */
public class HallJumpHelper {

    /**
     * @param bundle intent参数
     * @param clazz 目标Activity.class
     */
    public static void startActivity(Bundle bundle,Class<?> clazz){
    }

    /**
     * @param bundle intent参数
     * @param clazz 目标Activity.class
     * @param requestCode 请求编码
     */

    public static void startActivityForResult(Bundle bundle, Class<?> clazz, int requestCode){
    }
}
