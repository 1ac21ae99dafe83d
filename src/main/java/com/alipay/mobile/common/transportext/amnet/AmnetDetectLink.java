package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.SslClient;
import com.norriria.android.hotspot.Hack;

/**
 * One probe connection to a server, either direct or through an HTTP proxy using CONNECT. The
 * probe passes when the received bytes start with the configured response. A failed attempt is
 * retried within the trying budget, and then the link leaves its group. The last link to leave the
 * current group reports the overall result.
 */
class AmnetDetectLink extends SslClient
{
    final AmnetDetect detector;
    /** The object of detection information. */
    private Configuration.DetectInf detect;
    /** The address of proxy if it exists. */
    private Configuration.Address proxy;
    /** The server. */
    private Configuration.Address server;
    /** The group of links. */
    private AmnetDetectLink[] group;
    /** The timer. */
    private AmnetDetectTimer timer;
    /** The chance for trying again. */
    private int chance;
    /** The name. */
    private String name;

    /** The callback. */
    private NetTest cb;
    
    /** The valid IP address or null. */
    private String valIp;
    /** The valid port or null. */
    private String valPort;
    /** The description or null. */
    private String description;
    /** The time mark. */
    private long mark;
    /** The TCP time. -1 for invalid value. */
    private long tmTcp;
    /** The SSL time. -1 for invalid value. */
    private long tmSsl;
    /** The RTT time. -1 for invalid value. */
    private long tmRtt;
    
    /** The response. */
    private byte[] bin;
    /** The offset of the checking for the existing response. -1 while checking the reply from the proxy. */
    private int offset;
    
    /**
     * Instantiation.
     * 
     * @param detector Detecting object.
     * @param inf Detection information.
     * @param proxy Proxy.
     * @param group Group.
     * @param cb The callback.
     */
    public AmnetDetectLink(AmnetDetect detector, Configuration.DetectInf inf, Configuration.Address proxy, AmnetDetectLink[] group, NetTest cb)
    {
        super();
        this.detector = detector;
        this.detect = inf;
        this.proxy = proxy;
        this.group = group;
        timer = new AmnetDetectTimer(detector, this);
            
        this.cb = cb;
            
        // again() restarts only while chance > 1. So trying 3 allows two restarts after the first
        // attempt, and 0 or 1 allow none.
        chance = inf.trying;
        
        // The IP is preferred over the domain when both are set, and a configured port overrides
        // the parsed one.
        server = AmnetUtil.parse((inf.ip == null) ? inf.domain : inf.ip, (inf.protocol == 1));
        if (inf.port != -1)
            server.port = inf.port;
            
        // name identifies this link in log lines and in callback result lines.
        name = server.ip + ":" + server.port;
        if (proxy != null)
        {
            name += " through proxy-";
            name += proxy.ip + ":" + proxy.port;
        }
        // References the Hack class.
        Class<Hack> hack = Hack.class;
    }
    
    /**
     * Try starting the detection of this link.
     * 
     * @return If starts it.
     */
    public boolean start()
    {
        // Reset on each attempt, because retries reuse this object. With a proxy, checking starts
        // with the proxy's reply (offset -1).
        bin = null;
        offset = (proxy == null) ? 0 : -1;
        
        // These fields feed only the callback result, so they are reset only when a callback
        // exists. -1 means no value.
        if (cb != null)
        {
            valIp = null;
            valPort = null;
            description = null;
                
            mark = Client.timestamp();
            tmTcp = -1L;
            tmSsl = -1L;
            tmRtt = -1L;
        }

        // The timer starts first. If the link then fails to open, the timer is ended again before
        // failure is reported.
        if (startTmr())
            if (startLnk())
                return true;
            else
                stopTmr();
            
        this.detector.owner.record(3, "-AMNET-DETECT", "Can not detect " + name + ".");
        return false;
    }
    
    /**
     * Stop the detection of this link.
     */
    public void stop()
    {
        // Closes the link and the timer, then leaves the group, which may finish the group's
        // result.
        stopLnk();
        stopTmr();
        outGrp();
    }
    
    /**
     * Get the proxy.
     * 
     * @return The proxy if this connection belongs it. null if not.
     */
    public Configuration.Address getProxy()
    {
        return proxy;
    }
    
