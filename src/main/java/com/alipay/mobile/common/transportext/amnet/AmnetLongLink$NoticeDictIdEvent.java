/*
 * Passes a dictionary-id notice from a link on the owner's handler. A matching event converts the
 * bytes to a string and logs it. The current link receives non-empty ids through
 * noticeSpannerDictId, and a link that is neither current nor atrophied is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeDictIdEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  private byte[] _dictId;

  public AmnetLongLink$NoticeDictIdEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification, byte[] dictId)
  {
    super(link, identification);
    this.longLink = longLink;
    this._dictId = dictId;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    AmnetLongLink$Link link = whose();
    if (identification() == link.identification())
    {
      String dictId = AmnetUtil.convert(this._dictId);
      this.longLink.owner.diagnoseInit(String.valueOf(link.getCid()), null);
      this.longLink.owner.diagnoseUpdate("NoticeDictIdEvent");
      this.longLink.owner.diagnoseUpdate(dictId);
      this.longLink.owner.diagnoseFinal("amnet_event");
      if (link == this.longLink.current)
      {
        // A null or empty converted id is logged but not forwarded.
        if ((dictId != null) && (!dictId.isEmpty()))
          link.noticeSpannerDictId(dictId);
      }
      else if (link.getGroup() != this.longLink.atrophied)
      {
        this.longLink.cancel(link);
        return;
      }
    }
  }
}
