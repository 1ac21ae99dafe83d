/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

public interface H5PreRpcProvider {
    void setStartParams(Bundle params);

    void preRpc();

    void clearPreAll();
}
