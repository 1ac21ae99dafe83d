/*
 * Lazily created shared holder for the result code of the last network error or user back action.
 * Callers set each code and its flag separately. getErrorCode prefers the network code when both
 * flags are set. dispose drops the shared instance, so the next getInstance call starts with all
 * values empty.
 */
package com.alipay.android.app.ui.quickpay.util;

/**
 * 
 * 网络异常/用户取消时的错误码临时保存
 *
 */
public class ResultCodeInstance {
    private static ResultCodeInstance instance = null;
    
    // 网络异常
    private String mNetErrorCode = null;
    private boolean mNetError = false;
    
    // 用户回退
    private String mUserBackCode = null;
    private boolean mUserBack = false;
    
    public static ResultCodeInstance getInstance() {
        if (instance == null) {
            instance = new ResultCodeInstance();
        }
        return instance;
    }
    
    /**
     * A code is returned only while its flag is true. A code set without its flag gives null, and
     * so does a flag set without a code.
     */
    public String getErrorCode() {
        if (mNetError) {
            return mNetErrorCode;
        }
        else if (mUserBack) {
            return mUserBackCode;
        }
        return null;
    }

    public void setNetErrorCode(String mNetErrorCode) {
        this.mNetErrorCode = mNetErrorCode;
    }

    public void setNetError(boolean mNetError) {
        this.mNetError = mNetError;
    }

    public void setUserBackCode(String mUserBackCode) {
        this.mUserBackCode = mUserBackCode;
    }

    public void setUserBack(boolean mUserBack) {
        this.mUserBack = mUserBack;
    }
    
    public void dispose() {
        instance = null;
    }
    
}
