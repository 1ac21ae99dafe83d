/*
 * Delivers an acknowledgement notice from a link on the owner's handler. A matching event logs its
 * seq and ack time. These are passed to the owner's acknowledge when the link is current or in the
 * atrophied group; otherwise the link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeAckEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  private long seq;
  private long tmAck;

  public AmnetLongLink$NoticeAckEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification, long seq, long tmAck)
  {
    super(link, identification);
    this.longLink = longLink;
    this.seq = seq;
    this.tmAck = tmAck;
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
      this.longLink.owner.diagnoseUpdate("NoticeAckEvent");
      this.longLink.owner.diagnoseUpdate(String.valueOf(this.seq));
      this.longLink.owner.diagnoseUpdate(String.valueOf(this.tmAck));
      this.longLink.owner.diagnoseFinal("amnet_event");
      // A link that is neither current nor atrophied gets no acknowledgement.
      if ((link != this.longLink.current) && (link.getGroup() != this.longLink.atrophied))
        this.longLink.cancel(link);
      else
        this.longLink.owner.acknowledge(this.seq, this.tmAck, link);
    }
  }
}
