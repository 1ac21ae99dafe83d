/* Stand-in for the Laiwang share SDK (outside code, not served by a registry): the app is never installed here. */
package com.laiwang.sdk.message;

public interface IILWMessage {
    void setAppkey(String appKey);

    void setMessageActiviy(String activity);
}
