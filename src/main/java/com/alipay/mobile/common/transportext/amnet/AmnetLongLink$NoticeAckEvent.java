package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeAckEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  private long seq;
  private long tmAck;

  public AmnetLongLink$NoticeAckEvent(AmnetLongLink paramAmnetLongLink, AmnetLongLink$Link paramLink, long paramLong1, long paramLong2, long paramLong3)
  {
    super(paramLink, paramLong1);
    this.longLink = paramAmnetLongLink;
    this.seq = paramLong2;
    this.tmAck = paramLong3;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    AmnetLongLink$Link localLink = whose();
    // Events from an older run of this link are dropped.
    if (identification() == localLink.identification())
    {
      this.longLink.owner.diagnoseInit(String.valueOf(localLink.getCid()), null);
      this.longLink.owner.diagnoseUpdate("NoticeAckEvent");
      this.longLink.owner.diagnoseUpdate(String.valueOf(this.seq));
      this.longLink.owner.diagnoseUpdate(String.valueOf(this.tmAck));
      this.longLink.owner.diagnoseFinal("amnet_event");
      // An ack from a link that is neither current nor atrophied cancels that link instead of
      // being acknowledged.
      if ((localLink != this.longLink.current) && (localLink.getGroup() != this.longLink.atrophied))
        this.longLink.cancel(localLink);
      else
        this.longLink.owner.acknowledge(this.seq, this.tmAck, localLink);
    }
  }
}
