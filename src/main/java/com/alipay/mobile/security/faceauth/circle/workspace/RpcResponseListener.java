/*
 * Handles the server's verification response: writes an upload-end record with the server return
 * code, the outcome and the round-trip time, then maps one result code to an alert or to ending
 * the flow. The code is the server suggest on success and the error code on failure. In login mode
 * each alert uses its login variant.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.FaceRpcListener;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleMode;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.util.TimeRecord;
import com.norriria.android.hotspot.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 云端检测响应结果监听
 */
final class RpcResponseListener implements FaceRpcListener {
    final FaceCircleWorkspace workspace;

    RpcResponseListener(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void onResponse(BioFragmentResponse response) {
        BioLog.i("response:" + response.toString());
        // Example: a failed response with errorCode 1020 gives suggest 1020 and so the timeout
        // alert, whatever its suggest field holds.
        int suggest = response.isSucess ? response.suggest : response.errorCode;
        Map<String, String> logmap = new HashMap<String, String>();
        if (response != null) {
            // serverReturnCode is always derived from response.suggest, even on failure, while
            // code holds the chosen value.
            logmap.put("serverReturnCode", "" + workspace.getServerCode(response.suggest));
            logmap.put("code", "" + suggest);
        }
        if (response.isSucess) {
            logmap.put("networkResult", "yes");
        } else {
            logmap.put("networkResult", "no");
        }
        // Time cost is measured from the upload start stored in TimeRecord, so that start must
        // have been recorded for the value to mean anything.
        long timecost = System.currentTimeMillis() - TimeRecord.getInstance().getUploadStartTime();
        logmap.put("timecost", "" + timecost);
        workspace.recordService.write(RecordExtAction.RECORD_UPLOAD_END, logmap);

        // Codes 4001, 4002 and 4003 upload the nine-shoot frames before the alert or exit below;
        // the upload is skipped when there is no task manager.
        if ((suggest == 4002 || suggest == 4001 || suggest == 4003) && workspace.taskManager != null) {
            workspace.taskManager.uploadNineShoot();
        }

        switch (suggest) {
            case 1010:
            case 1011:
                if (workspace.mode == FaceCircleMode.LOGIN) {
                    workspace.showAlert(AlertType.ALERT_REMOTE_NETWORK_LOGIN_ERROR);
                } else {
                    workspace.showAlert(AlertType.ALERT_REMOTE_NETWORK_ERROR);
                }
                break;
            case 1020:
                if (workspace.mode == FaceCircleMode.LOGIN) {
                    workspace.showAlert(AlertType.ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR);
                } else {
                    workspace.showAlert(AlertType.ALERT_REMOTE_NETWORK_TIMEOUT_ERROR);
                }
                break;
            // 1026 is only logged and shows no alert.
            case 1026:
                BioLog.e("BIS_GATE_UNEXIST");
                break;
            case 4001:
                // isPassRetryTime() decides between offering a retry and showing the
                // maximum-failure alert.
                if (workspace.taskManager.isPassRetryTime()) {
                    if (workspace.mode == FaceCircleMode.LOGIN) {
                        workspace.showAlert(AlertType.ALERT_REMOTE_COMMAND_LOGIN_RETRY);
                    } else {
                        workspace.showAlert(AlertType.ALERT_REMOTE_COMMAND_RETRY);
                    }
                } else {
                    if (workspace.mode == FaceCircleMode.LOGIN) {
                        workspace.showAlert(AlertType.ALERT_FACE_LOGIN_MAX_FAIL);
                    } else {
                        workspace.showAlert(AlertType.ALERT_FACE_MAX_FAIL);
                    }
                }
                break;
            case 4002:
                if (workspace.mode == FaceCircleMode.LOGIN) {
                    workspace.showAlert(AlertType.ALERT_REMOTE_COMMAND_LOGIN_FAIL);
                } else {
                    workspace.showAlert(AlertType.ALERT_REMOTE_COMMAND_FAIL);
                }
                break;
            case 4003:
                // Builds a new response that copies the original's fields but forces errorCode to
                // 500, sends it to the caller and finishes the activity.
                BioFragmentResponse fragmentResponse = new BioFragmentResponse();
                fragmentResponse.isSucess = response.isSucess;
                fragmentResponse.suggest = response.suggest;
                fragmentResponse.token = response.token;
                fragmentResponse.errorCode = 500;
                fragmentResponse.ext = response.ext;
                fragmentResponse.resultMessage = response.resultMessage;
                workspace.callBack.sendResponse(fragmentResponse);
                workspace.callBack.finishActivity(true);
                break;
            // Any code not listed changes nothing on screen here.
            default:
                break;
        }
    }
}
