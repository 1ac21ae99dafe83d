/* Stand-in for the DingTalk share SDK (outside code, not served by a registry): the app is never installed here. */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}
