/*
 * Records a link's DNS result on the owner's handler. For a matching event it logs the DNS time in
 * milliseconds, the ip and the port. It then stores that time in the link's touching report and
 * reports it to the linkage as "DNS".
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeAddrEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  private String ip;
  private String port;
  private long stamp;

  public AmnetLongLink$NoticeAddrEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification, long stamp, String ip, String port)
  {
    super(link, identification);
    this.longLink = longLink;
    this.stamp = stamp;
    this.ip = ip;
    this.port = port;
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
      // stamp goes through nsToMs before being logged, stored and reported.
      this.longLink.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(this.stamp)));
      this.longLink.owner.diagnoseUpdate(this.ip);
      this.longLink.owner.diagnoseUpdate(this.port);
      this.longLink.owner.diagnoseFinal("amnet_dns");
      Linkage$Touching touching = link.getTouchingRpt();
      link.getTouchingRpt().msDns = AmnetUtil.nsToMs(this.stamp);
      this.longLink.owner.linkage.report("DNS", touching.msDns);
    }
  }
}
