/*
 * Base fragment for account screens that reports errors as a short toast or a one-button dialog
 * and exposes RPC error-code helpers from RpcErrorUtils. It can also turn a title bar's back
 * button into a confirmed exit from the flow. A host hands it a FragmentCallBack, which
 * callbackSuccess later uses to report completion.
 */
package com.norriria.android.phone.customer.account.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class AccountBaseFragment extends CustomFragment {

    /**
     * Receives the result Bundle from callbackSuccess; it stays null until setFragmentCallBack is
     * called.
     */
    protected FragmentCallBack mFragmentCallBack;

    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        mFragmentCallBack = fragmentCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getErrorCode(String errorMsg) {
        return RpcErrorUtils.getErrorCode(errorMsg);
    }

    protected boolean isOperationTimeOut(String code, String errorMsg) {
        return RpcErrorUtils.isOperationTimeOut(mAlertHelper, code, errorMsg);
    }

    /**
     * An icontype of 0 shows a short toast through mAlertHelper, 1 shows an alert with a single
     * confirm button, and any other value shows nothing.
     */
    public void showError(String title, int icontype,String showtext){
        if(icontype == 0){
            mAlertHelper.toast(showtext, Toast.LENGTH_SHORT);
            return;
        }
        //dialog
        if(icontype == 1){
            mAlertHelper.alert(null, showtext, "确定", null, null, null);
        }
    }

    /**
     * Uses the same icontype mapping as showError, but builds the toast and AlertDialog directly
     * against getActivity(), and the dialog gets both a confirm and a cancel button, neither with
     * a listener.
     */
    public void showErrorStand(String title, int icontype,String showtext){
        if(icontype == 0){
            Toast.makeText(getActivity(), showtext, Toast.LENGTH_SHORT).show();
            return;
        }
        if(icontype == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(showtext);
            builder.setPositiveButton("确定", null);
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    protected void setCloseTitle(MYTitleBar titleBar) {
        titleBar.setBackButtonText("关闭");
        titleBar.setShowBackImage(false);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the confirmation dialog appears, and again before
                // the activity finishes.
                KeyboardUtil.hideInputMethod(getActivity());
                alert(null, "关闭后将退出流程,你确定要退出吗", "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtil.hideInputMethod(getActivity());
                        getActivity().finish();
                    }
                }, "取消", null);
            }
        });
    }

    /**
     * Requires setFragmentCallBack to have been called first; the callback receives a Bundle whose
     * isSuccess key is true.
     */
    protected void callbackSuccess() {
        Bundle result = new Bundle();
        result.putBoolean("isSuccess", true);
        mFragmentCallBack.onResult(result);
    }

}
