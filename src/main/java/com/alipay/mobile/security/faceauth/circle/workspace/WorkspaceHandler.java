/*
 * Handler that turns workspace messages, keyed by what, into actions: codes 0, 1 and 2 reset the
 * task manager to ActionMode ONLYFACE, SELFFACE and FPPFACE, 4 shows the face-fail alert, 5 stops
 * the timer, and 6 packs a verification result into a success response and closes the activity.
 * Any other code, including 3, is ignored.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.VerifyProtoBuffer;
import com.norriria.android.hotspot.Hack;

/**
 * 业务消息处理任务
 */
final class WorkspaceHandler extends Handler {
    final FaceCircleWorkspace workspace;

    /**
     * Android's no-argument Handler constructor binds this handler to the looper of the creating
     * thread, so messages are handled on that thread.
     */
    WorkspaceHandler(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int message = msg.what;
        BioLog.i("faceFrame&3:" + message);
        switch (message) {
            case 0:
                workspace.taskManager.resetTask(ActionMode.ONLYFACE);
                break;
            case 1:
                workspace.taskManager.resetTask(ActionMode.SELFFACE);
                break;
            case 2:
                workspace.taskManager.resetTask(ActionMode.FPPFACE);
                break;
            case 4:
                workspace.showAlert(AlertType.ALERT_FACE_FAIL);
                break;
            case 5:
                workspace.stopTimerTask();
                break;
            case 6:
                // msg.obj must be a VerifyProtoBuffer whose token, log, content and signature
                // fields are non-null; otherwise the cast or the base64 calls throw.
                VerifyProtoBuffer protoBuffer = (VerifyProtoBuffer) msg.obj;
                BioFragmentResponse response = new BioFragmentResponse();
                response.isSucess = true;
                response.suggest = 500;
                response.token = protoBuffer.bisToken;
                response.errorCode = 500;
                // ext is cleared so that only the five fields from the proto buffer are sent.
                response.ext.clear();
                response.ext.put("bisToken", protoBuffer.bisToken);
                response.ext.put("behavLog", protoBuffer.behavLog.base64());
                response.ext.put("behavLogSig", protoBuffer.behavLogSig.base64());
                response.ext.put("content", protoBuffer.content.base64());
                response.ext.put("contentSig", protoBuffer.contentSig.base64());
                response.resultMessage = "";
                workspace.callBack.sendResponse(response);
                workspace.callBack.finishActivity(true);
                break;
            default:
                break;
        }
    }
}
