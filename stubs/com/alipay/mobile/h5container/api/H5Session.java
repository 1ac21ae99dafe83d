/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import java.util.Stack;

/** A stack of pages of one app. */
public interface H5Session extends H5CoreNode {
    String getId();

    void setId(String id);

    boolean addPage(H5Page page);

    boolean removePage(H5Page page);

    H5Page getTopPage();

    Stack<H5Page> getPages();

    Bundle getParams();

    H5Scenario getScenario();

    void setScenario(H5Scenario scenario);

    void addListener(H5Listener listener);

    void removeListener(H5Listener listener);

    boolean exitSession();
}
