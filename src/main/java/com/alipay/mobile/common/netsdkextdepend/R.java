package com.alipay.mobile.common.netsdkextdepend;

public final class R {
}