    /**
     * Get the server.
     * 
     * @return The server.
     */
    public Configuration.Address getServer()
    {
        return server;
    }
    
    /**
     * Get the group of links which this link belongs to.
     * 
     * @return The group of links.
     */
    public AmnetDetectLink[] getGroup()
    {
        return group;
    }

    /**
     * Save the server's IP address and port.
     * 
     * @param ip The IP address.
     * @param port The port.
     */
    public void putServer(String ip, String port)
    {
        // Kept only for the callback result line.
        if (cb != null)
        {
            valIp = ip;
            valPort = port;
        }
    }
    
    /**
     * Compute the TCP time.
     */
    public void putTcp()
    {
        // Adds the time since mark and moves mark forward, so each phase is measured from the end
        // of the previous one. Through a proxy this runs after the CONNECT reply, so it includes
        // the proxy exchange.
        long curr = Client.timestamp();
        tmTcp += (curr - mark);
        mark = curr;
    }
    
    /**
     * Compute the SSL time.
     */
    public void putSsl()
    {
        long curr = Client.timestamp();
        tmSsl += (curr - mark);
        mark = curr;
    }
    
    /**
     * Do the SSL handshake if it is still needed, or send the request to the server.
     * 
     * @param handshaked If the handshake is done.
     */
    public void execute(boolean handshaked)
    {
        // For plain TCP, or once the handshake is done, the request is sent. Otherwise the
        // handshake starts, and its completion calls back here with handshaked true.
        if (handshaked || (detect.protocol != 1))
        {
            if (cb != null)
                cb.report(false, false, false, null);

            byte[] bin = AmnetUtil.convert(detect.request);
            if (bin == null)
                again("Can not convert request.");
            else
            {
                int nRet = send(bin);
                judge(nRet, "Can not send request.");
            }
        }
        else
        {
            int nRet = handshake(0, null, null, null, null);
            judge(nRet, "Can not do SSL handshake.");
        }
    }
    
    /**
     * Check the reply from the proxy or the response from the server.
     * 
     * @param data The reply or the response.
     */
    public void check(byte[] data)
    {
        // While offset is -1, the bytes are the proxy's reply to CONNECT. Chunks are joined until
        // CRLF CRLF ends the headers. After that, all data goes to inData.
        if ((proxy != null) && (offset == -1))
        {
            if (bin == null)
                bin = data;
            else
            {
                byte[] binOld = bin;
                bin = new byte[binOld.length + data.length];
                for (int i = 0; i < binOld.length; i++)
                    bin[i] = binOld[i];
                for (int i = 0; i < data.length; i++)
                    bin[binOld.length + i] = data[i];
            }

            // If no CRLF CRLF is found, i reaches bin.length - 3 and the method waits for more
            // data.
            if (bin.length >= 4)
            {
                int i = 0;
                for (int c = bin.length - 3; i < c; i++)
                    if ((bin[i] == '\r') && (bin[i + 1] == '\n') && (bin[i + 2] == '\r') && (bin[i + 3] == '\n'))
                        break;
                if (i < bin.length - 3)
                {
                    int idx = 0;
                    while ((idx < i) && (AmnetUtil.blank(bin[idx])))
                        idx++;
                    // After leading blanks, the reply must start with "HTTP/", followed by a
                    // version token, blanks, three digits and a blank.
                    if ((((i - idx) < 5) || (bin[idx] != 'H') || (bin[idx + 1] != 'T') || (bin[idx + 2] != 'T') || (bin[idx + 3] != 'P') || (bin[idx + 4] != '/')))
                        again("Wrong reply.");
                    else
                    {
                        idx += 5;
                        while ((idx < i) && !(AmnetUtil.blank(bin[idx])))
                            idx++;
                        if (idx < i)
                        {
                            while ((idx < i) && (AmnetUtil.blank(bin[idx])))
                                idx++;
                            if ((((i - idx) < 4) || !(AmnetUtil.digital(bin[idx]) && AmnetUtil.digital(bin[idx + 1]) && AmnetUtil.digital(bin[idx + 2]) && AmnetUtil.blank(bin[idx + 3]))))
                                again("Phony reply.");
                            else
                            {
                                // Converts three ASCII digits to a number, e.g. "204" gives
                                // (2*10+0)*10+4 = 204. Any 2xx status accepts the tunnel.
                                int status = ((bin[idx] - '0') * 10 + (bin[idx + 1] - '0')) * 10 + (bin[idx + 2] - '0');
                                if ((status < 200) || (status >= 300))
                                    again("The proxy replies " + status + ".");
                                else
                                {
                                    // offset 0 switches check() to matching the response. Bytes
                                    // after the proxy headers in the same chunk are dropped.
                                    bin = null;
                                    offset = 0;

                                    putTcp();
                                    // Begins the SSL handshake for protocol 1, or sends the
                                    // request for TCP.
                                    execute(false);
                                }
                            }
                        }
                        else
                            again("Incorrect reply.");
                    }
                }
            }
        }
        else
            inData(data);
    }

