/*
 * Notice event that carries received bytes to the link. With a proxy, the link parses the CONNECT
 * reply first, then compares the bytes against the expected response.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeDataEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    private byte[] data;
    
    public AmnetDetectNoticeDataEvent(AmnetDetect detector, AmnetDetectLink link, long stamp, byte[] data)
    {
        super(detector, link, stamp);
        this.detector = detector;
        this.data = data;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void exe()
    {
        this.whose().check(data);
    }
}
