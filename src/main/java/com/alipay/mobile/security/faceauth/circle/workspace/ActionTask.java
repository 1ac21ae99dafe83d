/*
 * Adds nothing to BaseTask except a constructor that passes the service manager, face circle
 * owner, handler and remote config straight to the base constructor, so every behavior of this
 * task comes from BaseTask.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.os.Handler;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.norriria.android.hotspot.Hack;

public class ActionTask extends BaseTask {

    public ActionTask(BioServiceManager ctx, FaceCircle owner, Handler handler, FaceRemoteConfig s) {
        super(ctx, owner, handler, s);
        Class<Hack> hack = Hack.class;
    }

}
