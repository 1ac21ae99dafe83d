/*
 * Handles an init-response timeout for one link on the owner's handler. When the event still
 * matches that link's init-response timer, the timer is ended. If the link is also the current
 * one, the timeout is reported to diagnostics and the link is torn down with reason 12.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$InitRspTmrEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$InitRspTmrEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification)
  {
    super(link, identification);
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    AmnetLongLink$Link link = whose();
    // Only the latest arming of this link's timer counts; older queued events fall through.
    if (identification() == link.tmrInitRsp.identification())
    {
      link.tmrInitRsp.end();
      // A timeout on a link that is no longer current only ends its timer.
      if ((link == this.longLink.current) && (this.longLink.current != null))
      {
        this.longLink.reportTcpInfo(this.longLink.current);
        this.longLink.owner.diagnoseInit(String.valueOf(link.getCid()), null);
        this.longLink.owner.diagnoseUpdate("Init rsp time out.");
        this.longLink.owner.diagnoseFinal("amnet_event");
        this.longLink.panic(this.longLink.current, -1, "Init rsp time out.");
        this.longLink.actLink = "2";
        this.longLink.reason = 12;
        this.longLink.murder(true, true);
      }
    }
  }
}
