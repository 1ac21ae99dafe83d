/*
 * Base for notice events posted from link callbacks to the owner's handler. run() drops stale
 * events and calls exe() only while the link's group is the current detection.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

abstract class AmnetDetectNoticeEvent extends AmnetDetectEvent implements Runnable
{
    final AmnetDetect detector;
    
    public AmnetDetectNoticeEvent(AmnetDetect detector, AmnetDetectLink link, long stamp)
    {
        super(link, stamp);
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    @Override
    public void run()
    {
        AmnetDetectLink link = this.whose();
        if (this.identification() != link.identification())
            return;

        if (link.getGroup() == detector.detection)
            exe();
        else
            link.stop();
    }
    
    /**
     * Subclasses act on a link already known to be current.
     */
    protected abstract void exe();
}
