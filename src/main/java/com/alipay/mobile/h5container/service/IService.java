/*
 * Declares an abstract service lifecycle of create and destroy callbacks, each given a Bundle.
 */
package com.alipay.mobile.h5container.service;

import android.os.Bundle;

public abstract class IService {
    public abstract void onCreate(Bundle bundle);

    public abstract void onDestroy(Bundle bundle);
}
