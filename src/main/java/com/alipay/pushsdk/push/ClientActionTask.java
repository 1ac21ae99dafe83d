/*
 * Runs on a worker thread to turn one pushed payload into a trigger event. It signs the payload
 * body, asks the factory for a matching event, and executes that event when one is produced.
 */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.trigger.TriggerEvent;
import com.alipay.pushsdk.push.trigger.TriggerFactory;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

final class ClientActionTask implements Runnable {
    final ClientActionReceiver receiver;
    private String payload;

    public ClientActionTask(ClientActionReceiver receiver, String payload) {
        this.receiver = receiver;
        this.payload = payload;
    }

  @Override
    public final void run() {
        dex2jar2.mark(dex2jar2.check() ? 1 : 0);
        // Any failure is logged and dropped, so the task never throws to the thread that runs it.
        try {
        	String sign = AppInfoRecvIntentService.computeSign(TriggerEvent.extractBody(payload));
			TriggerEvent event = TriggerFactory.create(receiver.service.getContext(), payload, sign);
        	if (event != null) {
        		event.execute();
        	}
		} catch (Exception e) {
			LogUtil.e(e);
		}
    }
}