    /**
     * Try again for detection.
     * 
     * @param text Descriptions.
     */
    public void again(String text)
    {
        // Logs the failure, closes the link and the timer, and reports this attempt to the
        // callback. It then restarts while retries remain, and a restart that fails to start uses
        // up another retry. When no retries remain, the link leaves its group.
        detector.owner.record(3, "-AMNET-DETECT", text + "(" + name + ")");
        stopLnk();
        stopTmr();
            
        if (cb != null)
        {
            description = text;
            finish(false, false);
        }

        // start() resets all per-attempt state, so a restart repeats the whole sequence, including
        // any proxy CONNECT.
        while (chance > 1)
        {
            chance--;
            if (start())
                return;
        }
        
        outGrp();
    }
    
    /**
     * Stop the detection of this link when its timer expires.
     * 
     * @param tmr The identification of the timer.
     */
    public void over(long tmr)
    {
        // Only a timeout carrying this timer's current identification acts. An expiry stops the
        // link without retrying.
        if (tmr == timer.identification())
        {
            detector.owner.record(1, "-AMNET-TMR-DETECT", "I'm the timer for detecting " + name + ".");
                
            stop();
        }
    }
    
    /**
     * Judge if there is an error.
     * 
     * @param nRet Return.
     * @param text Text for error.
     */
    public void judge(int nRet, String text)
    {
        // Any nonzero result is a failure. Codes 1 to 4 add a hint to the text, and every failure
        // goes through again(), so it uses up a retry.
        if (nRet != 0)
        {
            if (nRet == 3)
                text += " (memory)";
            else if (nRet == 2)
                text += " (system)";
            else if (nRet == 4)
                text += " (entry)";
            else if (nRet == 1)
                text += " (argument)";
                    
            again(text);
        }
    }
    
    //--------------------------------------Override.------------------------------------------
    @Override
    protected void asyncErrorSystem(long stamp, int errno, String text)
    {
        // The async callbacks change no link state themselves. Each posts an event to the owner's
        // handler, and that event checks identification and group before acting.
        detector.owner.handler.post(new AmnetDetectErrNoEvent(detector, this, stamp, errno, text));
    }

    @Override
    protected void asyncErrorMemory(long stamp, String text)
    {
        // A null text is replaced so the log line does not read "null".
        if (text == null)
            text = "(memory)";
        detector.owner.handler.post(new AmnetDetectErrEvent(detector, this, stamp, text));
    }

    @Override
    protected void asyncNoticeAddr(long stamp, long id, String ip, String port)
    {
        detector.owner.handler.post(new AmnetDetectNoticeAddrEvent(detector, this, stamp, ip, port));
    }
    
    @Override
    protected void asyncNoticeLinked(long stamp, long id, String lcIp, String lcPort, String rmIp, String rmPort, int num)
    {
        detector.owner.handler.post(new AmnetDetectNoticeLinkedEvent(detector, this, stamp));
    }

    @Override
    protected void asyncNoticeHandshaked(long stamp, long id, boolean reuse, byte[] session, byte[] cert)
    {
        detector.owner.handler.post(new AmnetDetectNoticeHandshakedEvent(detector, this, stamp));
    }
    
