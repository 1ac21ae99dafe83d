package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeAddrEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  private String ip;
  private String port;
  private long stamp;

  public AmnetLongLink$NoticeAddrEvent(AmnetLongLink paramAmnetLongLink, AmnetLongLink$Link paramLink, long paramLong1, long paramLong2, String paramString1, String paramString2)
  {
    super(paramLink, paramLong1);
    this.longLink = paramAmnetLongLink;
    this.stamp = paramLong2;
    this.ip = paramString1;
    this.port = paramString2;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    AmnetLongLink$Link localLink = whose();
    // Stale events are ignored. There is no current-link check, so DNS time from any link is
    // reported.
    if (identification() == localLink.identification())
    {
      this.longLink.owner.diagnoseInit(String.valueOf(localLink.getCid()), null);
      this.longLink.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(this.stamp)));
      this.longLink.owner.diagnoseUpdate(this.ip);
      this.longLink.owner.diagnoseUpdate(this.port);
      this.longLink.owner.diagnoseFinal("amnet_dns");
      Linkage$Touching localTouching = localLink.getTouchingRpt();
      // The time arrives in ns and is stored in ms, e.g. 3000000 ns becomes 3 ms.
      localLink.getTouchingRpt().msDns = AmnetUtil.nsToMs(this.stamp);
      this.longLink.owner.linkage.report("DNS", localTouching.msDns);
    }
  }
}
