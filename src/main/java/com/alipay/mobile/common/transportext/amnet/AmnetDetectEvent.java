package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

/**
 * Base for events about one detection link. The stamp goes to AmnetObj.Event, and the link is
 * fixed at construction.
 */
class AmnetDetectEvent extends AmnetObj.Event
{
    /** The connection. */
    private AmnetDetectLink connection;

    /**
     * Instantiation.
     * 
     * @param cnt The connection.
     * @param stamp Time stamp.
     */
    public AmnetDetectEvent(AmnetDetectLink cnt, long stamp)
    {
        super(stamp);
        this.connection = cnt;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    /**
     * Get the connection.
     * 
     * @return The connection.
     */
    public final AmnetDetectLink whose()
    {
        return connection;
    }
}