    @Override
    protected void asyncNoticeShutdown(long stamp)
    {
        detector.owner.handler.post(new AmnetDetectNoticeShutdownEvent(detector, this, stamp));
    }
    
    @Override
    protected void asyncNoticePosted(long stamp, int num)
    {
    }
    
    @Override
    protected void asyncNoticeActivity(long stamp)
    {
    }
    
    @Override
    protected void asyncNoticeData(long stamp, byte[] data)
    {
        detector.owner.handler.post(new AmnetDetectNoticeDataEvent(detector, this, stamp, data));
    }

    @Override
    protected void asyncNoticeSent(long stamp, int size)
    {
    }

    @Override
    protected void asyncNoticeBroken(long stamp)
    {
        detector.owner.handler.post(new AmnetDetectNoticeBrokenEvent(detector, this, stamp));
    }
    
    @Override
    protected void asyncErrorAddress(long stamp, int errno, String text)
    {
        detector.owner.handler.post(new AmnetDetectErrNoEvent(detector, this, stamp, errno, text));
    }

    @Override
    protected void asyncErrorHandshake(long stamp, String code, String reason)
    {
        detector.owner.handler.post(new AmnetDetectErrEvent(detector, this, stamp, code));
    }
    
    @Override
    protected void asyncErrorIo(long stamp, String description)
    {
        detector.owner.handler.post(new AmnetDetectErrEvent(detector, this, stamp, description));
    }

    @Override
    protected void asyncErrorLink(long stamp, int errno, String text)
    {
        detector.owner.handler.post(new AmnetDetectErrNoEvent(detector, this, stamp, errno, text));
    }
    
    @Override
    protected void asyncErrorReceive(long stamp, int errno, String text)
    {
        detector.owner.handler.post(new AmnetDetectErrNoEvent(detector, this, stamp, errno, text));
    }
    
    @Override
    protected void asyncErrorSend(long stamp, int errno, String text)
    {
        detector.owner.handler.post(new AmnetDetectErrNoEvent(detector, this, stamp, errno, text));
    }

    @Override
    protected void asyncErrorShutdown(long stamp, String text)
    {
        detector.owner.handler.post(new AmnetDetectErrEvent(detector, this, stamp, text));
    }
    //..#####################################Override.######################################
    
    //-------------------------------Private Interfaces.--------------------------------
    /**
     * Open the link for detection.
     * 
     * @return If starts it.
     */
    private boolean startLnk()
    {
        // With a proxy, the socket opens to the proxy, and the server is reached later through
        // CONNECT.
        Configuration.Address addr = (proxy == null) ? server : proxy;
        int nRet = open(addr.ip, String.valueOf(addr.port));

        if (nRet != 0)
        {
            errStart(nRet == 3, "Can not open the detection to " + name + ".");
            return false;
        }

        return true;
    }
    
    /**
     * Open and start the timer.
     * 
     * @return If starts it.
     */
    private boolean startTmr()
    {
        // waiting is given in seconds and is converted to milliseconds for the timer.
        if (!timer.begin(AmnetUtil.sToMs(detect.waiting)))
        {
            String str = "Can not open the timer for the detection to " + name + ".";
            errStart(timer.errorMem(), str);
            return false;
        }

        return true;
    }
    
    /**
     * Close the link for detection.
     */
    private void stopLnk()
    {
        // close() is tried up to 100 times. cnt ends at -1 only when every try failed, and in that
        // case the kinds of failure seen are logged.
        boolean mem = false;
        boolean sys = false;
        int cnt = 100;
        while (cnt-- != 0)
        {
            int nRet = close();
            if (nRet == 0)
                break;
            if (nRet == 3)
                mem = true;
            else
                sys = true;
        }
        if (cnt < 0)
            errStop(mem, sys, "Can not close the detection to " + name + ".");
    }

    /**
     * End the timer.
     */
    private void stopTmr()
    {
        if (!timer.end())
        {
            String str = "Can not close the timer for the detection to " + name + ".";
            errStop(timer.errorMem(), timer.errorSys(), str);
        }
    }

    /**
     * Report a starting error.
     * 
     * @param memory Memory error.
     * @param text The description.
     */
    private void errStart(boolean memory, String text)
    {
        detector.owner.record(3, "-AMNET-DETECT", text + (memory ? " (memory)" : " (system)"));
    }
    
