package com.example.yangzhao.uatracesdk;

public final class R {
    public static final class string {
        public static final int action_settings = 2131296639;
        public static final int app_name = 2131296700;
    }
}
