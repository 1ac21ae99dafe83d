/*
 * Runnable wrapper that calls TaskManager.uploadFaceInfo, so the upload can be posted to a handler
 * or run on another thread.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

final class FaceInfoUploadTask implements Runnable {
    final TaskManager manager;

    FaceInfoUploadTask(TaskManager manager) {
        this.manager = manager;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        manager.uploadFaceInfo();
    }
}
