/*
 * Lists the error kinds an EyeFrame can report in eyeError, grouped into asset, algorithm and
 * camera failures; NORMAL, the frame's default, means no error.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public enum EyeError {
    /**
     * assets加载出错
     */
    ASSERT_LOAD_ERROR,
    /**
     * 未加载assets资源
     */
    ASSERT_NOT_FOUND,
    /**
     * assets解密失败
     */
    ASSERT_DECRYPT_FAIL,
    /**
     * 未初始化assets
     */
    ASSERT_UNINTIALIZED,
    /**
     * 初始化算法内部错误
     */
    ALGRITHM_INIT_ERROR,
    /**
     * 算法运行错误
     */
    ALGRITHM_START_ERROR,
    CAMERA_INIT_ERROR,
    /**
     * 无初始化错误
     */
    NORMAL;

    EyeError() {
        Class<Hack> hack = Hack.class;

    }



}
