package com.alipay.mm.sdk.openapi;

import android.os.Bundle;

/**
 * A message sent to the wallet app: title, description, thumbnail and one media object.
 */
public class APMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public IMediaObject mediaObject;

    public interface IMediaObject {
        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);

        int type();

        boolean checkArgs();
    }
}
