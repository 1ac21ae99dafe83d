/* Stand-in for the DingTalk share SDK (outside code, not served by a registry): the app is never installed here. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
