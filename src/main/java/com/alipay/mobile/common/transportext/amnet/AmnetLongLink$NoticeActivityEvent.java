package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeActivityEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$NoticeActivityEvent(AmnetLongLink paramAmnetLongLink, AmnetLongLink$Link paramLink, long paramLong)
  {
    super(paramLink, paramLong);
    this.longLink = paramAmnetLongLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    AmnetLongLink$Link localLink = whose();
    if (identification() == localLink.identification())
    {
      this.longLink.owner.diagnoseInit(String.valueOf(localLink.getCid()), null);
      this.longLink.owner.diagnoseUpdate("NoticeActivityEvent");
      this.longLink.owner.diagnoseFinal("amnet_event");
      // Only the current link or an atrophied one counts as activity. Other links get the
      // diagnostic and nothing more.
      if ((localLink == this.longLink.current) || (localLink.getGroup() == this.longLink.atrophied))
      {
        this.longLink.stampAct = Client.timestamp();
        // Atrophied links report under /link/ plus their pick value. The current link reports
        // under /link.
        String str1 = localLink.getGroup() == this.longLink.atrophied ? "/link/" + this.longLink.pick(localLink) : "/link";
        long l1 = System.currentTimeMillis();
        // report the link lifetime at most once every five seconds
        if (l1 - localLink.getStampLastAct() > 5000L)
        {
          localLink.setStampLastAct(l1);
          // Lifetime is the activity stamp minus the link's own stamp.
          this.longLink.owner.putBig(str1 + "/ns-life", this.longLink.stampAct - localLink.getLnkStamp(), false, true);
        }
        if (localLink == this.longLink.current)
        {
          // Activity postpones the heartbeat. If that fails the current link is killed with reason
          // 5, in fixed and intelligent mode alike.
          if (this.longLink.aptotic)
          {
            if (!localLink.delayHeartbeat())
            {
              this.longLink.actLink = "2";
              this.longLink.reason = 5;
              this.longLink.murder(true, false);
            }
          }
          else if (!localLink.delayIntelligentHb())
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
