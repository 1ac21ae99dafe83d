/* Stand-in for the DingTalk share SDK (outside code, not served by a registry): the app is never installed here. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    public interface IMediaObject {
    }
}
