/*
 * Acts as a base fragment that decides when wealth data is reloaded, leaving the loading,
 * clearing, emptiness check and redraw to overridable hooks that do nothing by default.
 * onUpdateData maps each update source to a reload decision, reads the cache while data is empty,
 * and then loads from the server either at once or after a delay posted on the fragment's view.
 * Flags set by onUserVisible, onLoginStatus and onAccountChanged gate every server load.
 */
package com.norriria.android.phone.wealth.ui;

import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.wealth.utils.WealthLog;

public class WealthCustomFragment extends CustomFragment {

    /**
     * Every server load in onUpdateData requires mIsLogin, and every load except the immediate
     * wealth-home one also requires mIsVisible.
     */
    protected boolean mIsVisible = false;
    protected boolean mIsLogin = false;
    protected boolean mIsHide = false;
    protected boolean mIsInit = false;
    /**
     * Set just before each server load in onUpdateData and read by the sub-tab staleness check.
     */
    protected long mLastUpdateTime;

    protected OnResultListener mOnResultListener;
    /**
     * Only set, read and cleared through the accessors below, never inside this class.
     */
    protected boolean mIsUpdate;

    public static final int UPDATE_DATA_FROM_DEFAULT = 0;
    public static final int UPDATE_DATA_FROM_REFRESH = 1;
    public static final int UPDATE_DATA_FROM_USERTAB = 2;
    public static final int UPDATE_DATA_FROM_SUBVIEWTAB = 3;
    public static final int UPDATE_DATA_FROM_ACCOUNTCHANGED = 4;
    public static final int UPDATE_DATA_FROM_LOCKSTAUSCHANGED = 5;
    public static final int UPDATE_DATA_FROM_WEALTH_HOME = 6;
    /**
     * Both values are in milliseconds: 3000 ms is the delay before reloading data that is already
     * shown, and 15000 ms is the staleness limit for sub-tab switches.
     */
    public static final int TIMER_FROM_USERTAB = 3 * 1000;
    public static final int TIMER_FROM_SUBTAB = 15 * 1000;

    protected void loadDataFromCache() {
        
    }

    protected boolean isEmptyData() {
        return false;
    }

    protected void clearData() {
        
    }

    protected void loadDataFromServer() {
        
    }

    @Override
    public void onResume() {
        super.onResume();
        WealthLog.d("****WealthCustomFragment onResume");
    }

    /**
     * 显示或隐藏
     * @param isVisible
     */
    public void onUserVisible(boolean isVisible) {
        mIsVisible = isVisible;
        WealthLog.d(isVisible ? "****WealthCustomFragment is Visible" : "****WealthCustomFragment is Invisible");
    }
    
    /**
     * 登录状态
     * @param status
     */
    public void onLoginStatus(boolean status) {
        mIsLogin = status;
    }
    
    /**
     * 隐藏金额
     * @param isHide
     */
    public void onHideSensitivity(boolean isHide) {
        mIsHide = isHide;
        // Redraws at once so the new hide state takes effect without a reload.
        updateView();
    }
    
    public void onUpdateDataBackground() {
        clearData();
        loadDataFromServer();
    }
    
