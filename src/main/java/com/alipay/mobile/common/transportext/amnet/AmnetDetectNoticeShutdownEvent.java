/*
 * Notice event for the SSL shutdown of a detection link. While the link is still current, the
 * shutdown counts as a failure and the link is retried.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeShutdownEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    
    public AmnetDetectNoticeShutdownEvent(AmnetDetect detector, AmnetDetectLink link, long stamp)
    {
        super(detector, link, stamp);
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void exe()
    {
        this.whose().again("The SSL is shutdown.");
    }
}
