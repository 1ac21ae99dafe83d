/* Stand-in for the QQ open SDK (outside code, not served by a registry): the QQ app is never installed here. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
