/*
 * Handles an activity notice from a link on the owner's handler. For a matching event on the
 * current link or an atrophied one, it stamps the activity time and reports the link's age under a
 * path. For the current link it also pushes back the heartbeat, killing the link with reason 5
 * when that fails.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeActivityEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$NoticeActivityEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification)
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
    if (identification() == link.identification())
    {
      this.longLink.owner.diagnoseInit(String.valueOf(link.getCid()), null);
      this.longLink.owner.diagnoseUpdate("NoticeActivityEvent");
      this.longLink.owner.diagnoseFinal("amnet_event");
      if ((link == this.longLink.current) || (link.getGroup() == this.longLink.atrophied))
      {
        this.longLink.stampAct = Client.timestamp();
        // Atrophied links report under "/link/" plus pick's result; the current link reports under
        // "/link".
        String path = link.getGroup() == this.longLink.atrophied ? "/link/" + this.longLink.pick(link) : "/link";
        long now = System.currentTimeMillis();
        // report the link lifetime at most once every five seconds
        if (now - link.getStampLastAct() > 5000L)
        {
          link.setStampLastAct(now);
          // The value is stampAct minus getLnkStamp; for example, stamps of 9000 and 4000 report
          // 5000.
          this.longLink.owner.putBig(path + "/ns-life", this.longLink.stampAct - link.getLnkStamp(), false, true);
        }
        if (link == this.longLink.current)
        {
          // aptotic selects the fixed heartbeat; otherwise the intelligent heartbeat is delayed. A
          // false result from either kills the link.
          if (this.longLink.aptotic)
          {
            if (!link.delayHeartbeat())
            {
              this.longLink.actLink = "2";
              this.longLink.reason = 5;
              this.longLink.murder(true, false);
            }
          }
          else if (!link.delayIntelligentHb())
          {
            this.longLink.actLink = "2";
            this.longLink.reason = 5;
            this.longLink.murder(true, false);
          }
        }
      }
    }
  }
}
