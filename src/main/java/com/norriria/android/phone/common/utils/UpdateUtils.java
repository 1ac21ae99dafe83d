/*
 * Helpers for the update check. createUpdateRequest fills an UpdateRequst from app info, device
 * info and the network state. response2Info maps the server's UpdateResponse to an
 * UpdateService.UpdateInfo. createUpdateTipDialog builds a prompt that the user cannot dismiss and
 * that reports the button pressed to a listener.
 */
package com.norriria.android.phone.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.common.service.impl.UpdateServiceImpl;
import com.norriria.bkmycfg.common.service.reponse.model.UpdateResponse;
import com.norriria.bkmycfg.common.service.request.model.UpdateRequst;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYTextView;

public class UpdateUtils {

    /**
     * 创建检查升级的请求头
     *
     * @param context
     * @return
     */
    public static final UpdateRequst createUpdateRequest(Context context) {
        UpdateRequst updateRequst = new UpdateRequst();
        // 渠道
        updateRequst.channel = AppInfo.getInstance().getmChannels();
        // 客户端版本
        updateRequst.appVersion = AppInfo.getInstance().getmProductVersion();
        // 产品标示
        updateRequst.productId = AppInfo.getInstance().getProductID();
        // 操作系统版本
        updateRequst.osVersion = DeviceInfo.getInstance().getOsVersion();
        // 终端唯一标识
        updateRequst.deviceId = DeviceInfo.getInstance().getmDid();
        // 机器型号
        updateRequst.deviceModel = DeviceInfo.getInstance().getmMobileModel();
        // 网络状态
        updateRequst.netType = getNetworkState(context);
        return updateRequst;
    }

    /**
     * Returns "wifi" or "mobile" when connected and an empty string when not; any connected
     * network other than Wi-Fi counts as mobile.
     */
    private static String getNetworkState(Context context) {
        if (NetworkUtil.isConnected(context.getApplicationContext())) {
            if (NetworkUtil.isWifi(context.getApplicationContext())) {
                return "wifi";
            } else {
                return "mobile";
            }
        }
        return "";
    }

    public static UpdateService.UpdateInfo response2Info(UpdateResponse response) {
        if (response == null) {
            return null;
        }
        // The updateType code sets both boolean arguments. "2003" makes both true, "2002" and
        // "2004" make only the second true, and any other value, null included, makes both false;
        // for example, "2004" gives false, true.
        UpdateService.UpdateInfo info = new UpdateService.UpdateInfo(
                response.updateUrl,
                response.updateTitle,
                response.updateDesc,
                "2003".equals(response.updateType),
                "2003".equals(response.updateType) || "2004".equals(response.updateType) || "2002".equals(response.updateType),
                response.lastVersion,
                response.updateType
        );
        // The result and display fields are copied over unchanged after construction.
        info.success = response.success;
        info.resultCode = response.resultCode;
        info.resultDesc = response.resultDesc;
        info.resultView = response.resultView;
        info.showType = response.showType;
        return info;
    }

    public static Dialog createUpdateTipDialog(Context context, String title, String content, String negativeText, final UpdateServiceImpl.UpdateDialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog tipDialog = new Dialog(context, R.style.commonDialog);
        // Neither the back key nor a touch outside closes the dialog. The user can close it only
        // with one of the two buttons, each of which calls the listener first and then dismisses.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        View centerView = inflater.inflate(R.layout.layout_update_dialog, null);
        tipDialog.setContentView(centerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MYTextView dialogTitle = (MYTextView) centerView.findViewById(R.id.layout_update_textview_title);
        // Fake bold draws the title bold through its paint, without a bold typeface.
        dialogTitle.getPaint().setFakeBoldText(true);
        dialogTitle.setText(title);
        MYTextView dialogContent = (MYTextView) centerView.findViewById(R.id.layout_update_textview_content);
        dialogContent.setText(content);
        MYButton dialogConfirmBtn = (MYButton) centerView.findViewById(R.id.layout_update_button_confirm);
        dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets null as its first argument, so it can tell the buttons apart
                // only by the BUTTON_POSITIVE or BUTTON_NEGATIVE code.
                if (listener != null) listener.onClick(null, Dialog.BUTTON_POSITIVE);
                tipDialog.dismiss();
            }
        });
        MYButton dialogCancelBtn = (MYButton) centerView.findViewById(R.id.layout_update_button_cancel);
        // Only the cancel label comes from the caller; the confirm label is whatever the layout
        // defines.
        dialogCancelBtn.setText(negativeText);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(null, Dialog.BUTTON_NEGATIVE);
                tipDialog.dismiss();
            }
        });
        return tipDialog;
    }
}
