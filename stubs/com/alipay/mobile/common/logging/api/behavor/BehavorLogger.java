// Stand-in for the mPaaS logging SDK's BehavorLogger (outside code): the members the app calls.
package com.alipay.mobile.common.logging.api.behavor;

public interface BehavorLogger {
    void event(String behaviourPro, Behavor behavor);

    void click(Behavor behavor);

    void openPage(Behavor behavor);

    void autoEvent(Behavor behavor);
}