    public void onUpdateData(int source) {
        WealthLog.d("****WealthCustomFragment onUpdateData:" + source);
        boolean isNeedUpdate = false;
        boolean isNeedUpdateAfterCompleteLogin = false;
        if(source == UPDATE_DATA_FROM_REFRESH) {
            isNeedUpdate = true;
        }else if(source == UPDATE_DATA_FROM_USERTAB) {
            isNeedUpdate = true;
        } else if(source == UPDATE_DATA_FROM_SUBVIEWTAB) {
            // For example, data present and last loaded 10 s ago gives 10000 > 15000, which is
            // false, so nothing reloads; at 16 s it reloads.
            if (isEmptyData() || System.currentTimeMillis() - mLastUpdateTime > TIMER_FROM_SUBTAB) {
                isNeedUpdate = true;
            }
        } else if(source == UPDATE_DATA_FROM_LOCKSTAUSCHANGED) {
            if (needLockStatus()) {
                isNeedUpdate = true;
            } else {
                // Returns before updateView, so a lock-status change on a fragment that does not
                // need it leaves the view untouched.
                return;
            }
        } else if(source == UPDATE_DATA_FROM_ACCOUNTCHANGED) {
            isNeedUpdate = true;
            clearData();
        } else if(source == UPDATE_DATA_FROM_WEALTH_HOME){
            isNeedUpdate = true;
            // Lets this source load immediately even while the fragment is invisible; the delayed
            // path below does not honour it.
            isNeedUpdateAfterCompleteLogin = true;
        } else {
            isNeedUpdate = true;
        }
        
        // Runs after the source checks, so cache is read even when no server reload follows.
        if(isEmptyData()) {
            loadDataFromCache();
        }
        
        long timerMS = 0;
        if (isNeedUpdate) {
            // For example, a user-tab switch with data already present waits 3000 ms, or 100 ms
            // when needLockStatus is true; refresh, account change or empty data give 0 and load
            // at once.
            if (!isEmptyData() && source != UPDATE_DATA_FROM_REFRESH && source != UPDATE_DATA_FROM_ACCOUNTCHANGED) {
                timerMS = needLockStatus() ? 100 : TIMER_FROM_USERTAB;
            }
            if (timerMS == 0) {
                if ((mIsVisible||isNeedUpdateAfterCompleteLogin)&&mIsLogin) {
                    mLastUpdateTime = System.currentTimeMillis();
                    loadDataFromServer();
                } else {
                    WealthLog.d("****WealthCustomFragment onUpdateData isLogin:" + mIsLogin);
                }
            } else {
                View view = this.getView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
    
                        @Override
                        public void run() {
                            // Rechecks the flags when the delay ends, since visibility or login
                            // may have changed meanwhile.
                            if (mIsVisible&&mIsLogin) {
                                mLastUpdateTime = System.currentTimeMillis();
                                loadDataFromServer();
                            } else {
                                WealthLog.d("****WealthCustomFragment onUpdateData isLogin:" + mIsLogin);
                            }
                        }
                    }, timerMS);
                } else {
                    // With no view to post on, loads at once instead of waiting.
                    if (mIsVisible&&mIsLogin) {
                        mLastUpdateTime = System.currentTimeMillis();
                        loadDataFromServer();
                    } else {
                        WealthLog.d("****WealthCustomFragment onUpdateData isLogin:" + mIsLogin);
                    }
                }
            }
        }
        updateView();
    }
    
    public void onAccountChanged(boolean isLogin, String userName) {
        mIsLogin = isLogin;
        WealthLog.d("****WealthCustomFragment onAccountChanged and clearData");
        // Clears without reloading; a reload needs a later onUpdateData call.
        clearData();
    }
    
    protected boolean needLockStatus() {
        return false;
    }
    
    protected void updateView() {
        
    }
    
    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }
    
    public void callbackOnResult(int result, Object content) {
        // With no listener set, the result is dropped.
        if(mOnResultListener != null) {
            mOnResultListener.onResultAction(result, content);
        }
    }
    
    public void setIsUpdate(boolean isUpdate) {
        mIsUpdate = isUpdate;
    }
    
    public boolean getIsUpdate() {
        return mIsUpdate;
    }
    
    public void clearIsUpdate() {
        mIsUpdate = false;
    }
    
    @Override
    public void showErrorEmpty(int code, String callBackAction, String msg) {
       // Both error hooks show a toast instead of an empty page or a dialog.
       super.showErrorToast(code, msg);
    }
    
    @Override
    public void showErrorAlert(int code, String msg) {
       super.showErrorToast(code, msg);
    }

}
