/*
 * Base for account-flow fragments. initData copies the token, business type, scene and an ID-card
 * flag from the arguments into shared fields. mRegisterOnError handles a failed registration call:
 * it either shows a timeout dialog that closes the activity or passes the result to onDataError.
 * getErrorCode and isTrue are small helpers that parse result codes and string flags.
 */
package com.norriria.android.account.base;

import android.content.DialogInterface;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.phone.common.component.custom.RpcBizException;

import rx.functions.Action1;

/**
 * 账户模块 Fragment 的父类，统一读取基本数据字段并处理注册错误
 */
public class AbsAccountFragment extends AbsFragment {

    protected String mToken;
    protected String mBizType;
    protected String mScene;
    protected String mTakeIdCard;      // 是否需要身份信息 y-是 ，n-否

    @Override
    protected void initData() {
        // Without arguments, every field stays null.
        if (getArguments() == null) {
            return;
        }
        mToken = getArguments().getString("token"); //token;
        mBizType = getArguments().getString("bizType"); //业务类型;
        mScene = getArguments().getString("scene");
        // The flag is inverted: isPassIDCard true gives "n", and a missing key reads as false and
        // gives "y".
        mTakeIdCard = getArguments().getBoolean("isPassIDCard") ? "n" : "y";
    }

    protected Action1<Throwable> mRegisterOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // Errors that are not RpcBizException are ignored here; the exception's result is cast
            // to RegisterResult.
            if (throwable instanceof RpcBizException) {
                RegisterResult osResult = (RegisterResult) ((RpcBizException) throwable).getResult();
                if (isOperationTimeOut(osResult.resultCode, osResult.resultView)) {
                    return;
                }
                onDataError(0, osResult);
            }
        }
    };

    /**
     * 操作超时时弹窗提示，确认后关闭页面
     */
    protected boolean isOperationTimeOut(String resultCode, String resultView) {
        boolean result = false;
        // Only the last three characters of the code are compared, so "ABC062" matches; the
        // dialog's button finishes the host activity if it is still attached.
        if ("062".equals(getErrorCode(resultCode)) || "071".equals(getErrorCode(resultCode))) {
            mAlertHelper.alert(null, resultView,
                    "重新操作", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    }, null, null);
            result = true;
        }
        return result;
    }

    /**
     * 解析错误码
     */
    protected String getErrorCode(String errorCode) {
        // Codes shorter than three characters come back unchanged; longer ones give their last
        // three, e.g. "10071" gives "071".
        if (errorCode.length() < 3) {
            return errorCode;
        }
        return errorCode.substring(errorCode.length() - 3, errorCode.length());
    }


    protected boolean isTrue(String mUrl_isVisibleValue) {
        boolean result = false;
        if (mUrl_isVisibleValue == null) {
            return result;
        }
        // Matching ignores case, so "TRUE", "y" and "Y" give true; null and anything else give
        // false.
        mUrl_isVisibleValue = mUrl_isVisibleValue.toLowerCase();
        result = "true".equals(mUrl_isVisibleValue) || "y".equals(mUrl_isVisibleValue);
        return result;
    }

}
