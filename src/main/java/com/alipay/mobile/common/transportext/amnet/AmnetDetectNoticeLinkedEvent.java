/*
 * Notice event for an established TCP link. Without a proxy, it records the TCP time and sends the
 * request. With a proxy, it first asks the proxy to tunnel to the server.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectNoticeLinkedEvent extends AmnetDetectNoticeEvent
{
    final AmnetDetect detector;
    
    public AmnetDetectNoticeLinkedEvent(AmnetDetect detector, AmnetDetectLink link, long stamp)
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
        if (link.getProxy() == null)
        {
            link.putTcp();
            link.execute(false);
        }
        else
        {
            Configuration.Address serv = link.getServer();
            String dest = serv.ip + ":" + serv.port;
            
            byte[] bin = AmnetUtil.convert("CONNECT " + dest + " HTTP/1.1\r\n" + "Host: " + dest + "\r\n" + "Proxy-Connection: keep-alive\r\n" + "Connection: keep-alive\r\n" + "Content-Length: 0\r\n" + "\r\n");
            if (bin == null)
                link.again("Can not convert requisition.");
            else
            {
                int nRet = link.send(bin);
                // Any nonzero result makes judge retry the link.
                link.judge(nRet, "Can not send requisition.");
            }
        }
    }
}
