package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

final class NineShootUpdateTask implements Runnable {
    final NineShootManager manager;

    NineShootUpdateTask(NineShootManager manager) {
        this.manager = manager;
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Clears the manager's interval flag, as the delayed reset in shootFaceFrame does, so it can be
     * posted or scheduled.
     */
    @Override
    public final void run() {
        manager.recordFrame = false;
    }
}
