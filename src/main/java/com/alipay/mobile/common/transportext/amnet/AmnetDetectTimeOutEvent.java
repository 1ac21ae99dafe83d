/*
 * Posted by the link's timer on expiry. It passes its identification to over(), which stops the
 * link only if that matches the timer's current one.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectTimeOutEvent extends AmnetDetectEvent implements Runnable
{
    final AmnetDetect detector;
    public AmnetDetectTimeOutEvent(AmnetDetect detector, AmnetDetectLink cnt, long stamp)
    {
        super(cnt, stamp);
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    @Override
    public void run()
    {
        this.whose().over(this.identification());
    }
}
