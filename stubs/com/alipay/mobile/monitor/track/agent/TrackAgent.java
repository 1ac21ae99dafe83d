/* Stand-in for the click-tracking SDK's agent type (com.alipay.mobile.monitor.track.agent.TrackAgent, not served by any
   registry): the auto tracker's holder names it; nothing here calls a member of it. */
package com.alipay.mobile.monitor.track.agent;

public interface TrackAgent {
}
