/*
 * Holds the state of one status response; StatusRspTmrEvent sets timeout when the matching timer
 * expires. Defaults are 0 for tmRes and msCfg, -1 for msRsp and false for timeout.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$StatusRspMsg {
    public long msCfg;
    public long msRsp;
    public long tmRes;
    public boolean timeout;

    private AmnetLongLink$StatusRspMsg() {
        this.tmRes = 0;
        this.msRsp = -1;
        this.msCfg = 0;
        this.timeout = false;
        Class<Hack> hack = Hack.class;
    }

    AmnetLongLink$StatusRspMsg(AmnetLongLink$1 accessor) {
        this();
        Class<Hack> hack = Hack.class;
    }
}
