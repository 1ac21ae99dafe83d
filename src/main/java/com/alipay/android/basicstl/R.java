package com.alipay.android.basicstl;

public final class R {
}
