/*
 * Handles the remote side dropping a link, on the owner's handler. A matching event is logged and
 * sets reason 4. The current link is panicked and killed, an atrophied link is erased, and any
 * other link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeBrokenEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$NoticeBrokenEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification)
  {
    super(link, identification);
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    // i stays 1 unless the intelligent-heartbeat branch has already killed the link, which keeps
    // the second kill from running.
    int i = 1;
    AmnetLongLink$Link link = whose();
    if (identification() == link.identification())
    {
      this.longLink.owner.diagnoseInit(String.valueOf(link.getCid()), null);
      this.longLink.owner.diagnoseUpdate("The remote drops the link.");
      this.longLink.owner.diagnoseFinal("amnet_conn_close");
      this.longLink.reason = 4;
      if (link == this.longLink.current)
      {
        this.longLink.setScatter(true);
        this.longLink.panic(link, 6, "The remote drops the link.");
        // With the fixed heartbeat, or when downIntelligentHb returns true, the link is killed
        // with actLink "3", and necessary() decides the first argument.
        if ((!this.longLink.aptotic) && (!link.downIntelligentHb()))
        {
          this.longLink.actLink = "2";
          this.longLink.murder(true, false);
          i = 0;
        }
        if (i != 0)
        {
          this.longLink.actLink = "3";
          this.longLink.murder(this.longLink.necessary(), false);
        }
      }
      else if (link.getGroup() == this.longLink.atrophied)
      {
        this.longLink.erase(link);
      }
      else
      {
        this.longLink.cancel(link);
      }
    }
  }
}
