package com.alipay.mobile.common.transportext;

public final class R {
}
