package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

/**
 * Timeout timer for one link. After a failed begin or end, errorMem and errorSys tell the link
 * which kind of error to log. On expiry it posts a timeout event to the owner's handler and does
 * not touch the link directly.
 */
class AmnetDetectTimer extends AmnetObj.Timer
{
    final AmnetDetect detector;
    /** The connection. */
    private AmnetDetectLink connection;
    
    /**
     * Instantiation.
     * 
     * @param detector Detecting object.
     * @param cnt The connection.
     */
    public AmnetDetectTimer(AmnetDetect detector, AmnetDetectLink cnt)
    {
        super("detection");
        this.detector = detector;
        connection = cnt;
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    /**
     * Open and start the timer.
     * 
     * @param timeout Timeout.
     * @return If starts it.
     */
    public boolean begin(long timeout)
    {
        return doBegin(timeout);
    }

    /**
     * End the timer.
     * 
     * @return If ends it.
     */
    public boolean end()
    {
        return doEnd();
    }
    
    /**
     * Get if the memory error occurs.
     * 
     * @return If the memory error occurs.
     */
    public boolean errorMem()
    {
        return errMem;
    }
    
    /**
     * Get if the system error occurs.
     * 
     * @return If the system error occurs.
     */
    public boolean errorSys()
    {
        return errSys;
    }

    @Override
    protected void asyncTimeOut(long stamp)
    {
        detector.owner.handler.post(new AmnetDetectTimeOutEvent(detector, connection, stamp));
    }
}
