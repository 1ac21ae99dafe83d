/*
 * Runnable error event that carries a numeric code and a key and decides what happens to its link.
 * run does nothing unless the event's identification equals the link's identification. When they
 * match, it sends an "amnet_link_error" diagnostic and sets a reason. It then handles the current
 * link with record, panic and murder, erases a link whose group is the atrophied one, and cancels
 * any other link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrExEvent extends AmnetLongLink$ErrEvent implements Runnable {
    private int code;
    private String key;
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrExEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String text, int code, String key) {
        super(connection, time, text);
        this.outer = outer;
        this.code = code;
        this.key = key;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate(String.valueOf(this.code));
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_link_error");
            // Codes 11 and 10 give reason 11 and any other code gives reason 3; for example, code
            // 6 from the link-error subclass gives 3.
            if (11 == this.code || 10 == this.code) {
                this.outer.reason = 11;
            } else {
                this.outer.reason = 3;
            }
            if (link == this.outer.current) {
                this.outer.owner.record(3, this.key, info);
                this.outer.panic(link, this.code, info);
                this.outer.actLink = "3";
                this.outer.murder(this.outer.necessary(), false);
            } else if (link.getGroup() == this.outer.atrophied) {
                this.outer.erase(link);
            } else {
                this.outer.cancel(link);
            }
        }
    }
}
