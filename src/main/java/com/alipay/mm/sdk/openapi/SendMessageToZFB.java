package com.alipay.mm.sdk.openapi;

/**
 * Request that sends one APMediaMessage.
 */
public class SendMessageToZFB {
    public static class Req extends BaseReq {
        public APMediaMessage message;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        boolean checkArgs() {
            return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
        }
    }
}
