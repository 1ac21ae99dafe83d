package com.norriria.android.phone.common.callback.security;

/**
 * ticket is described as the token obtained after a successful check.
 */
public interface SecurityCheckCallback {
    /**
     * 带结果的回调
     * @param resultCode {@link SecurityCheckCallback.ResultCode} 用户验证各状态
     * @param ticket 验证成功后获取的安全令牌
     */
    void checkFinish(int resultCode, String ticket);

    /**
     * Codes passed as resultCode: 0 is success, -1 a general failure, and 1 to 6 specific reasons.
     */
    class ResultCode {
        /* 用户验证成功*/
        public static final int RESULT_SUCCESS = 0;
        /* 用户验证失败*/
        public static final int RESULT_FAILED = -1;

        public static final int RESULT_FAILED_SMS = 1;   // 短信校验失败
        public static final int RESULT_FAILED_PWD = 2;   // 密码校验失败
        public static final int RESULT_FAILED_FACE = 3;   // 人脸校验失败
        public static final int RESULT_NETWORK_ERROR = 4; // 网络错误
        public static final int RESULT_USER_CANCEL = 5;  // 用户取消验证
        public static final int RESULT_FAILED_FACE_ERROR = 6;  // 人脸校验不通过
    }
}
