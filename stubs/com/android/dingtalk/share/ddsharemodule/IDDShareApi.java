/* Stand-in for the DingTalk share SDK (outside code, not served by a registry): the app is never installed here. */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public interface IDDShareApi {
    boolean sendReq(SendMessageToDD.Req req);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();
}
