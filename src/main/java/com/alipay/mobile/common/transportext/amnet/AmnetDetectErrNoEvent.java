/*
 * Error event that joins a numeric code and a reason into one text, such as 7 and "refused" giving
 * "7 - refused".
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetDetectErrNoEvent extends AmnetDetectErrEvent
{
    final AmnetDetect detector;
    
    public AmnetDetectErrNoEvent(AmnetDetect detector, AmnetDetectLink link, long stamp, int nr, String reason)
    {
        super(detector, link, stamp, (nr + " - " + reason));
        this.detector = detector;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
}
