/*
 * Handles expiry of one of a link's status-response timers. It searches the link's tmrStRspList
 * for the timer whose identification matches this event, ends it and marks its message as timed
 * out. Only when the link is still current does it report TCP info and log a diagnosis. Only when
 * the switch manager's isEnableST() also holds does it panic and kill the link with reason 13.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

import java.util.Iterator;

class AmnetLongLink$StatusRspTmrEvent extends AmnetLongLink$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$StatusRspTmrEvent(AmnetLongLink longLink, AmnetLongLink$Link lnk, long id) {
        super(lnk, id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link lnk = whose();
        // No link identification check is made here; each timer's own identification is matched
        // instead.
        Iterator it = lnk.tmrStRspList.iterator();
        while (it.hasNext()) {
            AmnetLongLink$Link$StatusRspTmr tmr = (AmnetLongLink$Link$StatusRspTmr) it.next();
            if (tmr != null && identification() == tmr.identification()) {
                tmr.end();
                tmr.stRspMsg.timeout = true;
                if (lnk == outer.current && outer.current != null) {
                    outer.reportTcpInfo(outer.current);
                    boolean enable = outer.owner.swchmng.isEnableST();
                    outer.owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                    outer.owner.diagnoseUpdate("status rsp time out.");
                    outer.owner.diagnoseUpdate("sw=" + enable);
                    outer.owner.diagnoseFinal("amnet_event");
                    if (enable) {
                        outer.panic(outer.current, -1, "status rsp time out.");
                        outer.actLink = "2";
                        outer.reason = 13;
                        outer.murder(true, true);
                    }
                }
                // The loop stops at the first match, so at most one timer is handled per event.
                break;
            }
        }
    }
}