    /**
     * Report an stopping error.
     * 
     * @param memory Memory error.
     * @param system System error.
     * @param text The description.
     */
    private void errStop(boolean memory, boolean system, String text)
    {
        if (memory)
            detector.owner.record(3, "-AMNET-DETECT", text + " (memory)");
        if (system)
            detector.owner.record(3, "-AMNET-DETECT", text + " (system)");
    }
    
    /**
     * Receive data for the link.
     * 
     * @param data Data.
     */
    private void inData(byte[] data)
    {
        // The expected response is converted on the first data and kept in bin. offset counts the
        // matched bytes, so a match can span several chunks.
        if (bin == null)
        {
            bin = AmnetUtil.convert(detect.response);
            if (bin == null)
            {
                again("Can not convert response.");
                return;
            }
        }

        // Compares only the bytes still expected, and received bytes beyond them are not examined.
        // For example, expecting 13 bytes with 5 already matched, a 20-byte chunk compares 8.
        int len = bin.length - offset;
        if (data.length < len)
            len = data.length;

        int i = 0;
        while (i < len)
        {
            if (data[i] != bin[offset + i])
            {
                // The RTT is recorded before again(), so a mismatch still reports a time.
                putRtt();
                again("The response does not match.");
                return;
            }
            
            i++;
        }
        
        offset += len;
        if (offset == bin.length)
        {
            putRtt();

            detector.owner.record(1, "-AMNET-DETECT", "The detection to " + name + " is passed.");
            if (cb != null)
            {
                description = "OK";
                finish(true, false);
            }

            // Any passing link marks the network practicable. The other links in the group keep
            // running until they finish.
            detector.practicable = true;
            stop();
        }
    }
    
    /**
     * Stop this link and remove it from its group.
     */
    private void outGrp()
    {
        // Clears this link's slot. If it was the last link and the group is still current,
        // detection is cleared, the callback gets the final report, and an overall failure calls
        // owner.clog(). group is then nulled, so a second call does nothing.
        if (group != null)
        {
            boolean last = true;
            for (int i = 0; i < group.length; i++)
                if (group[i] == this)
                    group[i] = null;
                else if (group[i] != null)
                    last = false;
            
            // A group replaced by a newer launch ends without any report.
            if (last && (group == detector.detection))
            {
                detector.detection = null;

                if (cb != null)
                    finish(detector.practicable, true);
                    
                if (detector.practicable)
                    detector.owner.record(1, "-AMNET-DETECT", "The network should be OK.");
                else
                {
                    detector.owner.record(2, "-AMNET-DETECT", "The network may not be available.");
                    detector.owner.clog();
                }
            }

            group = null;
        }
    }
    
    /**
     * Compute the RTT.
     */
    private void putRtt()
    {
        long curr = Client.timestamp();
        tmRtt += (curr - mark);
        mark = curr;
    }

    /**
     * Finish the testing.
     * 
     * @param succ If passes.
     * @param napdu If it is the final report for the whole group.
     */
    private void finish(boolean succ, boolean napdu)
    {
        // When napdu is true, only the group's final result is sent. Otherwise the result line is
        // "ip;port;y|n;[name] description;protocol;tcp;ssl;rtt", with "-" for unknown values and
        // times converted with nsToMs.
        if (napdu)
            cb.report(true, succ, true, null);
        else
        {
            String result = (valIp == null) ? "-;" : (valIp + ";");
            result += (valPort == null) ? "-;" : (valPort + ";");
            result += succ ? "y;" : "n;";
            result += "[" + name + "] ";
            result += (description == null) ? "-;" : (description + ";");
            result += (detect.protocol == 1) ? "ssl;" : "tcp;";
            result += (tmTcp < 0L) ? "-;" : (AmnetUtil.nsToMs(tmTcp) + ";");
            result += (tmSsl < 0L) ? "-;" : (AmnetUtil.nsToMs(tmSsl) + ";");
            result += (tmRtt < 0L) ? "-" : String.valueOf(AmnetUtil.nsToMs(tmRtt));
            cb.report(true, succ, false, result);
        }
    }
}
