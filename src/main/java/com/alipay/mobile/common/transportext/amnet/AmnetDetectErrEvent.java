/*
 * Runnable posted by a detection link's error callbacks, which applies the error on the owner's
 * handler by retrying or stopping that link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectErrEvent extends AmnetDetectEvent implements Runnable
{
    final AmnetDetect detector;
    private String text;
    
    public AmnetDetectErrEvent(AmnetDetect detector, AmnetDetectLink link, long stamp, String text)
    {
        super(link, stamp);
        this.detector = detector;
        this.text = text;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    @Override
    public void run()
    {
        AmnetDetectLink link = whose();
        if (this.identification() != link.identification())
            return;

        // A link whose group is no longer the current detection is stopped instead of retried.
        if (link.getGroup() == detector.detection)
            link.again(text);
        else
            link.stop();
    }
}
