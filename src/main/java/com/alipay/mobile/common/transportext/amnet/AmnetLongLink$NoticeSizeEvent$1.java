/*
 * Deferred task that cancels a link through the outer long link; NoticeSizeEvent posts it to the
 * owner's handler instead of cancelling inline when isMt is set.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeSizeEvent$1 implements Runnable {
    final AmnetLongLink$NoticeSizeEvent event;
    final AmnetLongLink$Link lnk;

    AmnetLongLink$NoticeSizeEvent$1(AmnetLongLink$NoticeSizeEvent event, AmnetLongLink$Link link) {
        this.event = event;
        this.lnk = link;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        this.event.outer.cancel(this.lnk);
    }
}
