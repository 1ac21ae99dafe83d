/* Stand-in for the Laiwang share SDK (outside code, not served by a registry): the app is never installed here. */
package com.laiwang.sdk.openapi;

import android.content.Context;

import com.laiwang.sdk.message.IILWMessage;

public class LWAPIFactory {
    public static ILWAPI createLWAPI(Context context, String token, String secret, int version, String extra, String appName) {
        return new ILWAPI() {
            @Override
            public void registCallback(IILaiwangApiCallback callback) {
            }

            @Override
            public boolean isLWAppInstalled() {
                return false;
            }

            @Override
            public void transactData(Context ctx, IILWMessage message, int requestCode) {
            }
        };
    }

    public static IILWMessage createComMessage(String title, String content, String url, String localImagePath,
                                               String imageUrl, String sourceName, String type) {
        return new IILWMessage() {
            @Override
            public void setAppkey(String appKey) {
            }

            @Override
            public void setMessageActiviy(String activity) {
            }
        };
    }
}
