package com.norriria.android.phone.biz;

public final class R {
}
