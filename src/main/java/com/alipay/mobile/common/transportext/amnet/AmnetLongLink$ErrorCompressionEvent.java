/*
 * Runnable for a compression error on a link, carrying the zip type, an error code and a flag
 * saying whether the link must close. When the identifications match, it first sends an
 * "amnet_event" diagnostic with all these values. Only the current link or a link in the atrophied
 * group is then handled, and any other link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorCompressionEvent extends AmnetLongLink$ErrEvent implements Runnable {
    private boolean _close;
    private int _errCode;
    private int _zipType;
    final AmnetLongLink outer;

    public AmnetLongLink$ErrorCompressionEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int zipType, int errCode, String info, boolean close) {
        super(connection, time, info);
        this.outer = outer;
        this._zipType = -1;
        this._close = false;
        this._zipType = zipType;
        this._errCode = errCode;
        this._close = close;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate("ErrorCompressionEvent");
            this.outer.owner.diagnoseUpdate(String.valueOf(this._zipType));
            this.outer.owner.diagnoseUpdate(String.valueOf(this._errCode));
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseUpdate(String.valueOf(this._close));
            this.outer.owner.diagnoseFinal("amnet_event");
            if (link == this.outer.current || link.getGroup() == this.outer.atrophied) {
                // With the close flag set, compression for this zip type is downgraded first. The
                // current link then gets reason 14, panic with the error code and murder(true,
                // false), while an atrophied-group link is erased.
                if (this._close) {
                    this.outer.downgradeCompression(this._zipType);
                    if (link == this.outer.current) {
                        this.outer.reason = 14;
                        this.outer.panic(link, this._errCode, info);
                        this.outer.actLink = "3";
                        this.outer.murder(true, false);
                    } else if (link.getGroup() == this.outer.atrophied) {
                        this.outer.erase(link);
                    }
                } else if (link == this.outer.current) {
                    this.outer.owner.linkage.panic(this._errCode, info);
                }
            } else {
                this.outer.cancel(link);
            }
        }
    }
}
