/* Stand-in for the UC web view's network decider (com.uc.webview.export.internal.interfaces.INetworkDecider, not served by any
   registry): which network the core uses for a url. */
package com.uc.webview.export.internal.interfaces;

public interface INetworkDecider {
    int chooseNetwork(String url);
}
