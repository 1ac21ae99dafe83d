/*
 * Notice event for a broken link. Once the base class confirms the link is still current, the link
 * is retried.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeBrokenEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    
    public AmnetDetectNoticeBrokenEvent(AmnetDetect detector, AmnetDetectLink link, long stamp)
    {
        super(detector, link, stamp);
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void exe()
    {
        this.whose().again("The link is broken.");
    }
}
