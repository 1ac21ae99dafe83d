package com.android.databinding.library.baseAdapters;

public final class R {
    public static final class id{
        public static final int onAttachStateChangeListener = 0x7f100050;
        public static final int onDateChanged = 0x7f100051;
        public static final int textWatcher = 0x7f10007b;

        public static final int dataBinding = 2131755035;
    }
}
