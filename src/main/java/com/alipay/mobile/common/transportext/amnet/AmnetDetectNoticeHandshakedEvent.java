/*
 * Notice event for a finished SSL handshake. It adds the elapsed time to the link's SSL timing,
 * then sends the detection request.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeHandshakedEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    
    public AmnetDetectNoticeHandshakedEvent(AmnetDetect detector, AmnetDetectLink link, long stamp)
    {
        super(detector, link, stamp);
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void exe()
    {
        AmnetDetectLink link = this.whose();
        // Resetting the time mark here makes the later RTT count from the sending of the request.
        link.putSsl();
        link.execute(true);
    }
}
