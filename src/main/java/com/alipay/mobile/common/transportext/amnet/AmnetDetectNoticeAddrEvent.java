/*
 * Notice event that carries the IP address and port reported for a detection link, so they can
 * appear in that link's test result.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeAddrEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    private String valIp;
    private String valPort;
    
    public AmnetDetectNoticeAddrEvent(AmnetDetect detector, AmnetDetectLink link, long stamp, String ip, String port)
    {
        super(detector, link, stamp);
        this.detector = detector;
        this.valIp = ip;
        this.valPort = port;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void exe()
    {
        // putServer keeps them only when the link has a callback.
        this.whose().putServer(valIp, valPort);
    }
}
