package com.alipay.mobile.security.faceauth.model;

import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.norriria.android.hotspot.Hack;

/**
 * Upload callback for a Workspace that passes a successful upload response to the workspace
 * listener and ignores the other upload events.
 */
final class UploadCallback2 implements UploadListener {
    final Workspace workspace;

    UploadCallback2(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void onSuccess(UploadResponse responseObject) {
        // The response is dropped when no listener is set.
        if (this.workspace.listener != null) {
            this.workspace.listener.onUploadCompleted(responseObject);
        }
    }

    /**
     * Config updates and behaviour uploads are ignored by this callback.
     */
    @Override
    public final void onUpConfig(UpdateConfigResponse responseObject) {
    }

    @Override
    public final void onUpBehavior(UploadResponse responseObject) {
    }

    @Override
    public final void onUpMirrorBehavior(UploadResponse responseObject) {
    }
}
